package com.norleto.kdietitian.ralnolia.Interface;

/**
 * 被收藏商品，或者服务类实现该接口
 */
public interface CollectionInterface {
    /**
     * Display name shown for a collected item; implemented by goods and by service classes.
     */
    public String getTitleName();//名字
    public String  getImgUrl();//图片链接
    /**
     * Short description line shown under the name.
     */
    public String getHint();//描述
    /**
     * Price is returned as text, so each implementer decides its own formatting.
     */
    public String getPrice();//价格
}
