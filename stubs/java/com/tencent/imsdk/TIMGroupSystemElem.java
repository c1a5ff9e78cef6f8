// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** Group system notice (group deleted, custom notice ...). The app only reads these. */
public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final byte[] userData;

    /** Stand-in constructor (tests / backend stand-in build notices with it). */
    public TIMGroupSystemElem(TIMGroupSystemElemType subtype, byte[] userData) {
        this.subtype = subtype;
        this.userData = userData == null ? new byte[0] : userData.clone();
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public byte[] getUserData() {
        return userData.clone();
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }

    @Override
    TIMElem copy() {
        return new TIMGroupSystemElem(subtype, userData);
    }
}
