package com.norleto.kdietitian.im.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.im.bean.QuickReplyBean;

import java.util.Collection;

/**
 * The user's own quick replies, each shown with a running number prefix.
 */
public class QuickReplyAdapter extends BaseQuickAdapter<QuickReplyBean.ContentBean.QuickReplysBean, BaseViewHolder> {

    public QuickReplyAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    int page = 1;

    @Override
    public void replaceData(@NonNull Collection<? extends QuickReplyBean.ContentBean.QuickReplysBean> data) {
        super.replaceData(data);
        // Numbering restarts at 1 when data is replaced, so the next bind of the first item shows
        // "1.".
        page = 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickReplyBean.ContentBean.QuickReplysBean item) {
        helper.addOnClickListener(R.id.cardView);
        // The number comes from how many rows have been bound so far, not from the item's
        // position. For example, the third bind shows "3.reply".
        helper.setText(R.id.tv_title, (page++ + "." + item.getReply()));
    }
}
