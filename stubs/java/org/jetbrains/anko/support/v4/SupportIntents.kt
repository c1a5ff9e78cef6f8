/*
 * Stand-in for Anko 0.10.8 (anko-support-v4-commons): startActivityForResult from a support
 * Fragment, with extras given as `key to value` pairs.
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import org.jetbrains.anko.putExtraPairs

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
        startActivityForResult(Intent(requireContext(), T::class.java).putExtraPairs(params), requestCode)
