/*
 * Shows an editable friend-request message for another user's profile and sends it as a friend
 * request. The viewed profile arrives as a serializable argument in onCreate, and onCreateView
 * binds the views and prefills the message with the current user's nickname. The add button checks
 * the friend-count limit and a non-empty message, then calls the static sendFriendRequest with the
 * prefix label text joined to the message. A successful send shows a toast and finishes the
 * hosting activity, while the text watcher keeps a length counter in step with the message field.
 */
package com.norleto.kdietitian.tnecesoc.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.im.bean.FriendshipRequest;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;

import java.util.List;

/**
 * 当查看的profile不是自己的好友的时候，就应该显示加好友之类的按钮
 */
public class StrangerUserFragment extends Fragment {
    /**
     * Filled in by the binding in onCreateView and set back to null by unbind in onDestroyView, so
     * these views are usable only while the fragment's view exists.
     */
    @BindView(R.id.txt_show_profile_request_message) EditText txtShowProfileRequestMessage;
    @BindView(R.id.txt_show_profile_word_counter) TextView txtShowProfileWordCounter;
    @BindView(R.id.request_message_prefix) TextView requestMessagePrefix;
    /**
     * Resource values read once at bind time; MAX_FRIENDS is compared with the friend list count,
     * while maxRequestMsgLen only appears in the counter text.
     */
    @BindInt(R.integer.max_friends) int MAX_FRIENDS;
    @BindInt(R.integer.max_request_message_length) int maxRequestMsgLen;
    @BindString(R.string.format_counter) String formatCounter;
    @BindString(R.string.err_msg_on_no_request_message) String errMsgOnNoRequestMsg;
    private static final String TAG = StrangerUserFragment.class.getSimpleName();
    /**
     * Held so onDestroyView can release the bindings; it stays null until onCreateView runs.
     */
    Unbinder unbinder;
    /**
     * The user being viewed, read from argument key "param1"; its username is the target of the
     * request.
     */
    private Profile profile;

    public StrangerUserFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, profile stays null.
        if (getArguments() != null) {
            profile = (Profile)getArguments().getSerializable("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_stranger_user, container, false);
        unbinder = ButterKnife.bind(this,v);
        // The watcher is attached during binding, so setting this prefill text also fills the
        // counter; moving the cursor to the end makes typing append after the nickname.
        txtShowProfileRequestMessage.setText(ProfileCacheManager.getProfile().getNickname());
        txtShowProfileRequestMessage.setSelection(txtShowProfileRequestMessage.getText().length());
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields and detaches both listeners, so the fragment keeps no
        // references to the destroyed view.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }


    @OnClick(R.id.btn_show_profile_add_as_friend)
    void onAddFriendClicked(){
        // Checked first: with a count of 500 and MAX_FRIENDS of 500, only the toast is shown and
        // the message is never validated.
        if(TIMFriendship.getInstance().getFriendListCount()>=MAX_FRIENDS){
            WbToastFactory.create(R.string.error_friend_has_achieved_the_largest).show();
            return;
        }
        String requestMsg = txtShowProfileRequestMessage.getText().toString();
        // Only an empty string is rejected, so whitespace-only text passes; the error stays on the
        // field until a later valid click clears it.
        if(requestMsg.isEmpty()){
            txtShowProfileRequestMessage.setError(errMsgOnNoRequestMsg);
            return;
        }
        txtShowProfileRequestMessage.setError(null);
        // The nickname goes as the sender name, and the message is the prefix label text followed
        // by the field text, e.g. prefix "Hi, " and field "Ann" give "Hi, Ann".
        sendFriendRequest(getActivity(),profile.getUsername(),ProfileCacheManager.getProfile().getNickname(),
                requestMessagePrefix.getText().toString()+txtShowProfileRequestMessage.getText().toString());


    }

    /**
     * Runs after every edit, including the prefill, passing the current length and then the
     * maximum as the arguments of formatCounter.
     */
    @OnTextChanged(value = R.id.txt_show_profile_request_message, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(){
        txtShowProfileWordCounter.setText(String.format(formatCounter,
                txtShowProfileRequestMessage.getText().toString().length(),maxRequestMsgLen));
    }

    /**
     * Static and independent of fragment state, so it needs only an activity and the three
     * strings; the result arrives later on the IM callback.
     */
    public static void sendFriendRequest(final Activity activity, String id, String from, String message){
        TIMFriendship.getInstance().addFriend(new FriendshipRequest()
                .setUsername(id)
                .setFrom(from)
                .setRequestMessage(message), new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int code, String desc) {
                // Code 6011 gets its own toast and skips the generic handler; every other code is
                // reported through Errors as code and description.
                if(code==6011){
                    WbToastFactory.create(R.string.friendship_pendency).show();
                    return;
                }
                Errors.error(code+": "+desc);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                // With a null activity, success shows no toast and closes nothing.
                if(activity!=null){
                    WbToastFactory.create(R.string.send_request_success).show();
                    activity.finish();
                }
            }

        });
    }

}
