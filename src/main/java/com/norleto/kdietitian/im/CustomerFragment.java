/*
 * Keeps the contact list for the selected tab in sync with the server and the IM SDK. load asks
 * the presenter for the current status; onSuccessByContact swaps in the rows, then fills each row
 * from its local IM conversation, where the SDK updates rows asynchronously. While resumed, the
 * fragment listens for IM messages: a message from a listed contact refreshes that row, and any
 * other message reloads the consulting list. Ending a contact goes through deleteDirectly, whose
 * Boolean answer comes back to onSuccess and starts a reload.
 */
package com.norleto.kdietitian.im;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.base.BaseFragment;
import com.norleto.kdietitian.im.adapter.CustomerHomeAdapter;
import com.norleto.kdietitian.im.bean.contactBean;
import com.norleto.kdietitian.im.service.CusstomerPresenter;
import com.norleto.kdietitian.im.service.OnCustomerbackListener;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.tnecesoc.util.FormatDate;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Home tab of the customer-service console: the people who contacted customer service, either
 * those still being served ("consult") or those already ended ("end"). Each row shows the last
 * chat line, its time and the unread count read from the IM conversation; a tap opens the chat,
 * a long press on a consulting row ends that contact (after a confirmation). New messages refresh the rows.
 */
public class CustomerFragment extends BaseFragment implements OnCustomerbackListener, TIMMessageListener {

    private TextView toolbarTitle;
    private TextView consultingTab;
    private TextView endedTab;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;

    private CustomerHomeAdapter adapter;
    private CusstomerPresenter presenter;

