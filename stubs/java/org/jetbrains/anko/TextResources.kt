/*
 * Stand-in for Anko 0.10.8 (anko-commons): setTextResource as a plain function (the textResource
 * property lives in Views.kt; a separate file keeps the two JVM methods apart).
 */
package org.jetbrains.anko

import android.widget.TextView

fun TextView.setTextResource(resId: Int) = setText(resId)
