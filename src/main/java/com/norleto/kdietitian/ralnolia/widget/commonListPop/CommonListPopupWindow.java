/*
 * Shows a list of IListSort items in a full-screen popup and reports which one was tapped. The
 * constructor builds the window through GeneralPopupWindow and fills a RecyclerView with a
 * SimpleListSortAdapter. A tap rewrites the selected and sort state of every item before the
 * listener is called and the window closes. The item objects are shared with the adapter, so the
 * state set here is what the adapter draws. A dismissal from any cause reaches the listener's
 * onDismiss.
 */
package com.norleto.kdietitian.ralnolia.widget.commonListPop;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Interface.IListSort;
import com.norleto.kdietitian.ralnolia.util.ScreenUtil;
import com.norleto.kdietitian.ralnolia.widget.ListDividerDecoration;

import java.util.List;

public class CommonListPopupWindow {

    private PopupWindow mPopWindow;
    private SimpleListSortAdapter mAdapter;
    private CommonListPopupWindow.OnCommonListPopupWindowItemListener commonListPopupWindowItemListener;
    /**
     * Passed on to the adapter, where it decides how the marker image shows selection.
     */
    private boolean multiple = false;
    private boolean isSure = false;

    public CommonListPopupWindow(Context context, List<IListSort> items) {
        this(context, false, items);
    }

    public CommonListPopupWindow(Context context, boolean multiple, List<IListSort> items) {
        this.multiple = multiple;
        // The inflated layout must contain a view with id recyclerView. The true flag makes
        // GeneralPopupWindow use its filter background colour.
        View popView = View.inflate(context, 2131427772, null);
        GeneralPopupWindow popupWindow = new GeneralPopupWindow(context, popView, true);
        mPopWindow = popupWindow.getPopupWindow();
        RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ListDividerDecoration decoration = new ListDividerDecoration();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);
        mAdapter = new SimpleListSortAdapter(2131427601, items, multiple);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position beyond the data list only closes the window.
                if (position >= mAdapter.getData().size()) {
                    mPopWindow.dismiss();
                    return;
                }
                // Without a listener the items keep their old state and only the redraw below
                // runs.
                if (commonListPopupWindowItemListener != null) {
                    // Exactly one item ends up selected. Tapping a sortable item moves its sort
                    // type to 2 if it was 1, and to 1 otherwise, so repeated taps go 0, 1, 2, 1.
                    // Every other sortable item is reset to 0.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        IListSort iListSort = mAdapter.getData().get(i);
                        iListSort.setSelected(i == position);
                        if (iListSort.getSort()) {
                            if (iListSort.getSelected()) {
                                iListSort.setSortType(iListSort.getSortType() == 1 ? 2 : 1);
                            } else {
                                iListSort.setSortType(0);
                            }
                        }
                    }
                    // The listener receives the item after its state has been updated. The dismiss
                    // that follows also fires onDismiss.
                    commonListPopupWindowItemListener.onItemClickListener(position, mAdapter.getData().get(position));
                    mPopWindow.dismiss();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(mAdapter);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (commonListPopupWindowItemListener != null) {
                    commonListPopupWindowItemListener.onDismiss();
                }
            }
        });
    }

    /**
     * replaceData swaps the adapter's list, so the selection shown afterwards comes from the new
     * items.
     */
    public void setData(List<IListSort> data) {
        mAdapter.replaceData(data);
        mAdapter.notifyDataSetChanged();
    }

    public void showAtLocation(Activity activity, View view, boolean dropDown) {
        isSure = false;
        // ScreenUtil positions the window against view, and dropDown is passed through to it
        // unchanged.
        ScreenUtil.showPopWindowBelow(activity, view, mPopWindow, dropDown);
    }

    public void setOnCommonListPopupWindowItemListener(CommonListPopupWindow.OnCommonListPopupWindowItemListener commonListPopupWindowItemListener) {
        this.commonListPopupWindowItemListener = commonListPopupWindowItemListener;
    }

    public interface OnCommonListPopupWindowItemListener {
        void onItemClickListener(int position, IListSort item);

        void onDismiss();
    }
}
