/*
 * Binds a flat list of InComeOrderBean orders into a single layout supplied by the caller. Each
 * row gets a title from its consult type code, a formatted creation time, a price with a currency
 * sign and an avatar loaded through GlideHelper. The number field is hidden.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.util.DateUtils;
import com.norleto.kdietitian.ralnolia.util.GlideHelper;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.InComeOrderBean;
import com.makeramen.roundedimageview.RoundedImageView;

public class NewInComeAdapter extends BaseQuickAdapter<InComeOrderBean, BaseViewHolder> {
    public NewInComeAdapter(int layout) {
        super(layout, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, InComeOrderBean item) {
        // Registering the card as a child view sends its taps to the adapter's item-child-click
        // listener with this view's id.
        helper.addOnClickListener(R.id.cardView);
        helper.setText(R.id.tv_title, getTp(item.getConsultType()));
        helper.setText(R.id.tv_hint, DateUtils.parseString(item.getCreationDate(), "yyyy.MM.dd HH:mm"));
        // The float is concatenated directly, so 30 shows as "￥30.0" and 12.5 as "￥12.5", with no
        // fixed number of decimals.
        helper.setText(R.id.tv_date, "￥" + item.getPrice());
        helper.setVisible(R.id.tv_num, false);
        final RoundedImageView imageView = helper.getView(R.id.iv_image);
        // The fixed resource id is the placeholder; the target sets the loaded bitmap, or on
        // failure the error drawable, on this row's image view.
        GlideHelper.load(imageView.getContext(), item.getNormalAvatar(), 2131558436, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
            }
        });
    }

    /**
     * CUSTOM and any unknown code share one title; a null code throws NullPointerException from
     * the String switch.
     */
    private String getTp(String consultType) {
        String title;
        switch (consultType) {
            case "ONCE":
                title = "单次咨询";
                break;
            case "QUESTION":
                title = "快速咨询";
                break;
            case "ONE_WEEK":
                title = "咨询1周";
                break;
            case "FOUR_WEEKS":
                title = "咨询4周";
                break;
            case "CUSTOM":
                title = "定制咨询";
                break;
            default:
                title = "定制咨询";
                break;
        }
        return title;
    }
}
