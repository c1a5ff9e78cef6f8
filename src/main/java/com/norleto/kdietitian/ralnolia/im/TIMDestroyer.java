/*
 * Tears down the IM session: it logs out of TIMManager without a callback, clears the friendship
 * singleton and its local proxy cache, and stops the notification service.
 */
package com.norleto.kdietitian.ralnolia.im;

import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.tnecesoc.util.TIMNotifyService;
import com.tencent.imsdk.TIMManager;

public class TIMDestroyer {
    public static void destroy() {
        TIMManager.getInstance().logout(null);
        // Clearing the instance means the next getInstance reruns the constructor, applying the
        // allow type for whichever role logs in next.
        TIMFriendship.reset();
        TIMFriendship.Local.reset();
        TIMNotifyService.stop(KDApplication.getInstance());
    }
}
