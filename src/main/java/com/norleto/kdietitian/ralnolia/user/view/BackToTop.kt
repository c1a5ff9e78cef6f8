/*
 * Pairs a floating button with a nested scroll view: the button shows only while the view is
 * scrolled away from the top, and tapping it scrolls smoothly back there.
 */
package com.norleto.kdietitian.ralnolia.user.view

import android.support.design.widget.FloatingActionButton
import android.support.v4.widget.NestedScrollView

object BackToTop {

    fun setup(nestedScrollView: NestedScrollView, backToTop: FloatingActionButton) {

        backToTop.hide()

        backToTop.setOnClickListener {
            nestedScrollView.fling(0)
            nestedScrollView.smoothScrollTo(0, 0)
        }

        // Only the new vertical offset matters, so even a one-pixel scroll shows the button.
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY == 0) {
                backToTop.hide()
            } else {
                backToTop.show()
            }
        }
    }
}