    /**
     * CusstomerPresenter.CONSULT or CusstomerPresenter.END.
     */
    private String status = CusstomerPresenter.CONSULT;
    /**
     * The rows of the current answer, used to match incoming messages; the adapter gets its own
     * list holding the same beans, so IM updates written to a bean show up in the adapter.
     */
    private final List<contactBean.ContentBean> contacts = new ArrayList<>();

    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_customer;
    }

    @Override
    public void initView() {
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        consultingTab = rootView.findViewById(R.id.tv_customer_consulting);
        endedTab = rootView.findViewById(R.id.tv_customer_ended);
        refreshLayout = rootView.findViewById(R.id.customer_refresh_layout);
        RecyclerView list = rootView.findViewById(R.id.rv_customer_contacts);
        emptyText = rootView.findViewById(R.id.customer_empty);

        toolbarTitle.setText(R.string.title_customer_home);
        presenter = new CusstomerPresenter(this, Release.Http.getBaseUrl());
        adapter = new CustomerHomeAdapter(R.layout.item_customer_home);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // Only marks the tab; the first load waits for onResume.
        selectTab(CusstomerPresenter.CONSULT);
    }

    @Override
    protected void initListener() {
        consultingTab.setOnClickListener(v -> {
            selectTab(CusstomerPresenter.CONSULT);
            load();
        });
        endedTab.setOnClickListener(v -> {
            selectTab(CusstomerPresenter.END);
            load();
        });
        refreshLayout.setOnRefreshListener(this::load);
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            // Only the card child is handled; taps on other child views do nothing.
            if (view.getId() == R.id.cardView) {
                contactBean.ContentBean item = adapter.getItem(position);
                if (item != null) C2CChatActivity.start(getActivity(), item.getUsername());
            }
        });
        adapter.setOnItemLongClickListener((quickAdapter, view, position) -> {
            contactBean.ContentBean item = adapter.getItem(position);
            // Ended rows, or a missing item, return false, leaving the long press unconsumed.
            if (item == null || !CusstomerPresenter.CONSULT.equals(status)) return false;
            new AlertDialog.Builder(requireContext())
                    .setMessage(getString(R.string.confirm_end_contact, item.getNickname()))
                    .setPositiveButton(R.string.display_yes, (d, w) -> presenter.deleteDirectly(item.getId()))
                    .setNegativeButton(R.string.display_no, null)
                    .show();
            return true;
        });
    }

    private void selectTab(String newStatus) {
        status = newStatus;
        boolean consulting = CusstomerPresenter.CONSULT.equals(status);
        consultingTab.setSelected(consulting);
        endedTab.setSelected(!consulting);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Messages are listened to only while resumed, and every resume reloads so changes made
        // elsewhere show.
        TIMManager.getInstance().addMessageListener(this);
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so no callbacks arrive while paused.
        TIMManager.getInstance().removeMessageListener(this);
    }

    private void load() {
        // Null before initView has set the view up.
        if (refreshLayout != null) refreshLayout.setRefreshing(true);
        if (CusstomerPresenter.CONSULT.equals(status)) {
            presenter.customerContact();
        } else {
            presenter.customerContactEnd();
        }
    }

    @Override
    public void onSuccess(Object data) {
        // deleteDirectly answers with a Boolean: the contact has been ended.
        if (data instanceof Boolean) {
            // A false answer leaves the list as it is.
            if ((Boolean) data) {
                load();
            } else {
                Errors.error("end contact failed");
            }
        }
    }

    @Override
    public void onSuccessByContact(Object data, String type) {
        // Answers that arrive before initView are dropped.
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
        // A late answer for the other tab is dropped.
        if (!(data instanceof contactBean) || !Objects.equals(type, status)) return;
        List<contactBean.ContentBean> content = ((contactBean) data).getContent();
        contacts.clear();
        if (content != null) contacts.addAll(content);
        // A copy, so later changes to contacts do not alter the adapter's list.
        adapter.replaceData(new ArrayList<>(contacts));
        emptyText.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        // Each call is asynchronous; rows fill in as answers arrive, each one redrawing the whole
        // list.
        for (contactBean.ContentBean bean : contacts) {
            fillFromConversation(bean);
        }
    }

    /**
     * Unread count, last line and its time come from the local IM conversation with that person.
     */
    private void fillFromConversation(final contactBean.ContentBean bean) {
        TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.C2C, bean.getUsername());
        final TIMConversationExt ext = new TIMConversationExt(con);
        // The unread count is read at once; only the last message needs a callback.
        bean.setUnreadMessageNum(ext.getUnreadMessageNum());
        // Asks for the single newest message; null means starting from the latest.
        ext.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Errors.onTIMError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                // Empty conversations or empty messages keep the text and time the bean already
                // has.
                if (msgs != null && !msgs.isEmpty() && msgs.get(0).getElementCount() > 0) {
                    TIMMessage last = msgs.get(0);
                    if (last.getElement(0).getType() == TIMElemType.Text) {
                        bean.setLastText(((TIMTextElem) last.getElement(0)).getText());
                    } else if (last.getElement(0).getType() == TIMElemType.Image) {
                        // Image messages get a placeholder; other element types keep the old text
                        // but still update the time.
                        bean.setLastText("【图片】");
                    }
                    // The SDK timestamp is in seconds; Date needs milliseconds.
                    bean.setLastTime(FormatDate.getNewChatTime(new Date(last.timestamp() * 1000L)));
                }
                // The callback can come after the adapter field was cleared, hence the check.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        boolean touched = false;
        // Each message matching a listed contact refills that row, once per message even for the
        // same sender.
        for (TIMMessage message : list) {
            for (contactBean.ContentBean bean : contacts) {
                if (Objects.equals(bean.getUsername(), message.getConversation().getPeer())) {
                    fillFromConversation(bean);
                    touched = true;
                }
            }
        }
        // Someone new wrote in: the consulting list is reloaded from the server.
        if (!touched && CusstomerPresenter.CONSULT.equals(status)) {
            // On the ended tab, messages from unlisted people are ignored.
            load();
        }
        return false;
    }

    @Override
    public void onError(String error) {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        // Empty or null messages only stop the spinner.
        if (error != null && !error.isEmpty()) Errors.error(error);
    }
}
