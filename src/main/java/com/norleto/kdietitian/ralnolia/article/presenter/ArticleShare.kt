/*
 * Shares one article to QQ, WeChat friends, WeChat moments, Weibo or the app's own moments screen.
 * share stores the article and opens a ShareDialog, and the dialog calls onShare back with the
 * chosen target. QQ receives the cover URL directly. The WeChat and Weibo paths first load the
 * cover into a Bitmap through Glide and build their message inside that callback. The host
 * activity must forward its onActivityResult here so a successful moments share shows a toast.
 */
package com.norleto.kdietitian.ralnolia.article.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.norleto.kdietitian.ralnolia.Release
import com.norleto.kdietitian.ralnolia.article.bean.Article
import com.norleto.kdietitian.ralnolia.tencent.TencentHelper
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.widget.ShareDialog
import com.norleto.kdietitian.ralnolia.wxapi.WXConstants
import com.norleto.kdietitian.ralnolia.wxapi.WXUtils
import com.norleto.kdietitian.tnecesoc.moments.NewMomentActivity
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

class ArticleShare(private val activity: Activity) : ShareDialog.OnShareCallback {

    companion object {
        /**
         * Request code used to start the moments screen and to recognise its result in
         * onActivityResult.
         */
        private var REQUEST_CODE_SHARE_TO_MOMENT = 0xD5A

        /**
         * Article links are the release base URL followed by "p/" and the article's fileId.
         */
        private val ARTICLE_URL_PREFIX = "${Release.Http.getBaseUrl()}p/"
    }

    /**
     * Set by share. It stays null until the first share call, so a dialog callback before then
     * does nothing.
     */
    private var article: Article? = null
    private val dialog = ShareDialog.create(activity, this, true)

    fun share(article: Article) {
        this.article = article
        dialog.show()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result from the moments screen is acted on. Other request codes and
        // cancelled results are ignored.
        if (requestCode == REQUEST_CODE_SHARE_TO_MOMENT && resultCode == Activity.RESULT_OK) {
            // string resource shown after sharing to moments succeeded
            WbToastFactory.toast(2131689570)
        }
    }

    override fun onShare(type: ShareDialog.Type) {
        article?.let {
            when (type) {
                ShareDialog.Type.QQ_FRIENDS -> shareToQQ(it)
                ShareDialog.Type.WX_FRIENDS -> shareToWxFriends(it)
                ShareDialog.Type.WX_MOMENTS -> shareToWxMoments(it)
                ShareDialog.Type.WEI_BO -> shareToWeibo(it)
                ShareDialog.Type.MOMENTS -> shareToMoments(it)
            }
        }
    }

    private fun shareToQQ(article: Article) {
        val bundle = Bundle()
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url(article))
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, article.title)
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, article.brief)
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, article.cover)
        TencentHelper.getTencentInstance().shareToQQ(activity, bundle, TencentHelper.getDefaultIUiListener())
    }

    private fun shareToWxFriends(article: Article) {
        // Scene 0 is the WeChat SDK's chat (session) target.
        shareToWx(article, 0)
    }

    private fun shareToWxMoments(article: Article) {
        // Scene 1 is the WeChat SDK's timeline target.
        shareToWx(article, 1)
    }

    private fun shareToWx(article: Article, scene: Int) {
        urlToBitmap(article.cover) {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = url(article)
            // The thumbnail is one tenth of the cover on each side, using integer division. For
            // example, an 800x600 cover gives an 80x60 thumbnail.
            val thumb = Bitmap.createScaledBitmap(it, it.width / 10, it.height / 10, true)
            val msg = WXMediaMessage(webpage)
            msg.thumbData = WXUtils.bmpToByteArray(thumb, true)
            msg.title = article.title
            msg.description = article.brief
            // 构造一个Req
            val req = SendMessageToWX.Req()
            // The identity hash of the article, written in hex, tags this request. Shares of the
            // same article object get the same tag.
            req.transaction = System.identityHashCode(article).toString(16)
            req.message = msg
            req.scene = scene
            // 调用api接口发送数据到微信
            WXConstants.getApi().sendReq(req)
        }
    }

    private fun shareToWeibo(article: Article) {
        urlToBitmap(article.cover) {
            val handler = WbShareHandler(activity)
            handler.registerApp()
            val textObject = TextObject()
            // The Weibo text is the title and the link joined on two lines, with the full cover
            // bitmap attached as the image.
            textObject.text = listOf(article.title, url(article)).joinToString("\n")
            val imageObject = ImageObject()
            imageObject.setImageObject(it)
            val msg = WeiboMultiMessage()
            msg.textObject = textObject
            msg.imageObject = imageObject
            handler.shareMessage(msg, false)
        }
    }

    private fun shareToMoments(article: Article) {
        NewMomentActivity.startForResult(activity, REQUEST_CODE_SHARE_TO_MOMENT, article)
    }

    /**
     * Calls consume only when Glide delivers a non-null bitmap. If the cover fails to load, the
     * WeChat and Weibo shares silently do nothing.
     */
    private fun urlToBitmap(url: String, consume: (Bitmap) -> Unit) {
        Glide.with(activity)
            .load(url)
            .asBitmap()
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    if (resource != null) consume(resource)
                }
            })
    }

    /**
     * For a fileId of "abc", this returns the base URL followed by "p/abc".
     */
    private fun url(article: Article) = "$ARTICLE_URL_PREFIX${article.fileId}"

}
