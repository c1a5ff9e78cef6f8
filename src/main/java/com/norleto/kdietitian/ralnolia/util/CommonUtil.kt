/*
 * Collects standalone extension and helper functions that the rest of the app calls directly; none
 * of them shares state with another. They cover string trimming, clipboard copy, popup menus, text
 * styling, the user-agent string, simple alerts, relative-time and float formatting, a
 * remaining-character counter, multipart file upload parts and a full-screen image viewer.
 */
@file:JvmName("CommonUtil")

package com.norleto.kdietitian.ralnolia.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.support.annotation.MenuRes
import android.support.annotation.StringRes
import android.support.v7.widget.PopupMenu
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebSettings
import com.hitomi.glideloader.GlideImageLoader
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.R
import java.io.File
import java.lang.ref.WeakReference
import org.apache.commons.text.StringEscapeUtils
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 与这个软件、框架都无关的、普遍用一个定义的通用扩展函数
 */

fun <T> T.asWeakReference() = WeakReference(this)

/**
 * Trims first, then caps the length; a negative length throws, and a longer string gets an
 * ellipsis, so "  hello world " with 5 yields "hello…" (6 chars).
 */
fun String.shrink(length: Int): String {
    return this.trim().run {
        when {
            length < 0 -> throw IllegalArgumentException("Desired length $length is less than zero.")
            this.length <= length -> substring(0, this.length)
            else -> substring(0, length).plus("…")
        }
    }
}

/**
 * If the service is not a ClipboardManager, nothing is copied and no toast appears; otherwise a
 * toast confirms the copy unless silence is true.
 */
fun Context.copyToClipboard(plainText: CharSequence, label: String = "Default-Label", silence: Boolean = false) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.apply {
        primaryClip = ClipData.newPlainText(label, plainText)
        if (!silence) WbToastFactory.create(R.string.success_clipboard_already).show()
    }
}

/**
 * Only builds and wires the menu; the caller must call show() on the returned PopupMenu.
 */
fun Context.popUpMenu(anchor: View, @MenuRes menuRes: Int, listener: (MenuItem) -> Boolean) =
        PopupMenu(this, anchor).apply {
            menuInflater.inflate(menuRes, menu)
            setOnMenuItemClickListener { listener(it) }
        }

fun TextView.strikeThrough() {
    with(this.paint) {
        // Assignment replaces every existing paint flag rather than adding the strike-through bit.
        flags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}

fun getUserAgent(context: Context): String {
    // API 17+ asks WebSettings for the default agent and falls back to the http.agent system
    // property if that throws.
    val userAgent = if (Build.VERSION.SDK_INT >= 17) {
        try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            System.getProperty("http.agent")
        }
    } else {
        System.getProperty("http.agent")
    }
    // escapeJava turns non-ASCII and control characters into Java escape sequences.
    return StringEscapeUtils.escapeJava(userAgent)
}

/**
 * 最简单的alert对话框显示，只有一个title以及message参数，点击alert仅仅消失。
 */
fun Context.alert(@StringRes titleRes: Int, @StringRes messageRes: Int) {
    alert(Appcompat) {
        titleResource = titleRes
        messageResource = messageRes
        // The empty handler means OK only dismisses the dialog.
        okButton {}
    }.show()
}

fun Long.parseToRelativeTimeString(): CharSequence {
    val value = android.text.format.DateUtils.getRelativeTimeSpanString(this)
    return when {
        // A zero-minute span is replaced by a "just now" phrase for Chinese and English output;
        // anything else passes through.
        value.startsWith("0分钟") -> "刚刚"
        value.startsWith("0 minutes ago") -> "just now"
        else -> value
    }
}

/**
 * Uses the default locale, so 3.14159f gives "3.1" and may use a comma separator.
 */
fun Float.float1() = java.lang.String.format("%.1f", this)
fun Float.float2() = java.lang.String.format("%.2f", this)

fun TextView.bindTextLengthIndicator(indicatorText: TextView, length: Int) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Shows characters left, e.g. limit 140 with 12 typed shows "128"; it goes negative
            // past the limit and is not set until the first edit.
            indicatorText.text = "${length - s.length}"
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

fun File.toMultipart(partName: String): MultipartBody.Part =
        MultipartBody.Part
                .createFormData(partName, this.name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), this))

/**
 * ivs and urls must line up by position; index picks the image opened first.
 */
fun Transferee.showOriginalPictures(ivs: List<ImageView>, urls: List<String>, index: Int) {
    val config = TransferConfig.build()
            .setSourceImageList(urls)
            .setNowThumbnailIndex(index)
            .setOriginImageList(ivs)
            .setProgressIndicator(ProgressPieIndicator())
            .setIndexIndicator(NumberIndexIndicator())
            .setJustLoadHitImage(true)
            .setImageLoader(GlideImageLoader.with(KDApplication.getInstance()))
            .setOnLongClcikListener(DownloadHelper.longClickForTransferee(urls))
            .create()
    // The config must be applied before show().
    this.apply(config)
    this.show()
}
