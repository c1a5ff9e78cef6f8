/*
 * Binds one Commodity to a list row in the dealer's commodity lists. Name, price, listing date,
 * sales and stock go into text views, and the first image URL, or a default drawable, goes into
 * the picture. The four format strings and the date formatter are read once, at construction, from
 * string resources through the application context, so no Activity context is needed. Subclasses
 * pass their own row layout, call this convert first, and then add their own views and click
 * listeners.
 */
package com.norleto.kdietitian.tnecesoc.dealer.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.bean.Commodity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class BaseCommoditiesAdapter extends BaseQuickAdapter<Commodity, BaseViewHolder> {

    String priceFormat;
    String sellDateFormat;
    String salesFormat;
    String stockFormat;

    /**
     * Built with the sell-date resource string as its pattern and reused for every row; sdf.format
     * needs a non-null date from each commodity.
     */
    private SimpleDateFormat sdf;

    public BaseCommoditiesAdapter(int layoutResId, @Nullable List<Commodity> data) {
        super(layoutResId, data);
        Context context = KDApplication.getInstance().getApplicationContext();
        init(context);
    }

    private void init(Context context) {
        priceFormat = context.getString(R.string.commodity_price);
        sellDateFormat = context.getString(R.string.commodity_sell_date);
        salesFormat = context.getString(R.string.commodity_sales);
        stockFormat = context.getString(R.string.commodity_stock);

        sdf = new SimpleDateFormat(sellDateFormat, Locale.getDefault());
    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item) {
        // Each number is formatted with the device's default locale into its resource format
        // string.
        helper.setText(R.id.tv_commodity_name, item.getName())
                .setText(R.id.tv_commodity_price, String.format(
                        Locale.getDefault(), priceFormat, item.getPrice()))
                .setText(R.id.tv_commodity_since, sdf.format(item.getDate()))
                .setText(R.id.tv_commodity_sales, String.format(
                        Locale.getDefault(), salesFormat, item.getSales()))
                .setText(R.id.tv_commodity_stock, String.format(
                        Locale.getDefault(), stockFormat, item.getStock()));

        ImageView iv = helper.getView(R.id.iv_commodity_pic);
        List<String> imageUrls = item.getImageUrls();
        // A null or empty URL list falls back to the bundled default image; otherwise only the
        // first URL is loaded.
        if (imageUrls == null || imageUrls.isEmpty()) {
            Glide.with(iv.getContext()).load(R.drawable.ic_default_img_lis).fitCenter().into(iv);
        } else {
            Glide.with(iv.getContext()).load(imageUrls.get(0)).fitCenter().into(iv);
        }

    }
}
