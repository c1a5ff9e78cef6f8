/*
 * Fills one row of the "my dietitian" list from a NewDietitianV: name, hospital and office, bio,
 * price, avatar, and a consultation button. The button's text, background and colour are set to
 * the same normal state on every bind, so a recycled row cannot keep another row's look.
 */
package com.norleto.kdietitian.ralnolia.user.myConsultation;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.NewDietitianV;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;

import java.util.List;

public class MyDietitianAdapter extends BaseQuickAdapter<NewDietitianV, BaseViewHolder> {

    public MyDietitianAdapter(int layoutResId, @Nullable List<NewDietitianV> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDietitianV item) {
        helper.setText(R.id.tv_name, item.getNickname());//姓名

        //医院
        helper.setText(R.id.tv_department, item.getHospital() +
                (TextUtils.isEmpty(item.getOffice()) ? "" : (" | " + item.getOffice())));
        //简介
        helper.setText(R.id.tv_content, item.getBio());

        // The price is prefixed with the full-width yen sign.
        helper.setText(R.id.tv_price, "\uffe5" + item.getPrice());
        //咨询
        TextView tvConsultation = (TextView) helper.getView(R.id.tv_consultation);
        tvConsultation.setText(R.string.normal_appointment);
        tvConsultation.setBackgroundResource(R.drawable.tv_book_bg_normal);
        tvConsultation.setTextColor(ContextCompat.getColor(tvConsultation.getContext(),
                com.just.agentweb.R.color.white));
        AvatarHelper.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getAvatarUrl());
    }
}
