/*
 * Keeps the tab state as four booleans mirrored onto the views through the set methods. Every tap
 * goes through onClick, which changes the selection only for a tab that is not already chosen and
 * then calls the listener. The bar also acts as the view of a FriendsPresenter: checkNewMomentMsg
 * is asked at start and on refreshNewMsg, and the answer arrives in onNewMomentMsg, which shows or
 * hides the dot. Errors from that presenter go to Errors.error.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.user.contract.FriendsContract;
import com.norleto.kdietitian.ralnolia.user.presenter.FriendsPresenter;

/**
 * Bottom bar of the role main screens (user, dietitian, dealer): four tabs (home, friends, shop,
 * me), a round action button in the middle and a moments entry with a new-message dot.
 * Exactly one tab is highlighted at a time; the listener hears only about real tab changes, and
 * the action button and moments entry are reported on every tap. The views are looked up in the
 * activity, so its layout must be set before newInstance is called.
 */
public class KDNavigationBar implements View.OnClickListener, FriendsContract.View {

    /**
     * Both colors are resolved once from resources in initComponents, and paint uses them for the
     * label text.
     */
    @ColorInt
    private int colorSelected;
    @ColorInt
    private int colorNotSelected;

    /**
     * Exactly one of these flags is true after construction. They change only through setHome,
     * setFriends, setShop and setMe, called from the singleSelect methods, so they always match
     * what the views show.
     */
    private boolean isHomeSelected;
    private boolean isFriendsSelected;
    private boolean isShopSelected;
    private boolean isMeSelected;

    private ImageView homeImage;
    private ImageView friendsImage;
    private ImageView shopImage;
    private ImageView meImage;

    private TextView homeText;
    private TextView friendsText;
    private TextView shopText;
    private TextView meText;

    private ImageView momentsNewMsgIndicator;

    /**
     * May be null; every call to it is null-checked.
     */
    private OnNavigationItemClickedListener listener;
    /**
     * Its answers come back to this object through onNewMomentMsg and onError.
     */
    private FriendsContract.Presenter presenter;

    private KDNavigationBar(AppCompatActivity activity, OnNavigationItemClickedListener listener) {
        this.listener = listener;
        // Created before initComponents, which asks it for the unread moment count.
        this.presenter = new FriendsPresenter(this);
        initComponents(activity);
    }

    public static KDNavigationBar newInstance(AppCompatActivity activity, OnNavigationItemClickedListener listener) {
        return new KDNavigationBar(activity, listener);
    }

    private void initComponents(AppCompatActivity activity) {
        // The colors must be loaded before singleSelectHome runs below, because paint reads them.
        colorSelected = activity.getResources().getColor(R.color.bottom_text_selected);
        colorNotSelected = activity.getResources().getColor(R.color.bottom_text_not_selected);

        // A missing id leaves the field null, and the setOnClickListener or paint calls below then
        // throw NullPointerException.
        homeImage = activity.findViewById(R.id.nav_home_img);
        friendsImage = activity.findViewById(R.id.nav_friends_img);
        shopImage = activity.findViewById(R.id.nav_shop_img);
        meImage = activity.findViewById(R.id.nav_me_img);

        homeText = activity.findViewById(R.id.nav_home_txt);
        friendsText = activity.findViewById(R.id.nav_friends_txt);
        shopText = activity.findViewById(R.id.nav_shop_txt);
        meText = activity.findViewById(R.id.nav_me_txt);

        momentsNewMsgIndicator = activity.findViewById(R.id.nav_moments_new_msg_indicator);

        // Only the containers are click targets. The image and text fields above are styled but
        // never clicked.
        View layoutHome = activity.findViewById(R.id.nav_home_layout);
        View layoutFriends = activity.findViewById(R.id.nav_friends_layout);
        View layoutShop = activity.findViewById(R.id.nav_shop_layout);
        View layoutMe = activity.findViewById(R.id.nav_me_layout);
        ImageView actionButton = activity.findViewById(R.id.nav_action_button);
        View momentsEntry = activity.findViewById(R.id.nav_moments_layout);

        // All six clickable views share this object as their listener, and onClick tells them
        // apart by view id.
        layoutHome.setOnClickListener(this);
        layoutFriends.setOnClickListener(this);
        layoutShop.setOnClickListener(this);
        layoutMe.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        momentsEntry.setOnClickListener(this);

        // The dot stays hidden until the presenter reports a count above zero.
        momentsNewMsgIndicator.setVisibility(View.INVISIBLE);

        // Home is the starting tab; it is set directly, so the listener is not told about it.
        singleSelectHome();

        // Runs last, so onNewMomentMsg finds the indicator view and the listener already set
        // whenever it is called.
        presenter.checkNewMomentMsg();
    }

