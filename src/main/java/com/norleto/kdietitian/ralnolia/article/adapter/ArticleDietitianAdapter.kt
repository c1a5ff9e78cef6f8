/*
 * Binds dietitian profiles to rows showing avatar, nickname, a badge for any role other than
 * normal, and a hospital and office line built by dietitianInfo.
 */
package com.norleto.kdietitian.ralnolia.article.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.util.AvatarHelper

class ArticleDietitianAdapter : BaseQuickAdapter<Profile, BaseViewHolder>(R.layout.item_article_dietitian) {
    override fun convert(helper: BaseViewHolder?, item: Profile?) {
        helper ?: return
        item ?: return
        helper.setText(R.id.user_nickname, item.nickname)
                .setText(R.id.user_info_text, dietitianInfo(item))
                .setVisible(R.id.user_is_dietitian, item.role != User.Role.normal)

        AvatarHelper.help(helper.getView<ImageView>(R.id.user_avatar))
                .url(item.avatarUrl)
                .load()
    }

    /**
     * Joins hospital and office from the dietitian verification; for example, hospital A and
     * office B give "A | B". If verification or dietitianV is null, the fixed fallback text is
     * returned.
     */
    private fun dietitianInfo(profile: Profile): String {
        val dietitianV = profile.verification?.dietitianV
        return dietitianV?.run { hospital + " | " + office }
                ?: "null"
    }
}
