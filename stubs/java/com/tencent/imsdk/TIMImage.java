// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** One stored version of a sent image. In this stand-in its URL is the local file path of the image. */
public class TIMImage {
    /**
     * Only the URL is kept here, whereas the SDK's TIMImage also reports the image's type, size,
     * width and height.
     */
    private final String url;

    TIMImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
