/*
 * Shows the user's cached profile and starting health figures in one tab: avatar, nickname, gender
 * icon, age, birthday, initial height and weight, BMI and body-fat rate with their level labels.
 * setupData reads everything fresh from ProfileCacheManager and HealthCalculator and writes it
 * into the inflated view. It runs when the view is built and again on each onResume, so edits made
 * in the two edit screens launched from this tab appear on return. Each value is formatted or
 * looked up by a small parse helper that setupData calls.
 */
package com.norleto.kdietitian.ralnolia.health

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.health.util.HealthCalculator
import com.norleto.kdietitian.ralnolia.util.AvatarHelper
import com.norleto.kdietitian.ralnolia.util.float1
import com.norleto.kdietitian.ralnolia.util.float2
import com.norleto.kdietitian.ralnolia.util.DateHelper
import java.text.SimpleDateFormat
import java.util.Locale

class PhysicalHealthRegistrationTabFragment : Fragment() {
    companion object {
        fun newInstance(): PhysicalHealthRegistrationTabFragment {
            return PhysicalHealthRegistrationTabFragment()
        }

        /**
         * Built once, when the companion is first used, so the application instance must already
         * exist then; it keeps the default locale of that moment and takes its pattern from a
         * string resource.
         */
        private val birthdayFormat = SimpleDateFormat(KDApplication.getInstance().getString(R.string.format_birthday), Locale.getDefault())
        /**
         * Four labels each, so the level index from HealthCalculator must be 0 to 3 or the lookup
         * throws.
         */
        private val bmiLevels = arrayOf(R.string.bmi_level1, R.string.bmi_level2, R.string.bmi_level3, R.string.bmi_level4)
        private val bfRateLevels = arrayOf(R.string.bfrate_level1, R.string.bfrate_level2, R.string.bfrate_level3, R.string.bfrate_level4)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_physical_health_registration_tab, container, false)
        init(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // view is null after the view is destroyed, and let then skips the refresh; otherwise the
        // profile is re-read so changes saved in the edit activities show on return.
        view?.let { setupData(it) }
    }

    /**
     * Click listeners are attached only here, once per created view; onResume refreshes only the
     * data.
     */
    private fun init(view: View) {
        setupData(view)
        view.findViewById<TextView>(R.id.edit_gender_birthday).setOnClickListener { EditGenderBirthdayActivity.launch(view.context) }
        view.findViewById<TextView>(R.id.edit_init_height_weight).setOnClickListener { EditInitHeightWeightActivity.launch(view.context) }
    }

    private fun setupData(view: View) {
        val profile = ProfileCacheManager.getProfile()
        // The avatar is loaded by AvatarHelper without the profile, so it does not depend on the
        // cached profile read above.
        AvatarHelper.loadAvatar(view.findViewById(R.id.iv_avatar_content))
        view.findViewById<TextView>(R.id.nickname_text).text = profile.nickname
        view.findViewById<ImageView>(R.id.gender_image).setImageResource(parseGenderImageRes(profile))
        view.findViewById<TextView>(R.id.age_text).text = parseAgeString(profile)
        view.findViewById<TextView>(R.id.birthday_text).text = parseBirthdayString(profile)
        view.findViewById<TextView>(R.id.height_text).text = parseHeightString(profile)
        view.findViewById<TextView>(R.id.weight_text).text = parseWeightString(profile)
        view.findViewById<TextView>(R.id.bmi_value_text).text = parseBmiString()
        view.findViewById<TextView>(R.id.bmi_level_text).setText(parseBmiLevelStringRes())
        view.findViewById<TextView>(R.id.bf_rate_value_text).text = parseBfRateString()
        view.findViewById<TextView>(R.id.bf_rate_level_text).setText(parseBfRateLevelStringRes())
    }

    private fun parseGenderImageRes(profile: Profile): Int {
        // Any gender other than male gets the female icon.
        return if (profile.gender == User.Gender.male) R.drawable.ic_male else R.drawable.ic_female
    }

    private fun parseAgeString(profile: Profile): String {
        return DateHelper.calAge(profile.birthday).toString()
    }

    private fun parseBirthdayString(profile: Profile): String {
        return birthdayFormat.format(profile.birthday)
    }

    private fun parseHeightString(profile: Profile): String {
        // The number formatted by float1 gets the cm unit appended; the weight below gets kg the
        // same way.
        return "${profile.health.height0.float1()}cm"
    }

    private fun parseWeightString(profile: Profile): String {
        return "${profile.health.weight0.float1()}kg"
    }

    private fun parseBmiString(): String {
        // BMI and body-fat figures come straight from HealthCalculator, not from the profile
        // passed to the other helpers, so these take no argument.
        return HealthCalculator.initBmi().float2()
    }

    private fun parseBfRateString(): String {
        return "${HealthCalculator.initBfRate().float2()}%"
    }

    @StringRes
    private fun parseBmiLevelStringRes(): Int {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException; the body-fat lookup below
        // has the same range.
        return bmiLevels[HealthCalculator.initBmiLevel()]
    }

    @StringRes
    private fun parseBfRateLevelStringRes(): Int {
        return bfRateLevels[HealthCalculator.initBfRateLevel()]
    }
}
