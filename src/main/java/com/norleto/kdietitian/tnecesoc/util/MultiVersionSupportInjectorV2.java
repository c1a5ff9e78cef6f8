/*
 * Rewrites the extension tag of an IM custom element from a fully qualified class name to the
 * matching CustomTypes constant name. Elements with unknown tags pass through unchanged.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.util.Log;

import com.tencent.imsdk.TIMCustomElem;

import java.util.Hashtable;

public class MultiVersionSupportInjectorV2 {
    private static final String TAG = MultiVersionSupportInjectorV2.class.getSimpleName();

    private static final Hashtable<String, TIMMessageUtils.CustomTypes> timCustomElemExtensions;

    static {
        timCustomElemExtensions = new Hashtable<>(3);
        timCustomElemExtensions.put("com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis$Payload",
                TIMMessageUtils.CustomTypes.DIAGNOSIS);
        timCustomElemExtensions.put("com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem",
                TIMMessageUtils.CustomTypes.COLLECTION);
        timCustomElemExtensions.put("com.norleto.kdietitian.tnecesoc.friend.bean.RelationMessage",
                TIMMessageUtils.CustomTypes.RELATION_MESSAGE);
    }

    public static TIMCustomElem injectForTIMMessageUtils(TIMCustomElem elem) {
        // Decoded and re-encoded with the platform default charset. Example: an ext holding the
        // CollectionListItem class name becomes the bytes of "COLLECTION". The element is changed
        // in place and also returned.
        String toBeInjected = new String(elem.getExt());
        if (timCustomElemExtensions.containsKey(toBeInjected)) {
            Log.d(TAG, "injectForTIMMessageUtils: " + toBeInjected + " -> "
                    + timCustomElemExtensions.get(toBeInjected));
            elem.setExt(timCustomElemExtensions.get(toBeInjected).name().getBytes());
        }
        return elem;
    }
}
