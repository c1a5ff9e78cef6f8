/*
 * Drives a three-tab bottom bar (home, friends, me) built from views already in the host
 * activity's layout. Creating it through newInstance sets up a FriendsPresenter with this bar as
 * its view, finds the tab views, registers itself as their click handler, selects home, and asks
 * the presenter to check for new moment messages. Every tab tap repeats that check. If the tapped
 * tab is not already selected, the bar highlights that tab, dims the other two and tells the
 * listener. Three selection flags mirror what is highlighted and are the only state the click
 * handling reads.
 */
package com.norleto.kdietitian.im;

import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.contract.FriendsContract;
import com.norleto.kdietitian.ralnolia.user.presenter.FriendsPresenter;

/**
 * Acts as the presenter's view, so results from checkNewMomentMsg come back to onNewMomentMsg and
 * onError.
 */
public class CustomerBar implements View.OnClickListener, FriendsContract.View {
    @ColorInt
    private int colorSelected;

    @ColorInt
    private int colorNotSelected;

    /**
     * After any singleSelect call exactly one flag is true. onClick uses them to ignore taps on
     * the current tab.
     */
    private boolean isHomeSelected;
    private boolean isFriendsSelected;
    private boolean isMeSelected;

    private ImageView homeImage;
    private ImageView friendsImage;
    private ImageView meImage;

    private TextView homeText;
    private TextView friendsText;
    private TextView meText;

    private ImageView newMsgIndicator;

    private OnNavigationItemClickedListener listener;
    private FriendsContract.Presenter presenter;

    /**
     * Must be created after the activity's content view is set, because initComponents looks up
     * views with findViewById.
     */
    private CustomerBar(AppCompatActivity fragment, OnNavigationItemClickedListener listener) {
        this.listener = listener;

        // The presenter must exist before initComponents, which calls checkNewMomentMsg at its
        // end. Swapping these two lines would throw a NullPointerException.
        this.presenter = new FriendsPresenter(this);
        initComponents(fragment);
    }


    public static CustomerBar newInstance (AppCompatActivity appCompatActivity, OnNavigationItemClickedListener listener) {
        return new CustomerBar(appCompatActivity, listener);
    }


    private void initComponents(AppCompatActivity appCompatActivity) {
        // Both tab colours are read once here and reused for every highlight change.
        colorSelected = appCompatActivity.getResources().getColor(R.color.bottom_text_selected);
        colorNotSelected = appCompatActivity.getResources().getColor(R.color.bottom_text_not_selected);

        homeImage = appCompatActivity.findViewById(R.id.customer_home_img);
        friendsImage = appCompatActivity.findViewById(R.id.customer_friends_img);
        meImage = appCompatActivity.findViewById(R.id.customer_me_img);
        newMsgIndicator = appCompatActivity.findViewById(R.id.new_msg_indicator);

        homeText = appCompatActivity.findViewById(R.id.customer_home_txt);
        friendsText = appCompatActivity.findViewById(R.id.customer_friends_txt);
        meText = appCompatActivity.findViewById(R.id.customer_me_txt);

        View layoutHome = appCompatActivity.findViewById(R.id.customer_home_layout);
        View layoutFriends = appCompatActivity.findViewById(R.id.customer_friends_layout);
        View layoutMe = appCompatActivity.findViewById(R.id.customer_me_layout);

        // Java assertions are off unless enabled, so in a normal run a missing layout shows up as
        // a NullPointerException on the setOnClickListener lines.
        assert layoutHome != null;
        assert layoutFriends != null;
        assert layoutMe != null;

        layoutHome.setOnClickListener(this);
        layoutFriends.setOnClickListener(this);
        layoutMe.setOnClickListener(this);

        // Home starts selected without calling the listener, so the host sets up its own home
        // content.
        singleSelectHome();

        presenter.checkNewMomentMsg();
    }



    private void singleSelectHome() {
        highlightHome();
        downPlayFriends();
        downPlayMe();
    }

    /**
     * Public, unlike the other two. It switches the highlight to friends without notifying the
     * listener.
     */
    public void singleSelectFriends() {
        highlightFriends();
        downPlayHome();
        downPlayMe();
    }

    private void singleSelectMe() {
        highlightMe();
        downPlayHome();
        downPlayFriends();
    }



    private void highlightHome() {
        isHomeSelected = true;
        homeImage.setImageResource(R.drawable.customer_home_selected);
        homeText.setTextColor(colorSelected);
    }

    private void downPlayHome() {
        isHomeSelected = false;
        homeImage.setImageResource(R.drawable.customer_home_not_selected);
        homeText.setTextColor(colorNotSelected);
    }

    private void highlightFriends() {
        isFriendsSelected = true;
        friendsImage.setImageResource(R.drawable.customer_friends_selected);
        friendsText.setTextColor(colorSelected);
    }

    private void downPlayFriends() {
        isFriendsSelected = false;
        friendsImage.setImageResource(R.drawable.customer_friends_not_selected);
        friendsText.setTextColor(colorNotSelected);
    }

    private void highlightMe() {
        isMeSelected = true;
        meImage.setImageResource(R.drawable.customer_me_selected);
        meText.setTextColor(colorSelected);
    }

    private void downPlayMe() {
        isMeSelected = false;
        meImage.setImageResource(R.drawable.customer_me_not_selected);
        meText.setTextColor(colorNotSelected);
    }


    @Override
    public void onClick(View v) {
        // Runs on every tap, including a tap on the tab that is already selected.
        presenter.checkNewMomentMsg();

        switch (v.getId()) {
            case R.id.customer_home_layout:
                // A repeat tap on the selected tab does nothing more. The listener may be null,
                // and then only the highlight changes.
                if(!isHomeSelected) {
                    singleSelectHome();
                    if(listener != null) {
                        listener.onHomeSelected();
                    }
                }
                break;
            case R.id.customer_friends_layout:
                if(!isFriendsSelected) {
                    singleSelectFriends();
                    if(listener != null) {
                        listener.onFriendsSelected();
                    }
                }
                break;
            case R.id.customer_me_layout:
                if(!isMeSelected) {
                    singleSelectMe();
                    if(listener != null) {
                        listener.onMeSelected();
                    }
                }

                break;
        }
    }


    @Override
    public void onNewMomentMsg(int msgCount) {

    }

    /**
     * Lets the host trigger the new-message check outside of tab clicks.
     */
    public void refreshNewMsg() {
        presenter.checkNewMomentMsg();
    }

    @Override
    public void onError(String msg) {
        // Presenter errors are passed on to the app-wide Errors handler.
        Errors.error(msg);
    }



    /**
     * Receives one call per tab change, only when the selection actually moves to a different tab.
     */
    public interface OnNavigationItemClickedListener {
        void onFriendsSelected();
        void onHomeSelected();
        void onMeSelected();
    }

}
