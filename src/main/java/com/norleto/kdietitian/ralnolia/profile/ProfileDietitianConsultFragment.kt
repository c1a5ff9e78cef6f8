/*
 * Shows a dietitian's four consult options with their prices, availability and description text,
 * and reports the chosen option's ConsultSet to a listener. It is built either from a Profile,
 * whose consult sets are loaded through the presenter, or from a ready list of ConsultSet in the
 * arguments. onCreateView reads the arguments, inflates the layout and calls init, which binds
 * views and click handlers before checkInit loads the data. showConsultSets then fills the views
 * and selects ONCE. Every per-option view array is indexed by ConsultType ordinal.
 */
package com.norleto.kdietitian.ralnolia.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.norleto.kdietitian.R
import com.norleto.kdietitian.ralnolia.bean.Profile
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType
import com.norleto.kdietitian.ralnolia.util.Millis
import com.norleto.kdietitian.ralnolia.widget.ExpandableTextView
import com.norleto.kdietitian.tnecesoc.search.contract.FriendDietitianContract
import com.norleto.kdietitian.tnecesoc.search.presenter.FriendDietitianPresenter

/**
 * Displays all available consult options for a dietitian
 */
class ProfileDietitianConsultFragment : Fragment(), FriendDietitianContract.View {

    private lateinit var profile: Profile
    private lateinit var consultSets: List<ConsultSet>
    /**
     * Holds the list passed in the arguments when there is no profile, while consultSets holds the
     * list last shown and is what highlightSelection searches.
     */
    private lateinit var consultSet: MutableList<ConsultSet>
    private lateinit var layoutConsults: Array<View>
    private lateinit var layoutConsultsDisabled: Array<View>
    private lateinit var consultEssayText: ExpandableTextView
    private lateinit var consultCustomWeeks: TextView
    private lateinit var consultPriceTexts: Array<TextView>
    /**
     * Filled in showConsultSets from each set's extra; a type missing from the list has no entry
     * and reads as null.
     */
    private val consultEssays = HashMap<ConsultType,String?>()
    /**
     * Despite the annotation, both hold color resource ids set in initViews and passed to
     * setBackgroundResource.
     */
    @ColorInt private var consultColorDefault = 0
    @ColorInt private var consultColorPrimary = 0
    private lateinit var onConsultTypeListener: OnConsultTypeListener
    /**
     * Lazy so the presenter is only built after onCreateView has assigned profile; checkInit
     * touches it only in that case.
     */
    private val presenter: FriendDietitianContract.Presenter by lazy {
        FriendDietitianPresenter(this, profile) }

    interface OnConsultTypeListener {
        fun onConsultType(consultSet: ConsultSet)
    }

