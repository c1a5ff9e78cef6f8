/*
 * Shows the customer's dietitian list with a search box and opens a one-to-one chat when an entry
 * is tapped. On each resume it asks the presenter for friends, and onSuccess merges each page into
 * contents without duplicates. For every entry it then queries the Tencent IM conversation with
 * that username and writes the latest message's text, or an image marker, and its time into the
 * entry before refreshing the adapter. Typing a query switches the adapter to search results held
 * in contentsBySearch, and clearing the box restores contents. Paging runs only when the search
 * box is empty.
 */
package com.norleto.kdietitian.im;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.emiyayang.info.base.BaseFragment;
import com.norleto.kdietitian.im.adapter.CustomerFriendsAdapter;
import com.norleto.kdietitian.im.bean.dietitianBean;
import com.norleto.kdietitian.im.service.CusstomerPresenter;
import com.norleto.kdietitian.im.service.OnCustomerbackListener;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.util.FormatDate;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CustomerPeopleFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnCustomerbackListener, TIMMessageListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_customerpeople;
    }

    @Override
    public void onResume() {
        super.onResume();
        friendsMethon();
    }

    @BindView(R.id.rv_customer_people)
    RecyclerView mRvCustomerPeople;

    /**
     * One adapter serves both lists; replaceData swaps in whichever list is showing, so getData
     * reflects the current mode.
     */
    CustomerFriendsAdapter mCustomerFriendsAdt;

    @BindView(R.id.rv_customer_edit_text_friends)
    EditText mEditText;

    /**
     * Created in initView; friendsMethon, the text watcher and onLoadMoreRequested all dereference
     * it.
     */
    CusstomerPresenter presenter;

    /**
     * Accumulates pages of the full list across resumes and load-more calls, with duplicates
     * removed by ContentBean's equals and hashCode.
     */
    List<dietitianBean.ContentBean> contents = new ArrayList<>();
    /**
     * Holds only the latest search response; it is rebuilt on every search result.
     */
    List<dietitianBean.ContentBean> contentsBySearch = new ArrayList<>();

    @Override
    public void initView() {
        setEditText();
        mToolbarTitle.setText(R.string.im_chat_all);
        presenter = new CusstomerPresenter(this, Release.Http.getBaseUrl());
        mRvCustomerPeople.setHasFixedSize(true);
        mRvCustomerPeople.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCustomerFriendsAdt = new CustomerFriendsAdapter(R.layout.item_customer_user);
        mRvCustomerPeople.setAdapter(mCustomerFriendsAdt);
        mCustomerFriendsAdt.setOnItemClickListener(CustomerPeopleFragment.this);
        mCustomerFriendsAdt.setOnLoadMoreListener(this, mRvCustomerPeople);
    }

    public static CustomerPeopleFragment newInstance() {
        return new CustomerPeopleFragment();
    }

    public void friendsMethon() {
        presenter.getFriends();
    }

    String tag = "janedoe:";

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSuccess(Object success) {
        if (success instanceof dietitianBean) {
            dietitianBean dietitianBeanObj = (dietitianBean) success;
            List<dietitianBean.ContentBean> content = dietitianBeanObj.getContent();
            // A null or empty page marks the end: nothing is appended, and the load-more footer is
            // set to failed.
            if (content != null && content.size() > 0) {
                contents.addAll(content);
                // LinkedHashSet drops repeated beans while keeping first-seen order; for example,
                // pages [A,B] then [B,C] leave contents as [A,B,C].
                Set<dietitianBean.ContentBean> set = new LinkedHashSet<>();
                set.addAll(contents);
                contents.clear();
                contents.addAll(set);
                // Each entry starts an asynchronous message query, whose callback later sets that
                // entry's last text and time and refreshes the adapter again.
                for (dietitianBean.ContentBean bean : contents) {
                    serviceslistByTim(bean.getUsername());
                }
                mCustomerFriendsAdt.replaceData(contents);
                mCustomerFriendsAdt.loadMoreComplete();
            } else {
                WbToastFactory.toast("已经没有更多营养师");
                mCustomerFriendsAdt.loadMoreFail();
            }
        }
    }

    /**
     * 搜索营养师回调
     */
    @Override
    public void onSuccessByContact(Object success, String type) {
        if (success instanceof dietitianBean) {
            dietitianBean dietitianBeanObj = (dietitianBean) success;
            List<dietitianBean.ContentBean> content = dietitianBeanObj.getContent();
            // Unlike onSuccess, an empty result still replaces the list, so a query with no
            // matches shows an empty list; loadMoreEnd stops paging for search results.
            if (content != null) {
                Set<dietitianBean.ContentBean> set = new LinkedHashSet<>();
                set.addAll(content);
                contentsBySearch.clear();
                contentsBySearch.addAll(set);
                mCustomerFriendsAdt.replaceData(contentsBySearch);
                mCustomerFriendsAdt.loadMoreEnd();
            }
        }
    }

    private void setEditText() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String eqString = charSequence.toString();
                contentsBySearch.clear();
                // Each change that leaves text sends a new search; an empty box restores the full
                // list without a request.
                if (!TextUtils.isEmpty(eqString)) {
                    presenter.searchFriend(eqString);
                } else {
                    //存在搜索过，重置一下
                    contentsBySearch.clear();
                    mCustomerFriendsAdt.replaceData(contents);
                    mCustomerFriendsAdt.loadMoreComplete();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which is either the full list or the search
        // results.
        List<dietitianBean.ContentBean> contentBeans = mCustomerFriendsAdt.getData();
        dietitianBean.ContentBean bean = contentBeans.get(position);
        C2CChatActivity.start(getActivity(), bean.getUsername());
    }

    /**
     * 回话列表刷新
     */
    public void serviceslistByTim(String peer) {
        // Opens the C2C conversation for peer and asks for up to 20 of its latest messages;
        // passing null as the last message starts from the newest.
        TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        TIMConversationExt ext = new TIMConversationExt(con);
        ext.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Errors.error(tag + ": " + desc);
                TIMManager.getInstance().addMessageListener(CustomerPeopleFragment.this);
                Log.d(tag, "get message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                if (msgs != null && msgs.size() > 0) {
                    // The first message is taken as the newest; its timestamp is in seconds, hence
                    // the factor, so a timestamp of 90 becomes 90000 ms.
                    TIMMessage msg1 = msgs.get(0);
                    Log.e(tag, "  " + msg1.timestamp() + " self: " + msg1.isSelf() + " seq: " + msg1.getMsg().seq());
                    Date chatDate = new Date(msg1.timestamp() * 1000L);
                    String msgDate = FormatDate.getNewChatTime(chatDate);//最新消息时间
                    TIMElem typeEl = msg1.getElement(0);
                    TIMElemType elemType = typeEl.getType();
                    // Only text and image messages update the entry; other element types keep the
                    // previous last text and time, though the list is still refreshed below.
                    if (elemType == TIMElemType.Text) {
                        //处理文本消息
                        TIMTextElem textElem = (TIMTextElem) msg1.getElement(0);
                        String text = textElem.getText();
                        // Entries are matched by username against the conversation peer, so every
                        // entry with that username gets the same preview.
                        for (int i = 0; i < contents.size(); i++) {
                            if (contents.get(i).getUsername().equals(msg1.getConversation().getPeer())) {
                                contents.get(i).setLastText(text);
                                contents.get(i).setLastTime(msgDate);
                            }
                        }
                    } else if (elemType == TIMElemType.Image) {
                        //处理图片消息
                        String text = "【图片】";
                        for (int i = 0; i < contents.size(); i++) {
                            if (contents.get(i).getUsername().equals(msg1.getConversation().getPeer())) {
                                contents.get(i).setLastText(text);
                                contents.get(i).setLastTime(msgDate);
                            }
                        }
                    }
                    // Registers this fragment as a message listener; onDestroyView removes it.
                    TIMManager.getInstance().addMessageListener(CustomerPeopleFragment.this);
                    onNewMessages(msgs);
                    // Shows contents afterwards, whichever list was on screen when the query
                    // finished.
                    mCustomerFriendsAdt.replaceData(contents);
                    mCustomerFriendsAdt.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The message queries add this fragment as a message listener; it goes with the view.
        TIMManager.getInstance().removeMessageListener(this);
        super.onDestroyView();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging applies only to the full list; while a query is typed, load-more requests are
        // ignored.
        if (TextUtils.isEmpty(mEditText.getText())) {//全部营养师
            presenter.loadMoreFriends();
        }
    }
}
