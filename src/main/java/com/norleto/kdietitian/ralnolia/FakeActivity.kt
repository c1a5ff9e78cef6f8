/*
 * Ends the user's session when the server reports an expired login, a forced logout or a frozen
 * account, then routes the user back to the login screen. Callers use launch, which starts this
 * activity at most once until it is destroyed, using the companion flag hasInstance. onCreate
 * clears the stored token and shows a warning dialog picked from the launch type. Its only button
 * calls launchLoginActivity, which closes the whole task and opens login.
 */
package com.norleto.kdietitian.ralnolia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.norleto.kdietitian.ralnolia.login.LoginActivity
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import java.io.Serializable
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.info
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class FakeActivity : AppCompatActivity(), AnkoLogger {

    /**
     * Serializable so the value can travel as an intent extra and be read back with
     * getSerializableExtra.
     */
    enum class LaunchType : Serializable {
        LOGIN_EXPIRED,
        KICKED_OFFLINE,
        ACCOUNT_FROZEN
    }

    companion object {
        private const val ARG_LAUNCH_TYPE = "launch-type"
        // Keeps a second dialog from being stacked while one is already shown
        private var hasInstance = false

        /**
         * Synchronized on the companion, so two threads calling at once cannot both see
         * hasInstance as false and start two copies.
         */
        @Synchronized
        fun launch(context: Context, launchType: LaunchType) {
            if (!hasInstance) {
                hasInstance = true
                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
                context.startActivity(context.intentFor<FakeActivity>(
                        ARG_LAUNCH_TYPE to launchType
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The token is cleared before the dialog appears, so it is already gone whichever way the
        // screen is left.
        TokenStorer.clearToken()
        showDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Until this runs, every further launch call is ignored.
        hasInstance = false
    }

    private fun launchLoginActivity() {
        // finishAffinity closes this activity and those below it in the task, so Back cannot
        // return to screens of the ended session.
        finishAffinity()
        startActivity<LoginActivity>()
    }

    private fun showDialog() {
        // A missing or wrong-typed extra yields null, which skips the dialog and goes straight to
        // login.
        val launchType = intent.getSerializableExtra(ARG_LAUNCH_TYPE) as? LaunchType

        if (launchType != null) {
            val messageId = when (launchType) {
                LaunchType.LOGIN_EXPIRED -> R.string.dialog_message_login_expired
                LaunchType.KICKED_OFFLINE -> R.string.dialog_message_kicked_offline
                LaunchType.ACCOUNT_FROZEN -> R.string.dialog_message_account_frozen
                else -> {
                    launchLoginActivity()
                    return
                }
            }
            info("FakeActivity launched as ${launchType.name}")
            alert(Appcompat) {
                titleResource = R.string.dialog_title_warning
                messageResource = messageId
                positiveButton(android.R.string.ok) {
                    launchLoginActivity()
                }
            }.build().apply {
                // The dialog ignores Back and outside touches, so OK is its only exit.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }.show()
        } else {
            launchLoginActivity()
        }
    }
}
