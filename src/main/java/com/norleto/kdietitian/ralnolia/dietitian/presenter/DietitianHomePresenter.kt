/*
 * Loads three independent parts of the dietitian home screen: general info, the current user's
 * articles, and friends grouped by relation status. Each load runs on IO, delivers on the main
 * thread, and sends failures through one shared handler. The friend load turns consulting profiles
 * into preview items carrying weight change, BMI and body-fat rate, and also passes the counts of
 * the consulting and confirmation groups. Loading articles needs ProfileCacheManager to hold a
 * profile already.
 */
package com.norleto.kdietitian.ralnolia.dietitian.presenter

import com.norleto.kdietitian.ralnolia.article.model.ArticleService
import com.norleto.kdietitian.ralnolia.bean.DietPlan
import com.norleto.kdietitian.ralnolia.bean.Health
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.dietitian.contract.DietitianHomeContract
import com.norleto.kdietitian.ralnolia.dietitian.model.DietitianService
import com.norleto.kdietitian.ralnolia.dietitian.model.RelationService
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.health.util.HealthCalculator
import com.norleto.kdietitian.ralnolia.user.bean.FriendPreviewItem
import com.norleto.kdietitian.ralnolia.util.DateHelper
import com.norleto.kdietitian.ralnolia.util.RestConfig
import com.norleto.kdietitian.ralnolia.util.TokenStorer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Date

class DietitianHomePresenter(
    private val view: DietitianHomeContract.View
) : DietitianHomeContract.Presenter {

    private val dietitianService by DietitianService
    private val articleService by ArticleService
    /**
     * Unlike the two delegated services, this Retrofit client is built once, when the presenter is
     * constructed.
     */
    private val relationService = RestConfig.getDefaultRetrofit().create(RelationService::class.java)

    /**
     * Shared by all three loads, so every failure reaches the view the same way, as the
     * exception's toString text.
     */
    private val onError: (Throwable) -> Unit = { it: Throwable -> it.printStackTrace(); view.onError(it.toString()) }

    override fun loadGeneralInfo() {
        dietitianService.getGeneralInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = onError,
                onNext = {
                    view.onLoadedGeneralInfo(it.content)
                }
            )
    }

    override fun loadRelatedArticles() {
        // The username comes from the cached profile at call time, with the arguments 0 and 5
        // passed as given.
        articleService.getArticlesOf(ProfileCacheManager.getProfile().username, 0, 5)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = onError,
                onNext = {
                    view.onLoadedRelatedArticles(it.content)
                }
            )
    }

    override fun loadSpecialFriendGroups() {
        // The token header value is read fresh for each request.
        relationService.groupUsersByRelationStatus(TokenStorer.getTokenHeaderValue())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = onError,
                onNext = {
                    view.onLoadedSpecialFriendGroups(
                        it.content.consulting.map { it.toFriendsPreviewItem() },
                        it.content.consulting.size,
                        it.content.confirmation.size
                    )
                }
            )
    }

    private fun Profile.toFriendsPreviewItem(): FriendPreviewItem {
        return FriendPreviewItem()
            .setProfile(this)
            .setNickname(nickname)
            .setAvatarUrl(avatarUrl)
            .setWeightDelta(weightDelta(recentDietPlan))
            .setBmi(bmi(this.health))
            .setBfRate(bfRate(this))
    }

    /**
     * Height is divided by 100 before use, so 170 becomes 1.7. A null birthday makes the !! throw
     * inside onNext, and RxJava then sends that exception to the onError handler.
     */
    private fun bfRate(profile: Profile): Float {
        return HealthCalculator.baseCalculator.calBodyFatRate(
            profile.health.height / 100f,
            profile.health.weight,
            DateHelper.calAge(Date(profile.birthday!!)),
            profile.gender
        )
    }

    private fun bmi(health: Health) = HealthCalculator.baseCalculator.calBMI(
        health.height / 100f,
        health.weight
    )

    /**
     * Positive when weight has dropped: a start of 80 and a current of 77 give 3.
     */
    private fun weightDelta(recent: DietPlan) = recent.startWeight - recent.currentWeight
}
