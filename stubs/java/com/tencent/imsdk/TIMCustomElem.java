// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): in-memory, single-process IM; see IMStandIn.
package com.tencent.imsdk;

/** Application-defined payload: data plus an extension tag, both raw bytes. */
public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private byte[] ext;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    @Override
    TIMElem copy() {
        TIMCustomElem c = new TIMCustomElem();
        c.data = data == null ? null : data.clone();
        c.ext = ext == null ? null : ext.clone();
        return c;
    }
}
