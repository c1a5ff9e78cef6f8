/*
 * Kotlin entry points that attach an activity's toolbar through WbToolbarPlugin and then run a
 * setup block on a new WbToolbarKt bound to that activity.
 */
package com.norleto.kdietitian.ralnolia.util

import android.support.annotation.IdRes
import android.support.v7.app.AppCompatActivity
import com.norleto.kdietitian.R

/**
 * Attaches the toolbar of the layout (R.id.toolbar unless given) and runs the setup block on it,
 * e.g. `attachWbToolbar { setTitleRes(R.string.x); button(R.drawable.y) { ... } }`. Call after
 * setContentView.
 */
fun AppCompatActivity.attachWbToolbar(
    @IdRes toolbarId: Int = R.id.toolbar,
    setup: WbToolbarKt.() -> Unit = {}
): WbToolbarKt {
    // Attaching first with the given id; WbToolbarKt's own attach then finds it done.
    WbToolbarPlugin.attach(this, toolbarId)
    // apply runs the block with the new WbToolbarKt as receiver and returns that same object to
    // the caller.
    return WbToolbarKt(this).apply(setup)
}

/**
 * The same for an activity given as an argument: `attachWbToolbar(activity, R.id.toolbar) { ... }`.
 */
@JvmName("attachWbToolbarTo")
fun attachWbToolbar(
    activity: AppCompatActivity,
    @IdRes toolbarId: Int,
    setup: WbToolbarKt.() -> Unit
): WbToolbarKt = activity.attachWbToolbar(toolbarId, setup)
