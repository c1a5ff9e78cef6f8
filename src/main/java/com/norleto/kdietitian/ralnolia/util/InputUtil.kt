/*
 * Extension helpers for EditText: hiding the keyboard, moving the cursor, limiting input, reacting
 * to the done action, and checks. Each check sets an error, takes focus and returns false when it
 * fails. Java callers reach them as static methods of InputUtil.
 */
@file:JvmName("InputUtil")

package com.norleto.kdietitian.ralnolia.util

import android.content.Context
import android.support.annotation.StringRes
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.norleto.kdietitian.ralnolia.KDApplication

/**
 * Fetched once from the application context when the file's class loads.
 */
private val imm: InputMethodManager = KDApplication.getInstance()
    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun EditText.hideSoftInput() {
    if (imm.isActive) {
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun EditText.selectEnd() {
    setSelection(length())
}

fun EditText.restrictAsPriceInput() = InputHelper.restrictPriceInput(this)

fun EditText.blockNewLine() = InputHelper.blockNewLine(this)

/**
 * The callback runs only for non-blank text on a done action; returning false lets the default
 * editor handling continue.
 */
fun EditText.setOnActionDoneListener(onActionDone: (CharSequence) -> Unit) {
    setOnEditorActionListener { v, actionId, event ->
        if (!v.text.isNullOrBlank() && InputHelper.isActionDone(actionId, event)) {
            hideSoftInput()

            onActionDone(v.text)
        }

        false
    }
}

/**
 * Whitespace-only text passes here, unlike requireNotBlank.
 */
fun EditText.requireNotEmpty(@StringRes errorStringRes: Int): Boolean {
    return if (this.text == null || this.length() == 0) {
        error = context.getString(errorStringRes)
        this.requestFocus()

        false
    } else true
}

fun EditText.requireNotBlank(@StringRes errorStringRes: Int): Boolean {
    return if (this.text.isNullOrBlank()) {
        error = context.getString(errorStringRes)
        this.requestFocus()

        false
    } else true
}

/**
 * Empty and invalid numbers both report the same message.
 */
fun EditText.requireAsTel(@StringRes errorStringRes: Int): Boolean {
    return if (!requireNotEmpty(errorStringRes)) {
        false
    } else {
        if (!InputChecker.isTelValid(this.text.toString())) {
            error = context.getString(errorStringRes)
            this.requestFocus()
            return false
        }

        return true
    }
}

/**
 * Works on any receiver, null included, and reports by toast, not a field error.
 */
fun <T> T.requireNotNull(@StringRes errorStringRes: Int) : Boolean {
    return if (this == null) {
        WbToastFactory.create(errorStringRes).show()
        false
    } else true
}

fun isBlank(cs: CharSequence?) = cs == null || cs.isBlank()
