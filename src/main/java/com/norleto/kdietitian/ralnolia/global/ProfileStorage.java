package com.norleto.kdietitian.ralnolia.global;

import android.content.Context;

import io.realm.Realm;

/**
 * <p>Profile object storage based on Realm.</p>
 */
public class ProfileStorage {
    private Realm realm;

    public ProfileStorage(Context context) {
        // The default Realm instance is opened here. The context argument is not used.
        realm = Realm.getDefaultInstance();
    }


}
