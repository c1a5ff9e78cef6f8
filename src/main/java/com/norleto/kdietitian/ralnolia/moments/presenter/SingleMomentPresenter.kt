/*
 * Sends like, unlike, post-comment and delete-comment requests for one moment, each with the
 * stored token header, running on an I/O thread and reporting back on the main thread. The view is
 * updated from each reply's content, as a like state or a full replacement comment list, rather
 * than from what was requested. All failures go to one shared handler that prints the stack trace
 * and passes the error text to the view.
 */
package com.norleto.kdietitian.ralnolia.moments.presenter

import com.norleto.kdietitian.ralnolia.bean.Moment
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.moments.contract.SingleMomentContract
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import com.norleto.kdietitian.tnecesoc.moments.service.MomentService
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class SingleMomentPresenter(private val view: SingleMomentContract.View, private val momentId: String) : SingleMomentContract.Presenter {

    private val service: MomentService = RetrofitHelper.getDefaultRetrofit().create(MomentService::class.java)

    private val onError: (Throwable) -> Unit = {
        it.printStackTrace()
        view.onError(it.toString())
    }

    /**
     * true calls postLike2 and false calls cancelLike2. The state sent to the view is the negation
     * of checkNotLiked on the reply content for the cached profile's username, so it reflects the
     * server's answer.
     */
    override fun like(like: Boolean) {
        (if (like) service.postLike2(TokenStorer.getTokenHeaderValue(), momentId)
        else service.cancelLike2(TokenStorer.getTokenHeaderValue(), momentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = onError, onNext = {
                    view.onChangedLikeState(!Moment.checkNotLiked(it.content, ProfileCacheManager.getProfile().username))
                })
    }

    override fun postComment(content: String, replyTo: String?) {
        // replyTo is put into the form unchanged, including when it is null.
        service.postComment2(TokenStorer.getTokenHeaderValue(), momentId, MomentService.CommentForm(content, replyTo))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = onError, onNext = {
                view.onReplaceComments(it.content.comments)
            })
    }

    override fun deleteComment(commentId: String) {
        service.deleteComment2(TokenStorer.getTokenHeaderValue(), momentId, commentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = onError, onNext = {
                view.onReplaceComments(it.content.comments)
            })
    }
}
