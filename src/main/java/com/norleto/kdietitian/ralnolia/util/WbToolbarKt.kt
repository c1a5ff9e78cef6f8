/*
 * Wraps WbToolbarPlugin for one activity: it attaches the plugin, pushes title changes to it and
 * sets up its right-hand button. The activity is held only weakly, so title and button work is
 * skipped once it has been collected.
 */
package com.norleto.kdietitian.ralnolia.util

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v7.app.AppCompatActivity
import android.view.View
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

class WbToolbarKt(activity: AppCompatActivity): AnkoLogger {

    private val activityRef = activity.asWeakReference()

    @StringRes
    var titleRes: Int = 0
        @JvmName("updateTitleRes") set(value) {
            field = value
            activityRef.get()?.let { act -> WbToolbarPlugin.setToolbarTitle(act, value) }
        }

    /**
     * Property initializers run in declaration order, so setRightButton is called before the init
     * block attaches the plugin.
     */
    private val buttonHelper = WbToolbarPlugin.setRightButton(activity)
    private val maxButtonCount = WbToolbarPlugin.getMaxButtonCount()
    private var buttonCount = 0

    init {
        WbToolbarPlugin.attach(activity)
    }

    fun setTitleRes(value: Int) {
        activityRef.get()?.let { act ->
            WbToolbarPlugin.setToolbarTitle(act, value)
        }
        titleRes = value
    }

    fun WbToolbarKt.button(@DrawableRes imageRes: Int, onClick: ()->Unit) {
        // The count rises on every call, even when the activity is gone; with a maximum of 1, the
        // second call is only logged. Each accepted call reconfigures the same button helper.
        buttonCount++

        if (buttonCount > maxButtonCount) {
            info("Intercepted overflow button")
        } else {
            activityRef.get()?.let {
                buttonHelper
                        .imageRes(imageRes)
                        .onClick (View.OnClickListener { onClick() })
            }
        }
    }



}
