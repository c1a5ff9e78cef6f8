/*
 * Binds product goods to selectable chat rows showing name, formatted price and image. Each row
 * has a radio button whose visibility is set for the whole list through setChecked. Clicks on the
 * radio button and on the row layout are registered as child clicks, so the owner handles them
 * through the base adapter's child click listener. The radio button carries its item as a tag.
 */
package com.norleto.kdietitian.ralnolia.dietitian.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductGoods;
import com.norleto.kdietitian.ralnolia.util.FormatUtil;

public class ProductChatAdapter extends BaseQuickAdapter<ProductGoods, BaseViewHolder> {

    private Context context;
    private boolean isVisiable = false;
    public ProductChatAdapter(Context context) {
        super(2131427499, null);
        this.context = context;
    }
    /**
     * Only stores the flag. No refresh is triggered here, so rows already on screen change only
     * when they are bound again.
     */
    public void setChecked(boolean isChecked) {
        isVisiable = isChecked;
    }
    @Override
    protected void convert(BaseViewHolder helper, ProductGoods item) {

        String price = FormatUtil.formatMoney(item.getNowPrice());

        helper.setText(R.id.tv_product_type_text,item.getCodityName())
                .setText(R.id.tv_product_type_money,price)

                .setTag(R.id.tv_product_type_radioButton, item)
                .setChecked(R.id.tv_product_type_radioButton, item.isIsSelected())
                .addOnClickListener(R.id.tv_product_type_radioButton);

        if (isVisiable) {
            helper.setVisible(R.id.tv_product_type_radioButton,true);
        }else {
            helper.setVisible(R.id.tv_product_type_radioButton,false);
        }

        ImageView imageView = helper.getView(R.id.tv_product_type_img);
        Glide.with(context).load(item.getImg()).into(imageView);

        helper.addOnClickListener(R.id.tv_product_type_relativeLayout);
    }
}