    companion object {

        /**
         * The "profile" key is what onCreateView checks first to choose the data source.
         */
        fun newInstance(profile: Profile): ProfileDietitianConsultFragment {
            val fragment = ProfileDietitianConsultFragment()
            val args = Bundle()
            args.putSerializable("profile", profile)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(consultSets: ArrayList<ConsultSet>): ProfileDietitianConsultFragment {
            val fragment = ProfileDietitianConsultFragment()
            val args = Bundle()
            args.putSerializable("ConsultSet", consultSets)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * With a profile, the presenter is expected to call showConsultSets back; otherwise the list
     * from the arguments is shown at once.
     */
    private fun checkInit(){
        if (this::profile.isInitialized){
            presenter.getConsultSets()//get consultset after getting profile
        }else{
            showConsultSets(consultSet)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments
        if (args != null) {
            if (args.getSerializable("profile")==null){
                consultSet = args.getSerializable("ConsultSet") as MutableList<ConsultSet>
            }else {
                profile = args.getSerializable("profile") as Profile
            }
        }
        val root = inflater.inflate(R.layout.fragment_profile_dietitian_consult, container, false)
        // Must run after the arguments are read, because checkInit decides its path by whether
        // profile was assigned.
        init(root)
        return root
    }

    override fun showConsultSets(consultSets: List<ConsultSet>) {
        this.consultSets = consultSets
        for (consultSet in consultSets) {
            // The price is truncated, not rounded, so 49.9 shows as "49"; a set with a null type
            // throws here.
            consultPriceTexts[consultSet.type!!.ordinal].text = consultSet.price.toInt().toString()
            consultEssays[consultSet.type] = consultSet.extra
            // Each option has an enabled layout and a disabled twin, and exactly one of the two
            // stays visible.
            if (consultSet.active) {
                layoutConsults[consultSet.type.ordinal].visibility = View.VISIBLE
                layoutConsultsDisabled[consultSet.type.ordinal].visibility = View.GONE
            } else {
                layoutConsults[consultSet.type.ordinal].visibility = View.GONE
                layoutConsultsDisabled[consultSet.type.ordinal].visibility = View.VISIBLE
            }
            // Only the CUSTOM set fills the week count, converting its expiration through
            // Millis.toWeeks.
            if (ConsultType.CUSTOM == consultSet.type) consultCustomWeeks.text = Millis(consultSet.expiration).toWeeks().toString()
        }
        // After every set is applied, ONCE is selected by default, so the listener receives the
        // ONCE set if the list has one.
        highlightSelection(ConsultType.ONCE)
        consultEssayText.setText(String.format(getString(R.string.consult_essay_custom_format), consultEssays[ConsultType.ONCE]))
    }

    /**
     * Initialize the view
     */
    private fun init(root: View) {
        initViews(root)
        root.findViewById<LinearLayout>(R.id.consult_selection_once).setOnClickListener {
            highlightSelection(ConsultType.ONCE)
            consultEssayText.setText(String.format(getString(R.string.consult_essay_custom_format),consultEssays[ConsultType.ONCE]))
        }
        root.findViewById<LinearLayout>(R.id.consult_selection_one_week).setOnClickListener {
            highlightSelection(ConsultType.ONE_WEEK)
            consultEssayText.setText(String.format(getString(R.string.consult_essay_custom_format),consultEssays[ConsultType.ONE_WEEK]))
        }
        root.findViewById<LinearLayout>(R.id.consult_selection_four_weeks).setOnClickListener {
            highlightSelection(ConsultType.FOUR_WEEKS)
            consultEssayText.setText(String.format(getString(R.string.consult_essay_custom_format),consultEssays[ConsultType.FOUR_WEEKS]))
        }
        root.findViewById<LinearLayout>(R.id.consult_selection_custom_duration).setOnClickListener {
            highlightSelection(ConsultType.CUSTOM)
            val customConsultEssay = consultEssays[ConsultType.CUSTOM]
            // The custom option falls back to a fixed string when it has no essay, while the other
            // three always use the format string.
            if (customConsultEssay.isNullOrEmpty()) {
                consultEssayText.setText(R.string.fragment_consult_essay)
            } else {
                consultEssayText.setText(String.format(getString(R.string.consult_essay_custom_format),customConsultEssay))
            }
        }
        // Runs last so that views, arrays and click handlers exist before showConsultSets writes
        // to them.
        checkInit()
    }

    private fun initViews(root: View) {
        consultEssayText = root.findViewById(R.id.consult_essay)
        consultCustomWeeks = root.findViewById(R.id.consult_custom_weeks)
        // Indexed by ordinal, so these entries must follow the order of the ConsultType constants;
        // the same holds for the two arrays below.
        layoutConsults = arrayOf(
                root.findViewById<LinearLayout>(R.id.consult_selection_once),
                root.findViewById<LinearLayout>(R.id.consult_selection_one_week),
                root.findViewById<LinearLayout>(R.id.consult_selection_four_weeks),
                root.findViewById<LinearLayout>(R.id.consult_selection_custom_duration))
        layoutConsultsDisabled = arrayOf(
                root.findViewById<LinearLayout>(R.id.consult_selection_once_disabled),
                root.findViewById<LinearLayout>(R.id.consult_selection_one_week_disabled),
                root.findViewById<LinearLayout>(R.id.consult_selection_four_weeks_disabled),
                root.findViewById<LinearLayout>(R.id.consult_selection_custom_disabled))
        consultPriceTexts = arrayOf(
                root.findViewById<TextView>(R.id.consult_price_once),
                root.findViewById<TextView>(R.id.consult_price_one_week),
                root.findViewById<TextView>(R.id.consult_price_four_weeks),
                root.findViewById<TextView>(R.id.consult_price_custom))
        consultColorDefault = R.color.consult_selection_color_default
        consultColorPrimary = R.color.consult_selection_color_primary
    }

    @SuppressLint("ResourceType")
    private fun highlightSelection(type: ConsultType) {
        // Resetting every background first leaves exactly one option highlighted after the next
        // line.
        for (layoutConsult in layoutConsults) {
            layoutConsult.setBackgroundResource(consultColorDefault)
        }
        layoutConsults[consultTypeToViewIndex(type)].setBackgroundResource(consultColorPrimary)
        // Each set whose type matches notifies the listener, so duplicates give several calls and
        // a missing type gives none; the lateinit listener must already be set.
        for (consultSet in consultSets) {
            if (consultSet.type == type) {
                onConsultTypeListener.onConsultType(consultSet)
            }
        }
    }

    private fun consultTypeToViewIndex(type: ConsultType): Int {
        return type.ordinal
    }

    /**
     * Needs to be called before the view is created, since showConsultSets reaches the listener
     * through highlightSelection.
     */
    fun setOnConsultTypeListener(onConsultTypeListener: OnConsultTypeListener) {
        this.onConsultTypeListener = onConsultTypeListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
