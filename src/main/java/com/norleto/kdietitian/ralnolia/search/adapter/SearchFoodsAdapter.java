/*
 * Binds food search results into the shared list row: the food name as title, its image as avatar
 * and a one-line nutrition summary.
 */
package com.norleto.kdietitian.ralnolia.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.search.bean.SearchBean;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;

public class SearchFoodsAdapter extends BaseQuickAdapter<SearchBean.FoodsBean.ContentBeanXX,BaseViewHolder> {

    public SearchFoodsAdapter() {
        super(R.layout.search_ralnolia_menu_items,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.FoodsBean.ContentBeanXX item) {

        helper.setText(R.id.user_nickname,item.getName());
        // The doubles concatenate in Java's default form, so energy 0.5, protein 3.2, fat 1.0 and
        // carbohydrate 20.0 give "每500.0g  蛋白质3.2g 脂肪1.0g 碳水化合物20.0g".
        helper.setText(R.id.user_info_text,"每"+item.getEnergy()*1000+"g  蛋白质"+item.getProtein()+"g 脂肪"+
                item.getFat()+"g 碳水化合物"+item.getCarbohydrate()+"g");
        AvatarHelper.loadAvatar(helper.getView(R.id.user_avatar),item.getImage());
    }
}
