/*
 * Shows a commodity card in the chat screen that the user can send. launchChatActivity starts
 * C2CChatActivity with the profile and commodity as extras. install, given that activity, reads
 * the commodity back under the same INTENT_ARG_COMMODITY key and shows or hides the floating card.
 * So install finds a commodity only if the activity was started this way, and it must run once the
 * activity's layout holds the card's views.
 */
package com.norleto.kdietitian.ralnolia.commerce.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity
import com.norleto.kdietitian.ralnolia.util.GlideSquareTransform
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity

import org.jetbrains.anko.startActivity

object CommodityPluginForChatActivity {
    /**
     * The format text is read from the application once, when this object is first used, and takes
     * the default price as its only argument.
     */
    private val PRICE_FORMAT = KDApplication.getInstance().getString(2131690291)
    private var INTENT_ARG_COMMODITY = "commodity"

    fun launchChatActivity(context: Context, profile: Profile, commodity: Commodity) {
        context.startActivity<C2CChatActivity>("profile" to profile, INTENT_ARG_COMMODITY to commodity)
    }

    fun install(activity: C2CChatActivity, onSendCommodity: (commodity: Commodity) -> Unit) {
        val intent = activity.intent
        val layout = activity.findViewById<View>(R.id.floating_layout_send_commodity)
        // A missing extra and an extra of another type both give null, and both hide the card.
        val commodity: Commodity? = intent.getSerializableExtra(INTENT_ARG_COMMODITY) as? Commodity
        if (commodity == null) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.commodity_name).text = commodity.name
            activity.findViewById<TextView>(R.id.commodity_price).text = String.format(PRICE_FORMAT, commodity.defaultPrice().price)
            val imageView: ImageView = activity.findViewById<ImageView>(R.id.commodity_image)
            Glide.with(activity)
                    .load(commodity.cover())
                    .placeholder(2131558470)
                    .error(2131558470)
                    .transform(GlideSquareTransform(activity))
                    .into(imageView)

            // Closing only hides the card; nothing is sent and the callback is not run.
            activity.findViewById<TextView>(R.id.tv_close).setOnClickListener {
                layout.visibility = View.GONE
            }
            activity.findViewById<TextView>(R.id.tv_send).setOnClickListener {
                // The card is hidden before the callback runs, so each showing of the card passes
                // the commodity on at most once.
                layout.visibility = View.GONE
                onSendCommodity(commodity)
            }
        }
    }
}
