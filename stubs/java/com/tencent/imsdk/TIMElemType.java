// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** Element kinds. Callers use ordinal() as view types: Invalid must be 0, Text 1, Image 2. */
public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, ProfileTips, Video
}
