package com.norleto.kdietitian.im.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.im.bean.QuickReplyBean;

/**
 * Shared quick replies, each shown with a running number prefix.
 */
public class QuickReplyComAdapter extends BaseQuickAdapter<QuickReplyBean.ContentBean.BusinessReplysBean, BaseViewHolder> {
    public QuickReplyComAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickReplyBean.ContentBean.BusinessReplysBean item) {
        helper.addOnClickListener(R.id.cardView);
        // The number comes from the item's position in the data, starting at 1. For example,
        // the third item shows "3.reply".
        helper.setText(R.id.tv_title, ((helper.getLayoutPosition() - getHeaderLayoutCount() + 1) + "." + item.getReply()));
    }
}
