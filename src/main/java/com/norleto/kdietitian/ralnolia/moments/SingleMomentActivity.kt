/*
 * Shows one moment handed in through the launching intent: its author, text, time, quoted article,
 * image grid, likes and comments, and lets the user like, comment, reply, share and open images
 * full screen. init fills every view once from the Moment. After that the presenter reports back
 * through onChangedLikeState, onReplaceComments and onError, which update liked, the comment
 * adapter and the visibility of each section. Tapping a comment sets replyTo and
 * lastClickCommentView, and the send button passes replyTo to postComment along with the typed
 * text. Each tap on an image builds a new Transferee config for the full-screen viewer.
 */
package com.norleto.kdietitian.ralnolia.moments

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.hitomi.glideloader.GlideImageLoader
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.jaeger.ninegridimageview.GridImageView
import com.jaeger.ninegridimageview.NineGridImageView
import com.jaeger.ninegridimageview.NineGridImageViewAdapter
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.article.ShowArticleProxy
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.bean.Moment
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship
import com.norleto.kdietitian.ralnolia.moments.contract.SingleMomentContract
import com.norleto.kdietitian.ralnolia.moments.presenter.SingleMomentPresenter
import com.norleto.kdietitian.ralnolia.util.AvatarHelper
import com.norleto.kdietitian.ralnolia.util.parseToRelativeTimeString
import com.norleto.kdietitian.ralnolia.util.DownloadHelper
import com.norleto.kdietitian.ralnolia.util.blockNewLine
import com.norleto.kdietitian.ralnolia.util.hideSoftInput
import com.norleto.kdietitian.ralnolia.util.WbShare
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.util.copyToClipboard
import com.norleto.kdietitian.ralnolia.util.wbSetup
import com.norleto.kdietitian.tnecesoc.moments.MomentCommentAdapter
import com.norleto.kdietitian.tnecesoc.util.ClickableUsernameSpan

import com.ralnolia.mediator.Mediator

import kotlinx.android.synthetic.main.dobbby_activity_single_moment.*

import org.jetbrains.anko.startActivity

class SingleMomentActivity : AppCompatActivity(), SingleMomentContract.View {
    /**
     * Read from the "moment" extra that launch puts in. Because of the non-null cast, starting the
     * activity without that extra fails on first access, which happens in init.
     */
    private val moment by lazy { intent.getSerializableExtra("moment") as Moment }
    /**
     * Mirrors the current user's like state. A tap sends !liked to the presenter, and the field
     * changes only when onChangedLikeState reports back.
     */
    private var liked = false
    /**
     * Username of the comment being replied to, or null for a top-level comment on the moment
     * itself.
     */
    private var replyTo: String? = null
    /**
     * The comment view tapped last, so that a second tap on the same view cancels the reply.
     */
    private var lastClickCommentView: View? = null

    /**
     * Starts from moment.comments; onReplaceComments replaces both the adapter data and that list.
     */
    internal val commentAdapter by lazy { MomentCommentAdapter(moment.comments) }
    private val transferee by lazy { Transferee.getDefault(this) }
    /**
     * Bound to moment.id, so the moment extra must be readable when the presenter is first used.
     */
    private val presenter: SingleMomentContract.Presenter by lazy { SingleMomentPresenter(this, moment.id) }
    internal val wbShare by lazy { WbShare.create(this) }

    companion object {
        fun launch(context: Context, moment: Moment) {
            context.startActivity<SingleMomentActivity>("moment" to moment)
        }
    }

