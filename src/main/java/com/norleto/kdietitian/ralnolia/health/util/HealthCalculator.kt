/*
 * Derives BMI, body-fat rate and their level codes from the profile cached by ProfileCacheManager,
 * handing every formula to one shared HealthCalculatorImpl. Each call reads the profile again, so
 * results follow the latest cached data. The level functions recompute the raw value first and
 * then classify it.
 */
package com.norleto.kdietitian.ralnolia.health.util

import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.user.model.HealthCalculatorImpl
import com.norleto.kdietitian.ralnolia.util.DateHelper

object HealthCalculator {
    val baseCalculator: com.norleto.kdietitian.ralnolia.user.model.HealthCalculator = HealthCalculatorImpl()

    fun initBmi(): Float {
        val profile = ProfileCacheManager.getProfile()
        return baseCalculator.calBMI(profile.health.height0 / 100, profile.health.weight0)
    }

    fun initBfRate(): Float {
        val profile = ProfileCacheManager.getProfile()
        // The profile must have a birthday, because a null birthday throws here and in
        // initBfRateLevel.
        return baseCalculator.calBodyFatRate(profile.health.height0 / 100, profile.health.weight0, DateHelper.calAge(profile.birthday!!), profile.gender)
    }

    fun initBmiLevel(): Int {
        return baseCalculator.parseBMILevel(initBmi())
    }

    fun initBfRateLevel(): Int {
        val profile = ProfileCacheManager.getProfile()
        return baseCalculator.parseBodyFatRateLevel(initBfRate(), profile.gender, DateHelper.calAge(profile.birthday!!))
    }
}
