/*
 * Rewrites the extension field of an incoming custom message element, which carries a class name,
 * so that names from a table of known names become the matching local class names. The table is
 * filled once in a static block and only read afterwards; the enum's single INSTANCE exposes the
 * rewrite.
 */
package com.norleto.kdietitian.ralnolia.util;

import android.util.Log;

import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.tnecesoc.friend.bean.FlexibleMessage;
import com.tencent.imsdk.TIMCustomElem;

import java.util.Hashtable;

public enum MultiVersionSupportInjector {
    INSTANCE
    ;

    private final static String TAG = MultiVersionSupportInjector.class.getSimpleName();

    /**
     * Key is the name found in an element's extension, value the local class name to put in its
     * place.
     */
    private static final Hashtable<String, String> timCustomElemExtensions = new Hashtable<>(4);

    static {
        //Maps class names carried in custom element extensions to the local class names
        timCustomElemExtensions.put("com.norleto.kdietitian.tnecesoc.friend.bean.FlexibleMessage", FlexibleMessage.class.getName());
        // Diagnosis Notification
        timCustomElemExtensions.put("com.ralnolia.kdietitian.bean.diagnosis.Diagnosis", Diagnosis.class.getName());
        // Class.getName() writes nested classes with '$', so this key uses the same form as the
        // value.
        timCustomElemExtensions.put("com.ralnolia.kdietitian.bean.diagnosis.Diagnosis$Payload", Diagnosis.Payload.class.getName());
        timCustomElemExtensions.put("com.ralnolia.kdietitian.bean.diagnosis.Template", Template.class.getName());
    }

    /**
     * Edits elem in place and returns the same object; an extension not in the table is left as it
     * is.
     */
    public TIMCustomElem injectForTIMMessageUtils(TIMCustomElem elem) {
        // The bytes are read and written back with the platform default charset.
        final String toBeInjected = new String(elem.getExt());
        if (timCustomElemExtensions.containsKey(toBeInjected)) {
            Log.d(TAG, "injectForTIMMessageUtils: " + toBeInjected + " -> " + timCustomElemExtensions.get(toBeInjected));
            elem.setExt(timCustomElemExtensions.get(toBeInjected).getBytes());
        }
        return elem;
    }
}