    @WbToolbar(2131689512)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427476)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Touching the lazy wbShare here creates it if it was never used, then releases it.
        wbShare.destroy()
    }

    override fun onChangedLikeState(like: Boolean) {
        liked = like
        // Picks one of two like icons from the new state, the same choice init makes.
        iv_moment_like.setImageResource(if (liked) 2131558597 else 2131558596)
    }

    override fun onReplaceComments(comments: List<Moment.Comment>) {
        commentAdapter.setNewData(comments)
        moment.comments = comments
        val hasLikes = moment.likes.isNotEmpty()
        val hasComments = moment.comments.isNotEmpty()
        // Recomputed from the unchanged likes and the new comments, while the likes text is left
        // as it is. Example: no likes and the last comment deleted hides the whole feedback block.
        layout_moment_feedback.visibility = (hasLikes || hasComments).toVisibility()
        list_moment_comments.visibility = (hasComments).toVisibility()
        iv_moment_divider_likes_comments.visibility = (hasLikes && hasComments).toVisibility()
    }


    override fun onError(msg: String?) = Errors.error(msg)


    private fun init() {
        val hasArticleQuote = moment.article != null
        val hasImages = moment.images.isNotEmpty()
        val hasLikes = moment.likes.isNotEmpty()
        val hasComments = moment.comments.isNotEmpty()

        // Negates checkNotLiked for the cached profile's username, so liked is true when that user
        // is found among the likes.
        liked = !Moment.checkNotLiked(moment, ProfileCacheManager.getProfile().username)

        iv_avatar_verified.visibility = (moment.role != User.Role.normal).toVisibility()
        tv_moment_not_shared.visibility = (!moment.isShared).toVisibility()
        layout_moment_quote.visibility = hasArticleQuote.toVisibility()
        layout_moment_pics.visibility = (hasImages).toVisibility()
        layout_moment_feedback.visibility = (hasLikes || hasComments).toVisibility()
        layout_moment_likes.visibility = (hasLikes).toVisibility()
        list_moment_comments.visibility = (hasComments).toVisibility()
        // The divider appears only when both likes and comments are shown, so it never sits above
        // or below an empty section.
        iv_moment_divider_likes_comments.visibility = (hasLikes && hasComments).toVisibility()

        iv_moment_like.setImageResource(if (liked) 2131558597 else 2131558596)
        tv_moment_nickname.text = moment.nickname
        tv_moment_content.text = moment.text
        tv_moment_post_time.text = moment.publishTime.parseToRelativeTimeString()

        AvatarHelper.loadAvatar(iv_avatar_content, moment.avatarUrl)

        if (hasArticleQuote) {
            tv_moment_quote_title.text = moment.article.title
            tv_moment_quote_brief.text = moment.article.brief
            Glide.with(this)
                    .load(moment.article.cover)
                    .centerCrop()
                    .placeholder(2131099690)
                    .error(2131099690)
                    .into(iv_moment_quote_thumbnail)

            layout_moment_quote.setOnClickListener {
                ShowArticleProxy.showArticle(this, moment.article.id)
            }
        }

        if (hasLikes) {
            setupLikes(tv_moment_likes, moment.likes)
        }

        setupComments()

        if (hasImages) {
            setupImages(layout_moment_pics)
        }

        // The comment box appears only when isMyFriend holds for the moment's author.
        moment_comment_layout.visibility = isMyFriend().toVisibility()
        moment_comment_input.blockNewLine()

        moment_comment_send.setOnClickListener {
            val text = moment_comment_input.text.toString()
            // Empty input is ignored silently. Whitespace-only input shows a toast. Any other text
            // clears the field, hides the keyboard and is posted with the current replyTo.
            if (text.isNotEmpty()) {
                when {
                    text.isBlank() -> WbToastFactory.toast(2131689564)
                    else -> {
                        moment_comment_input.setText(null as CharSequence?)
                        moment_comment_input.hideSoftInput()
                        presenter.postComment(text, replyTo)
                    }
                }
            }
        }

        iv_moment_like.setOnClickListener {
            presenter.like(!liked)
        }

        iv_moment_forward.setOnClickListener {
            // Sharing requires storage write permission; the share dialog opens only when Mediator
            // performs the request.
            Mediator.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onPerform {
                        wbShare.showShareDialog()
                    }.delegate()
        }

        // Starts in top-level comment mode, with replyTo null and the hint naming the moment's
        // author.
        resetToBaseComment()
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden sections take no layout space.
     */
    private fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE

    private fun setupImages(imageLayout: NineGridImageView<*>) {
        imageLayout.setAdapter(object : NineGridImageViewAdapter<String>() {
            override fun onDisplayImage(context: Context?, imageView: ImageView?, url: String?) {
                Glide.with(context).load(url).placeholder(2131099907).fitCenter().dontAnimate().into(imageView)
            }

            override fun generateImageView(context: Context?): ImageView {
                return GridImageView(context).also { it.scaleType = ImageView.ScaleType.CENTER_CROP }
            }

            override fun onItemImageClick(context: Context?, imageView: ImageView?, index: Int, list: MutableList<String>) {
                // Takes the first list.size children of the grid as origin views for the viewer,
                // so image i in the list pairs with child i. This assumes the grid holds at least
                // that many children.
                val imageViews = ArrayList<ImageView>()
                for (i in 0 until list.size) {
                    imageViews.add(imageLayout.getChildAt(i) as ImageView)
                }
                onImagesClick(imageViews, list, index)
            }
        })
        // Hands the grid the moment's image URLs, which the adapter above loads and turns into
        // click targets.
        imageLayout.setImagesData(moment.images)
    }

    private fun onImagesClick(imageViews: List<ImageView>, imageUrls: List<String>, index: Int) {
        // Opens at the tapped index with the grid views as origins, loads only the tapped image,
        // and offers downloading of the URLs on long press.
        val config = TransferConfig.build()
                .setSourceImageList(imageUrls)
                .setNowThumbnailIndex(index)
                .setOriginImageList(imageViews)
                .setProgressIndicator(ProgressPieIndicator())
                .setIndexIndicator(NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(applicationContext))
                .setOnLongClcikListener(DownloadHelper.longClickForTransferee(imageUrls))
                .create()
        transferee.apply(config)
        transferee.show()
    }

    private fun setupComments() {
        list_moment_comments.wbSetup {
            layoutManager { linearLayoutManager() }
            disableNestedScrolling()
            adapter(commentAdapter) {
                // Only taps on a comment's content text react; other child views of the row are
                // ignored.
                onItemChildClick { view, i ->
                    if (view.id == R.id.tv_moment_comment_content) {
                        clickComment(commentAdapter.data[i], view)
                    }
                }
                onItemChildLongClick { view, i ->
                    if (view.id == R.id.tv_moment_comment_content) {
                        longClickComment(commentAdapter.data[i])
                    }
                    // Returns true for every child long press, so the event is consumed even when
                    // it did not hit the content view.
                    true
                }
            }
        }
    }

    private fun resetToBaseComment() {
        replyTo = null
        moment_comment_input.setText(null as CharSequence?)
        // The default hint formats the moment's nickname into the comment_someone string.
        moment_comment_input.hint = getString(R.string.comment_someone).format(moment.nickname)
    }

    internal fun clickComment(comment: Moment.Comment, view: View) {
        // Works as a toggle. Tapping comment A sets it as the reply target, tapping A again
        // restores top-level mode, and tapping B after A switches the target to B.
        if (view == lastClickCommentView) {
            resetToBaseComment()
            lastClickCommentView = null
        } else {
            lastClickCommentView = view
            when {
                ProfileCacheManager.isMe(comment.username) -> {
                    // Tapping your own comment falls back to commenting on the moment instead of
                    // replying to yourself.
                    resetToBaseComment()
                }
                else -> {
                    replyTo = comment.username
                    moment_comment_input.setText(null as CharSequence?)
                    // Clearing the input on a new target means text typed for one reply is never
                    // sent to another user.
                    moment_comment_input.hint = getString(R.string.comment_at_someone).format(comment.nickname)
                }
            }
        }
    }

    internal fun longClickComment(comment: Moment.Comment) {
        when {
            ProfileCacheManager.isMe(comment.username) -> longClickMyComment(comment)
            else -> longClickOthersComment(comment)
        }
    }

    private fun longClickMyComment(comment: Moment.Comment) {
        AlertDialog.Builder(this).setItems(2130903044) { dialog, which ->
            when (which) {
                0 -> copyToClipboard(comment.text)
                // Own comments offer two actions: item 0 copies the text and item 1 asks the
                // presenter to delete the comment. Any other index only dismisses the dialog.
                1 -> presenter.deleteComment(comment.id)
                else -> {
                }
            }
            dialog?.dismiss()
        }.create().show()
    }

    private fun longClickOthersComment(comment: Moment.Comment) {
        AlertDialog.Builder(this).setItems(2130903041) { dialog, which ->
            when (which) {
                // Other users' comments offer only copying at item 0.
                0 -> copyToClipboard(comment.text)
                else -> {
                }
            }
            dialog?.dismiss()
        }.create().show()
    }

    private fun setupLikes(tv: TextView, likes: List<Moment.Like>) {
        // LinkMovementMethod is needed for taps on the ClickableUsernameSpan ranges to reach their
        // handlers.
        tv.movementMethod = LinkMovementMethod.getInstance()
        val ssb = SpannableStringBuilder()
        var first = true
        for (like in likes) {
            // Puts the separator before every name except the first. Example: likes from A, B and
            // C give "A,  B,  C".
            ssb.append(if (first) "" else ",  ").append(getLikeSpan(like))
            first = false
        }
        tv.text = ssb
    }

    private fun getLikeSpan(like: Moment.Like): SpannableString {
        val spanStr = SpannableString(like.nickname)
        val spanFore = ForegroundColorSpan(Color.parseColor("#999999"))
        // Both spans cover the whole nickname, so the grey color and the tap target match exactly.
        spanStr.setSpan(spanFore, 0, spanStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val spanClick = ClickableUsernameSpan(like.username)
        spanStr.setSpan(spanClick, 0, spanStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanStr
    }

    /**
     * True when the author is in the cached friend list or is the current user; this decides
     * whether the comment box is shown.
     */
    private fun isMyFriend() = TIMFriendship.getInstance().friendListCache.contains(moment.username) || ProfileCacheManager.isMe(moment.username)
}
