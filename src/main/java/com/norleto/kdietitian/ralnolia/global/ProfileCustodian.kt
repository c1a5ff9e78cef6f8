/*
 * Wraps the FriendService calls and adds the TokenStorer header value to each request. getProfile
 * unwraps the content of each response, while getProfiles and the paged getFriends return the
 * service stream as it comes. The callback form of getFriends starts at page 0 with size 50. Each
 * page's result then triggers the request for the next page, until an empty page arrives.
 */
package com.norleto.kdietitian.ralnolia.global

import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.im.service.FriendService
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

object ProfileCustodian {
  /**
   * Created on first use, so Retrofit builds the service only when one of these calls runs.
   */
  private val service by lazy {
    RestConfig.getDefaultRetrofit().create(FriendService::class.java)
  }

  fun getProfile(username: String): Observable<Profile> {
    return service.getProfile(TokenStorer.getTokenHeaderValue(), username)
      .map { it.content }
  }

  fun getProfiles(usernames: List<String>): Flowable<List<Profile>> {
    return service.getProfiles(TokenStorer.getTokenHeaderValue(), usernames)
  }

  fun getFriends(usernames: List<String>, role: User.Role, page: Int, size: Int): Observable<Page<Profile>> {
    return service.getFriends(TokenStorer.getTokenHeaderValue(), usernames, role, page, size)
  }

  fun getFriends(usernames: List<String>,
                 role: User.Role?,
                 onFirstFetched: (List<Profile>) -> Unit,
                 onLoadMore: (List<Profile>) -> Unit,
                 onFinished: () -> Unit) {
    // Page 0 with 50 items is where paging starts, and only page 0 goes to onFirstFetched.
    mGetFriends(usernames, role, 0, 50, onFirstFetched, onLoadMore, onFinished)
  }

  // Loads page after page until the server returns an empty one.
  private fun mGetFriends(usernames: List<String>,
                          role: User.Role?,
                          page: Int,
                          size: Int,
                          onFirstFetched: (List<Profile>) -> Unit,
                          onLoadMore: (List<Profile>) -> Unit,
                          onFinished: () -> Unit) {
    // Each page's request runs on the io scheduler, and its callbacks run on the Android main
    // thread.
    service.getFriends(TokenStorer.getTokenHeaderValue(), usernames, role, page, size)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onError = {
          it.printStackTrace()
          Errors.error(it.toString())
        },
        onNext = {
          if (page == 0) {
            onFirstFetched(it.content)
          } else {
            onLoadMore(it.content)
          }
          if (it.content.isEmpty()) {
            // The empty page has already been handed to onFirstFetched or onLoadMore. For example,
            // full pages 0 and 1 and an empty page 2 give onFirstFetched, then onLoadMore twice
            // (the second time with an empty list), then onFinished.
            onFinished()

          } else {
            // The next request starts only inside this page's onNext, so pages arrive in order. An
            // error stops the chain, and onFinished is then not called.
            mGetFriends(usernames, role, page + 1, size, onFirstFetched, onLoadMore, onFinished)
          }
        }
      )
  }
}