    /**
     * Replaces the label of the friends tab, e.g. "my service" on the dietitian screen.
     */
    public void setFriendsText(@StringRes int textRes) {
        // Only the label changes; the tab's selection handling and listener method stay the same.
        friendsText.setText(textRes);
    }

    /**
     * Each singleSelect method sets all four tabs, three off and one on, which keeps exactly one
     * tab selected.
     */
    private void singleSelectHome() {
        setHome(true);
        setFriends(false);
        setShop(false);
        setMe(false);
    }

    /**
     * Public so the host can switch to friends from code; the listener is not called.
     */
    public void singleSelectFriends() {
        setHome(false);
        setFriends(true);
        setShop(false);
        setMe(false);
    }

    private void singleSelectShop() {
        setHome(false);
        setFriends(false);
        setShop(true);
        setMe(false);
    }

    private void singleSelectMe() {
        setHome(false);
        setFriends(false);
        setShop(false);
        setMe(true);
    }

    /**
     * Updates the flag and the views together, so isHomeSelected matches the drawn state; the
     * other three setters follow the same pattern.
     */
    private void setHome(boolean selected) {
        isHomeSelected = selected;
        paint(homeImage, homeText, selected);
    }

    private void setFriends(boolean selected) {
        isFriendsSelected = selected;
        paint(friendsImage, friendsText, selected);
    }

    private void setShop(boolean selected) {
        isShopSelected = selected;
        paint(shopImage, shopText, selected);
    }

    private void setMe(boolean selected) {
        isMeSelected = selected;
        paint(meImage, meText, selected);
    }

    /**
     * The icons are state-list drawables, so the selected state picks the highlighted icon.
     */
    private void paint(ImageView image, TextView text, boolean selected) {
        image.setSelected(selected);
        text.setSelected(selected);
        text.setTextColor(selected ? colorSelected : colorNotSelected);
    }

    public boolean isHomeSelected() {
        return isHomeSelected;
    }

    public boolean isFriendsSelected() {
        return isFriendsSelected;
    }

    public boolean isShopSelected() {
        return isShopSelected;
    }

    public boolean isMeSelected() {
        return isMeSelected;
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab that is already selected does nothing and calls no listener method. The
        // action button and the moments entry have no selected state, so they never change the tab
        // flags.
        int id = v.getId();
        if (id == R.id.nav_home_layout) {
            if (!isHomeSelected) {
                singleSelectHome();
                if (listener != null) listener.onHomeSelected();
            }
        } else if (id == R.id.nav_friends_layout) {
            if (!isFriendsSelected) {
                singleSelectFriends();
                if (listener != null) listener.onFriendsSelected();
            }
        } else if (id == R.id.nav_shop_layout) {
            if (!isShopSelected) {
                singleSelectShop();
                if (listener != null) listener.onShopSelected();
            }
        } else if (id == R.id.nav_me_layout) {
            if (!isMeSelected) {
                singleSelectMe();
                if (listener != null) listener.onMeSelected();
            }
        } else if (id == R.id.nav_action_button) {
            if (listener != null) listener.onActionSelected();
        } else if (id == R.id.nav_moments_layout) {
            // Opening the moments feed reads the new messages, so the dot goes away.
            momentsNewMsgIndicator.setVisibility(View.INVISIBLE);
            if (listener != null) listener.onMomentsSelected();
        }
    }

    /**
     * Asks the presenter again for unread moment messages; hosts call this on resume.
     */
    public void refreshNewMsg() {
        presenter.checkNewMomentMsg();
    }

    @Override
    public void onNewMomentMsg(int count) {
        // A count of zero or less hides the dot. For example, 0 after the feed was read hides it,
        // while 3 shows it and also notifies the listener.
        momentsNewMsgIndicator.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        if (count > 0 && listener != null) {
            listener.onNewMomentMsg();
        }
    }

    @Override
    public void onError(String errMsg) {
        // The presenter's message is passed unchanged to Errors.error, and the bar changes none of
        // its views.
        Errors.error(errMsg);
    }

    /**
     * Passing a null listener to newInstance is allowed, because every call to it is null-checked.
     */
    public interface OnNavigationItemClickedListener {
        void onHomeSelected();

        void onFriendsSelected();

        void onShopSelected();

        void onMeSelected();

        void onActionSelected();

        void onMomentsSelected();

        /**
         * Called when the unread moment count is above zero after a check.
         */
        void onNewMomentMsg();
    }
}
