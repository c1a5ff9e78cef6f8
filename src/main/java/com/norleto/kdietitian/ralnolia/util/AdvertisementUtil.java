/*
 * Holds one lazily created instance that the splash and main screens share. The advertisement
 * stored on a tap is consumed by the first gotoActivity call. That call opens a dietitian page or
 * a link by the ad's type and reports whether it did, so a caller such as the user main screen can
 * delay its own setup.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.app.Activity;

import com.norleto.kdietitian.ralnolia.user.BroswerActivity;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.ralnolia.dietitian.model.AdvertisementService;

/**
 * Shared state of the splash advertisement: whether it is still showing, the login outcome
 * that waits for it, and the advertisement the user tapped, which the first main screen opens.
 */
public class AdvertisementUtil {

    private static AdvertisementUtil instance;

    /**
     * True from the start, before any screen has set it.
     */
    private boolean loadAdvertisement = true;
    private int state;
    /**
     * Boxed, so it stays null until setDietitian is called; callers must handle that null.
     */
    private Boolean dietitian;
    private AdvertisementService.Advertisement advertisement;

    public static AdvertisementUtil getInstance() {
        if (instance == null) {
            instance = new AdvertisementUtil();
        }
        return instance;
    }

    public boolean isLoadAdvertisement() {
        return loadAdvertisement;
    }

    public void setLoadAdvertisement(boolean loadAdvertisement) {
        this.loadAdvertisement = loadAdvertisement;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Boolean getDietitian() {
        return dietitian;
    }

    public void setDietitian(Boolean dietitian) {
        this.dietitian = dietitian;
    }

    public void setAdvertisement(AdvertisementService.Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    /**
     * Opens the tapped advertisement over the given screen, once: a dietitian's page or a link.
     *
     * @return true when an advertisement was opened
     */
    public boolean gotoActivity(Activity activity) {
        AdvertisementService.Advertisement tapped = advertisement;
        // Cleared before the checks, so the ad is used once even when it is incomplete or of an
        // unknown type: a second call always returns false until setAdvertisement is called again.
        advertisement = null;
        if (tapped == null || tapped.getType() == null || tapped.getValue() == null) {
            return false;
        }
        switch (tapped.getType()) {
            case dietitian:
                DietitianDetailActivity.start(activity, tapped.getValue());
                return true;
            case link:
                BroswerActivity.startMe(activity, tapped.getValue());
                return true;
            default:
                return false;
        }
    }
}
