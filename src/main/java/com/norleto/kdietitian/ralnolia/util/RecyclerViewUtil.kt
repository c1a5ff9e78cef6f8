/*
 * Creates a RecyclerViewHelper for a list, applies the caller's lambda to it with apply, and
 * returns the helper so the caller can keep it. The extension function only forwards to the
 * object's method, and @JvmStatic lets Java call RecyclerViewUtil.wbSetup directly.
 */
package com.norleto.kdietitian.ralnolia.util

import android.support.v7.widget.RecyclerView

/**
 * Entry to the RecyclerViewHelper DSL, both as `RecyclerViewUtil.wbSetup(list) { ... }` and as
 * `list.wbSetup { ... }`.
 */
object RecyclerViewUtil {
    /**
     * Runs the setup block on a helper for this list, e.g.
     * `wbSetup(list) { layoutManager { linearLayoutManager() }; adapter(a) { onItemClick { } } }`.
     */
    @JvmStatic
    fun wbSetup(view: RecyclerView, setup: RecyclerViewHelper.() -> Unit): RecyclerViewHelper =
        RecyclerViewHelper(view).apply(setup)
}

fun RecyclerView.wbSetup(setup: RecyclerViewHelper.() -> Unit): RecyclerViewHelper =
    RecyclerViewUtil.wbSetup(this, setup)
