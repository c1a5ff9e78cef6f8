// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Image element: the sender sets a local path; once sent, getImageList() holds one TIMImage whose
 * URL is that path (there is no upload in this stand-in).
 */
public class TIMImageElem extends TIMElem {
    private String path = "";
    private final List<TIMImage> images = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<TIMImage> getImageList() {
        return new ArrayList<>(images);
    }

    /** Called when the message is sent. */
    void upload() {
        if (images.isEmpty() && path != null && !path.isEmpty()) {
            images.add(new TIMImage(path));
        }
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    @Override
    TIMElem copy() {
        TIMImageElem c = new TIMImageElem();
        c.path = path;
        c.images.addAll(images);
        return c;
    }
}
