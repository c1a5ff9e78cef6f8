/*
 * Stand-in for the Weibo SDK 4.x: the text and image of a Weibo share.
 */
package com.sina.weibo.sdk.api;

/**
 * Only text and image here; the SDK class also holds a media object.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
