/*
 * Screen for editing the cached profile's gender and birthday. init fills the screen from
 * ProfileCacheManager. The two highlight methods both restyle the gender choices and set
 * selectedGender, so what is shown and what is sent stay in step. The finish button turns the
 * picker date into milliseconds and passes it with the gender to the presenter, which answers
 * through onSuccessful or onError.
 */
package com.norleto.kdietitian.ralnolia.health

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.KDApplication
import com.norleto.kdietitian.ralnolia.aspect.toolbar.WbToolbar
import com.norleto.kdietitian.ralnolia.bean.User
import com.norleto.kdietitian.ralnolia.global.Errors
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager
import com.norleto.kdietitian.ralnolia.health.contract.EditGenderBirthdayContract
import com.norleto.kdietitian.ralnolia.health.presenter.EditGenderBirthdayPresenter
import com.norleto.kdietitian.ralnolia.util.WbToastFactory
import com.norleto.kdietitian.ralnolia.widget.BirthdayPickerAdapter
import kotlinx.android.synthetic.main.activity_edit_gender_birthday.*
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class EditGenderBirthdayActivity : AppCompatActivity(), EditGenderBirthdayContract.View {
  /**
   * The presenter gets this activity as its view, and it is created before the layout exists.
   */
  private val presenter = EditGenderBirthdayPresenter(this)
  /**
   * Starts as male, but init replaces it with the profile's gender through a highlight call before
   * any click can be handled.
   */
  private var selectedGender: User.Gender = User.Gender.male

  @WbToolbar(R.string.profile)
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before init, because init and the lazy picker adapter reach the
    // synthetic views.
    setContentView(R.layout.activity_edit_gender_birthday)

    init()
  }

  override fun onSuccessful() {
    WbToastFactory.toast(R.string.profile_modification_success)
    finish()
  }

  override fun onError(msg: String) {
    Errors.error(msg)
  }

  private fun init() {
    val profile = ProfileCacheManager.getProfile()
    // Any gender other than male is shown as female.
    if (profile.gender == User.Gender.male) {
      highlightMale()
    } else {
      highlightFemale()
    }
    birthdayPickerAdapter.setDate(profile.birthday)
    male_img.setOnClickListener { highlightMale() }
    male_txt.setOnClickListener { highlightMale() }
    female_img.setOnClickListener { highlightFemale() }
    female_txt.setOnClickListener { highlightFemale() }
    finish_btn.setOnClickListener {
      val date = birthdayPickerAdapter.parseDate()
      val time = date.time

      // A birthday later than now is rejected with a toast and nothing is sent, while a time equal
      // to now is accepted.
      if (time > System.currentTimeMillis()) {
        WbToastFactory.toast(R.string.please_set_an_appropriate_date)
      } else {
        presenter.update(selectedGender, time)
      }
    }
  }

  private fun highlightMale() {
    male_img.imageResource = R.drawable.ic_male_blue_128dp
    male_txt.textColor = colorSelected
    female_img.imageResource = R.drawable.ic_female_black_128dp
    female_txt.textColor = colorNotSelected
    selectedGender = User.Gender.male
  }

  private fun highlightFemale() {
    male_img.imageResource = R.drawable.ic_male_black_128dp
    male_txt.textColor = colorNotSelected
    female_img.imageResource = R.drawable.ic_female_pink_128dp
    female_txt.textColor = colorSelected
    selectedGender = User.Gender.female
  }

  /**
   * Lazy, so the three pickers are looked up only after setContentView, and its first use is in
   * init.
   */
  private val birthdayPickerAdapter by lazy {
    BirthdayPickerAdapter(year_picker, month_picker, day_picker)
  }

  companion object {
    /**
     * Read once from the application context when the companion first loads, and shared by every
     * instance of the screen.
     */
    private val colorSelected = ContextCompat.getColor(KDApplication.getInstance(), R.color.light_green)
    private val colorNotSelected = ContextCompat.getColor(KDApplication.getInstance(), R.color.grayish_black)

    fun launch(context: Context) {
      context.startActivity<EditGenderBirthdayActivity>()
    }
  }

}
