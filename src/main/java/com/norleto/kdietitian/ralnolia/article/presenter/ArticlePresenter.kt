/*
 * Drives the article screen: it loads the article, pages through its comments, posts, updates and
 * deletes comments and replies, and likes or collects the article and its comments. Every action
 * follows one pattern: call an ArticleService method, run it on the io scheduler, deliver on the
 * Android main thread, and forward the result or the error to the view. Only the comment paging
 * keeps state between calls: loadComments resets page, totalPage and the start timestamp, and
 * loadMoreComments reads them, so loadComments has to run first for each article.
 */
package com.norleto.kdietitian.ralnolia.article.presenter

import android.view.View
import com.norleto.kdietitian.ralnolia.article.bean.ArticleComment
import com.norleto.kdietitian.ralnolia.article.contract.ArticleContract
import com.norleto.kdietitian.ralnolia.article.model.ArticleCommentData
import com.norleto.kdietitian.ralnolia.article.model.ArticleService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ArticlePresenter(private val view: ArticleContract.View) : ArticleContract.Presenter {
    /**
     * The service comes from property delegation, so ArticleService.Companion must supply the
     * getValue operator that provides the instance.
     */
    private val service: ArticleService by ArticleService.Companion

    /**
     * Provided by delegation to ArticleCommentData, which acts as the property delegate for this
     * list.
     */
    private val testComments: List<ArticleComment> by ArticleCommentData

    /**
     * Failures here go to onLoadFailed with the Throwable itself, not to onError with a string as
     * in the other methods, so the view can handle a failed article load on its own.
     */
    override fun load(articleId: String) {
        service.getArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onLoadFailed(it)
                        },
                        onNext = {
                            view.onLoaded(it.content)
                        }
                )
    }

    /**
     * Paging state shared by loadComments and loadMoreComments: totalPage is taken from the first
     * page response, page is the index of the page last requested, and the timestamp is fixed once
     * per fresh load.
     */
    private var totalPage = 0
    private var page = 0
    private var commentLoadBeginTimestamp = 0L

    override fun loadComments(articleId: String) {
        page = 0
        // The same timestamp goes with every later page request, so all pages of one load are
        // queried against the same moment.
        commentLoadBeginTimestamp = System.currentTimeMillis()
        // The postfix increment sends page 0 and leaves page at 1, so the first loadMoreComments
        // call requests page 2.
        service.getArticleComments(articleId, commentLoadBeginTimestamp, page++, DEFAULT_COMMENT_SIZE_PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            totalPage = it.totalPages
                            view.onLoadedComments(it.content)
                        }
                )
        // Top comments are requested at the same time as the first page, as a separate stream, so
        // either may reach the view first and each reports its own error.
        service.getArticleTopComments(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onLoadedTopComments(it)
                        }
                )
    }

    /**
     * Example with totalPage 3: after loadComments page is 1, then successive calls request pages
     * 2 and 3, and the next call gives 4 > 3 and an empty list. If the first page response has not
     * arrived or has failed, totalPage is still 0, so the call returns an empty list without a
     * request. page rises even past the end, so repeated calls keep returning empty.
     */
    override fun loadMoreComments(articleId: String) {
        page++
        if (page > totalPage) {
            view.onLoadedMoreComments(emptyList())
            return
        }

        service.getArticleComments(articleId, commentLoadBeginTimestamp, page, DEFAULT_COMMENT_SIZE_PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onLoadedMoreComments(it.content)
                        }
                )
    }

    /**
     * Refetches one comment and passes its fresh content to the view, for example after a change
     * to that comment.
     */
    override fun updateComment(articleId: String, commentId: String) {
        service.getArticleComment(articleId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onUpdateComment(it.content)
                        }
                )
    }

    /**
     * The view receives the created comment as the server returned it, not the local text.
     */
    override fun comment(articleId: String, content: String) {
        service.postArticleComment(articleId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onNewComment(it.content)
                        }
                )
    }

    /**
     * replyTo may be null and is passed to the service as is; the callback uses the caller's
     * commentId, not a value from the response, to find the parent comment.
     */
    override fun replyComment(articleId: String, commentId: String, content: String, replyTo: String?) {
        service.postArticleCommentReply(articleId, commentId, content, replyTo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onNewCommentReply(commentId, it.content)
                        }
                )
    }

    /**
     * The response content is ignored: any emitted item counts as success and removes the comment
     * by the caller's id.
     */
    override fun deleteComment(articleId: String, commentId: String) {
        service.deleteArticleComment(articleId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onRemoveComment(commentId)
                        }
                )
    }

    /**
     * As with deleteComment, success is any emitted item, and the view is told both ids so it can
     * find the reply under its parent.
     */
    override fun deleteCommentReply(articleId: String, commentId: String, replyId: String) {
        service.deleteArticleCommentReply(articleId, commentId, replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onRemoveCommentReply(commentId, replyId)
                        }
                )
    }

    /**
     * The tapped View is passed through untouched so the view can update that widget once the
     * server confirms the like.
     */
    override fun likeComment(articleId: String, commentId: String, v: View) {
        service.likeArticleComment(articleId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onLikedComment(commentId, v)
                        }
                )
    }

    /**
     * Mirror of likeComment: the same View is handed back after the like is removed.
     */
    override fun cancelLikeComment(articleId: String, commentId: String, v: View) {
        service.cancelLikeArticleComment(articleId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            view.onCancelLikedComment(commentId, v)
                        }
                )
    }

    /**
     * The service emits a Boolean; false is reported through onError with a fixed message rather
     * than as a like, so the view shows success only on true.
     */
    override fun like(articleId: String) {
        service.likeArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            if (it)
                                view.onLiked()
                            else
                                view.onError("wtf")
                        }
                )
    }

    /**
     * Same Boolean handling as like, for removing the article like.
     */
    override fun cancelLike(articleId: String) {
        service.cancelLikeArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            if (it)
                                view.onCancelLiked()
                            else
                                view.onError("wtf")
                        }
                )
    }

    /**
     * Same Boolean handling as like, for collecting the article.
     */
    override fun collect(articleId: String) {
        service.collectArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            if (it)
                                view.onCollected()
                            else
                                view.onError("wtf")
                        }
                )
    }

    /**
     * Same Boolean handling as like, for removing the article from the collection.
     */
    override fun cancelCollect(articleId: String) {
        service.cancelCollectArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        },
                        onNext = {
                            if (it)
                                view.onCancelCollected()
                            else
                                view.onError("wtf")
                        }
                )
    }


    companion object {
        /**
         * Page size for every comment page request; it lives in the companion, so all presenter
         * instances share it.
         */
        private var DEFAULT_COMMENT_SIZE_PER_PAGE = 50
    }
}
