/*
 * Shows a list of Consultation entries in a RecyclerView, one row per entry with the dietitian
 * name and a red-dot indicator. The constructor attaches the adapter to the given RecyclerView as
 * a linear list, reads a text prefix from application resources and creates a GroupListPresenter
 * with this adapter as its view. notifyGroupListChanged asks the presenter to install, and destroy
 * uninstalls it and empties both the data and the indicator map. Failures reported by the
 * presenter go to Errors and then to the optional Loading callback.
 */
package com.norleto.kdietitian.tnecesoc.group.chat.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.dietitian.bean.Consultation;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.tnecesoc.group.chat.contract.GroupListContract;
import com.norleto.kdietitian.tnecesoc.group.chat.presenter.GroupListPresenter;
import com.norleto.kdietitian.tnecesoc.util.RecyclerViewUtil;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.HashMap;
import java.util.List;

public class GroupAdapter extends BaseQuickAdapter<Consultation, BaseViewHolder> implements GroupListContract.View {

    private String groupDescStart;

    /**
     * Red-dot state per Consultation, keyed by the entry's equality; an entry is created as false
     * the first time its row is bound.
     */
    private HashMap<Consultation, Boolean> isSpotted = new HashMap<>();

    /**
     * Optional callback run after showFailure has reported an error; it may stay null.
     */
    public interface Loading {

        void error();
    }

    private Loading loading;

    private GroupListContract.Presenter presenter;

    public void setLoading(Loading loading) {
        this.loading = loading;
    }

    /**
     * The presenter is created last, after the adapter is installed and the prefix is loaded; it
     * does no work until notifyGroupListChanged calls install.
     */
    public GroupAdapter(RecyclerView recyclerView) {
        super(R.layout.item_rv_conversation);
        RecyclerViewUtil.installAsLinear(recyclerView, this);
        initString();
        presenter = new GroupListPresenter(this);
    }

    @Override
    public void push(List<TIMGroupDetailInfo> joinedGroups, List<TIMGroupDetailInfo> shouldMarked) {
        // no-op
    }

    public void notifyGroupListChanged() {
        presenter.install();
    }

    public void markAsRead(int position) {
        if (position >= 0 && position < getData().size()) {
            Consultation info = getItem(position);
        }
    }

    private void initString() {
        groupDescStart = KDApplication.getInstance().getString(R.string.dietitian_name_start);
    }

    /**
     * Clears mData directly, which does not itself notify the RecyclerView of the removal.
     */
    public void destroy() {
        isSpotted.clear();
        presenter.uninstall();
        mData.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, Consultation item) {
        String dietitianName = item.getDietitian();
        boolean shouldRedDotVisible;
        // A row seen for the first time gets false, so its red dot starts hidden and the following
        // get never unboxes a null Boolean.
        if (!isSpotted.containsKey(item)) {
            isSpotted.put(item, false);
        }
        shouldRedDotVisible = isSpotted.get(item);
        // The description is the resource prefix followed by the dietitian name; the title view is
        // always hidden and the avatar is always the fixed group image.
        helper.setText(R.id.tv_conversation_nickname, item.getDietitian())
                .setText(R.id.tv_conversation_desc, groupDescStart + dietitianName)
                .setVisible(R.id.tv_conversation_title, false)
                .setVisible(R.id.tv_avatar_indicator, shouldRedDotVisible)
                .setImageResource(R.id.iv_conversation_avatar, R.mipmap.group_avatar);
    }

    @Override
    public void showNewMessage(TIMGroupDetailInfo currentInfo) {
    }

    @Override
    public void showMessageRead(TIMGroupDetailInfo info) {
    }

    @Override
    public void showFailure(String errorMsg) {
        Errors.error(errorMsg);
        if (loading != null) {
            loading.error();
        }
    }
}
