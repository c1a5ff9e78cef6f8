/*
 * Stand-in for Anko 0.10.8 (anko-commons/sdk): resource-setting view properties. The resource
 * properties are write-only, since a view does not remember which resource it was given.
 */
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Anko throws AnkoException instead, and makes reading these getters a compile error.
 */
private fun writeOnly(name: String): Nothing =
        throw UnsupportedOperationException("$name can only be set")

var TextView.textResource: Int
    get() = writeOnly("textResource")
    set(value) = setText(value)

var TextView.hintResource: Int
    get() = writeOnly("hintResource")
    set(value) = setHint(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var ImageView.imageResource: Int
    get() = writeOnly("imageResource")
    set(value) = setImageResource(value)

var View.backgroundResource: Int
    get() = writeOnly("backgroundResource")
    set(value) = setBackgroundResource(value)
