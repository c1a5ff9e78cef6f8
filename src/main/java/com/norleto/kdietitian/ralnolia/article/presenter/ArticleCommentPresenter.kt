/*
 * Drives a single comment screen for an article: it fetches the comment, pages through its
 * replies, likes or unlikes the comment, and posts or deletes replies, always through
 * ArticleService with the fixed article and comment ids. Every request runs on the io scheduler
 * and reports to the view on the Android main thread, and failures go through one shared handler.
 * The two reply loaders share the paging state, a start timestamp and a page counter:
 * loadCommentReplies sets it up and loadMoreCommentReplies continues from it.
 */
package com.norleto.kdietitian.ralnolia.article.presenter

import com.norleto.kdietitian.ralnolia.article.contract.ArticleCommentContract
import com.norleto.kdietitian.ralnolia.article.model.ArticleService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ArticleCommentPresenter(
        private val view: ArticleCommentContract.View,
        private val articleId: String,
        private val commentId: String) : ArticleCommentContract.Presenter {
    
    companion object {
        /**
         * Page size sent with every reply request, for the first page and for later ones.
         */
        const val COUNT_PER_PAGE = 25
    }
    
    private val service: ArticleService by ArticleService
    // Time the first reply page was requested; later pages are fetched relative to it
    private var replyLoadBeginTimestamp = 0L
    /**
     * Zero-based index of the next reply page to request; it advances when each request is issued,
     * not when the request succeeds.
     */
    private var page = 0
    
    /**
     * Shared failure handler for every request here: the view gets the throwable's toString text,
     * then the stack trace is printed.
     */
    private val onError: (Throwable) -> Unit = {
        view.onError(it.toString())
        it.printStackTrace()
    }
    
    override fun loadComment() {
        service.getArticleComment(articleId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            view.onSetupComment(it.content)
                        }
                )
    }
    
    override fun loadCommentReplies() {
        // Reset the paging and take a new start timestamp, so a reload starts again from page 0.
        // page++ sends 0 and leaves page at 1, so later loadMoreCommentReplies calls ask for pages
        // 1, 2 and so on.
        page = 0
        replyLoadBeginTimestamp = System.currentTimeMillis()
        service.getArticleCommentReplies(articleId, commentId, replyLoadBeginTimestamp, page++, COUNT_PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            view.onLoadCommentReplies(it.content)
                        }
                )
    }
    
    override fun loadMoreCommentReplies() {
        // Reuses the timestamp set by loadCommentReplies; if that never ran, this sends timestamp
        // 0 and starts at page 0.
        service.getArticleCommentReplies(articleId, commentId, replyLoadBeginTimestamp, page++, COUNT_PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            view.onLoadMoreCommentReplies(it.content)
                        }
                )
    }
    
    override fun likeComment() {
        service.likeArticleComment(articleId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            view.onCommentLiked()
                        }
                )
    }
    
    override fun cancelLikeComment() {
        service.cancelLikeArticleComment(articleId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            view.onCommentLikeCanceled()
                        }
                )
    }
    
    /**
     * replyTo is passed through unchanged and may be null; the view receives the created reply
     * from the response content.
     */
    override fun postCommentReply(content: String, replyTo: String?) {
        service.postArticleCommentReply(articleId, commentId, content, replyTo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            view.onNewCommentReply(it.content)
                        }
                )
    }
    
    /**
     * On success the view is given the replyId argument, not anything from the response.
     */
    override fun deleteCommentReply(replyId: String) {
        service.deleteArticleCommentReply(articleId, commentId, replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = onError,
                        onNext = {
                            view.onRemoveCommentReply(replyId)
                        }
                )
    }
    
}
