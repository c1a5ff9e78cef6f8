/*
 * Hands out Transferee's default instance for a context through one static method.
 */
package com.norleto.kdietitian.tnecesoc.util;

import android.content.Context;

import com.hitomi.tilibrary.transfer.Transferee;

public class TransfereeBuilder {
    public static Transferee build(Context context) {
        return Transferee.getDefault(context);
    }
}
