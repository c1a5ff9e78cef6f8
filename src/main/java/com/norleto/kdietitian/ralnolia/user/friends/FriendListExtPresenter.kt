/*
 * Loads two paged friend lists, dietitians and normal users, by passing the cached friend IDs to
 * ProfileCustodian.getFriends with a role filter. Each request runs on the IO scheduler and
 * reports to the view on the main thread. install fills both lists from page zero, and the
 * loadMore methods append later pages. Two counters track the next page of each list, and every
 * subscription goes into one CompositeDisposable that uninstall clears.
 */
package com.norleto.kdietitian.ralnolia.user.friends

import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.global.ProfileCustodian
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class FriendListExtPresenter(private val view: FriendListExtContract.View) : FriendListExtContract.Presenter {
    /**
     * Page size sent with every request, for both lists.
     */
    private val size: Int = 10
    /**
     * Next dietitian page to request; it moves forward when the request is sent, not when it
     * succeeds.
     */
    private var dietitianListPage: Int = 0
    private var normalListPage: Int = 0
    /**
     * Holds every live request so uninstall can cancel them together.
     */
    private val requests = CompositeDisposable()

    override fun install() {
        // Both requests below share this one read of the friend ID cache.
        val ids = TIMFriendship.getInstance().getFriendListCache()

        dietitianListPage = 0
        normalListPage = 0
        // Post-increment sends page 0 and leaves the counter at 1, so the first loadMoreDietitians
        // asks for page 1.
        ProfileCustodian.getFriends(ids, User.Role.dietitian, dietitianListPage++, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { view.loadDietitianList(it.content, it.isLast) },
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        }
                ).addTo(requests)

        ProfileCustodian.getFriends(ids, User.Role.normal, normalListPage++, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { view.loadNormalUserList(it.content, it.isLast) },
                        onError = {
                            it.printStackTrace()
                            view.onError(it.toString())
                        }
                ).addTo(requests)
    }

    override fun uninstall() {
        // Disposing stops pending results from reaching the view, and clear keeps the container
        // usable, so install can run again.
        requests.clear()
    }

    /**
     * Appends the next page, so two calls made before any reply ask for consecutive pages, for
     * example 1 and then 2.
     */
    override fun loadMoreDietitians() {
        val ids = TIMFriendship.getInstance().getFriendListCache()

        // Each call advances the counter before the response arrives; a failed request steps it
        // back so the same page is asked for again.
        ProfileCustodian.getFriends(ids, User.Role.dietitian, dietitianListPage++, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { view.addDietitianList(it.content, it.isLast) },
                        onError = {
                            dietitianListPage--
                            it.printStackTrace()
                            view.onError(it.toString())
                        }
                ).addTo(requests)
    }

    /**
     * Works like loadMoreDietitians for normal users and also steps the counter back on failure.
     */
    override fun loadMoreUsers() {
        val ids = TIMFriendship.getInstance().getFriendListCache()

        ProfileCustodian.getFriends(ids, User.Role.normal, normalListPage++, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { view.addNormalUserList(it.content, it.isLast) },
                        onError = {
                            normalListPage--
                            it.printStackTrace()
                            view.onError(it.toString())
                        }
                ).addTo(requests)
    }
}
