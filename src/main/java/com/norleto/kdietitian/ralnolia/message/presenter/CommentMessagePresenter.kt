/*
 * Drives a comment-message screen for one topic by fetching pages of 10 on an IO thread and
 * delivering their content on the main thread. load restarts from page 0 and replaces the list,
 * loadMore appends the next page, and readReceipt marks the topic read. Every failure prints its
 * stack trace and passes its text to the view.
 */
package com.norleto.kdietitian.ralnolia.message.presenter

import com.norleto.kdietitian.ralnolia.message.bean.CommentMessage
import com.norleto.kdietitian.ralnolia.message.contract.CommentMessageContract
import com.norleto.kdietitian.ralnolia.message.model.CommentMessageService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CommentMessagePresenter(private val view: CommentMessageContract.View, private val topic: CommentMessage.Topic) :
    CommentMessageContract.Presenter {
    /**
     * Index of the next page to request, shared by load and loadMore.
     */
    private var page: Int = 0
    private val service: CommentMessageService by CommentMessageService
    private val size = 10

    private val onError: (Throwable) -> Unit = {
        it.printStackTrace()
        view.onError(it.toString())
    }
    override fun load() {
        page = 0
        // page++ sends 0 and leaves page at 1, so the first loadMore then requests page 1.
        service.getCommentMessages(page++, size, topic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = onError,
                onNext = {
                    view.onLoaded(it.content)

                })
    }

    override fun loadMore() {
        service.getCommentMessages(page++, size, topic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = onError,
                onNext = {
                    view.onLoadedMore(it.content)

                })
    }


    override fun readReceipt() {
        service.readReceipt(topic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = onError)
    }
}
