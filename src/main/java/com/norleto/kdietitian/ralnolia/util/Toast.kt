/*
 * Top-level functions that forward a string resource or a piece of text to WbToastFactory.toast,
 * so Kotlin code can simply call toast(...).
 */
package com.norleto.kdietitian.ralnolia.util

import android.support.annotation.StringRes

/**
 * Shows the app's toast (WbToastFactory) with this text; it replaces any toast still showing.
 */
fun toast(@StringRes messageRes: Int) = WbToastFactory.toast(messageRes)

fun toast(message: CharSequence) = WbToastFactory.toast(message)
