/*
 * Stand-in for Anko 0.10.8 (anko-commons): alert(factory) { ... } builders. The factory (for
 * example org.jetbrains.anko.appcompat.v7.Appcompat) makes the builder that creates the dialog.
 */
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface

typealias AlertBuilderFactory<D> = (Context) -> AlertBuilder<D>

/**
 * Only part of Anko's AlertBuilder: it has no icon, custom view, list items, neutral button or
 * cancel handling.
 */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context
    var title: CharSequence?
    var titleResource: Int
    var message: CharSequence?
    var messageResource: Int

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun okButton(onClicked: (dialog: DialogInterface) -> Unit) =
            positiveButton(android.R.string.ok, onClicked)

    /** Creates the dialog without showing it. */
    fun build(): D

    /** Creates the dialog and shows it. */
    fun show(): D
}

fun <D : DialogInterface> Context.alert(
        factory: AlertBuilderFactory<D>,
        init: AlertBuilder<D>.() -> Unit
): AlertBuilder<D> = factory(this).apply(init)
