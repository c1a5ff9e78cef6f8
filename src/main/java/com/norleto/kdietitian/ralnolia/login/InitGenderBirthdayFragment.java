/*
 * Collects gender and birthday for a new profile and hands both to the host activity. ButterKnife
 * binds the three date pickers and the two label colours in onCreateView, and
 * BirthdayPickerAdapter turns the pickers into a date. The gender lives in selectedGender, which
 * the highlight methods set together with the icons and label colours. Optional arguments preset
 * the date and the gender. The next button refuses a future date and otherwise calls the listener,
 * which is taken from the host in onAttach and cleared in onDetach; the binding is released in
 * onDestroyView.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.util.WbNumberPickerView;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.widget.BirthdayPickerAdapter;

/**
 * First step of initialising a profile: pick a gender and a birthday. The pickers and the two
 * colours are bound by the committed InitGenderBirthdayFragment_ViewBinding; the choice is handed to
 * the host activity, which must implement OnFragmentInteractionListener.
 */
public class InitGenderBirthdayFragment extends Fragment {

    private static final String ARG_GENDER = "gender";
    private static final String ARG_BIRTHDAY = "birthday";

    /**
     * Filled by ButterKnife.bind in onCreateView, so these are unset before that call and after
     * unbind.
     */
    @BindView(R.id.profile_year_picker) WbNumberPickerView yearPicker;
    @BindView(R.id.profile_month_picker) WbNumberPickerView monthPicker;
    @BindView(R.id.profile_day_picker) WbNumberPickerView dayPicker;
    /**
     * Label colour for the chosen gender; colorNotSelected goes to the other label.
     */
    @BindColor(R.color.defaultText) int colorSelected;
    @BindColor(R.color.colorSubtitle) int colorNotSelected;

    private ImageView maleImage;
    private TextView maleText;
    private ImageView femaleImage;
    private TextView femaleText;

    private Unbinder unbinder;
    private BirthdayPickerAdapter birthdayPickerAdapter;
    private OnFragmentInteractionListener listener;

    /**
     * Kept in step with the highlighted icons by highlightMale and highlightFemale; male is the
     * default unless the arguments name female.
     */
    private User.Gender selectedGender = User.Gender.male;

    public InitGenderBirthdayFragment() {
        // Required empty public constructor
    }

    public static InitGenderBirthdayFragment newInstance() {
        return new InitGenderBirthdayFragment();
    }

    /**
     * Starts the pickers at a known gender and birthday (epoch milliseconds); a null gender keeps
     * male and a null birthday keeps the pickers' default date.
     */
    public static InitGenderBirthdayFragment newInstance(User.Gender gender, Long birthday) {
        InitGenderBirthdayFragment fragment = new InitGenderBirthdayFragment();
        Bundle args = new Bundle();
        // Absent keys, not null values, mark what was not given; onCreateView checks the birthday
        // with containsKey and compares the gender directly.
        if (gender != null) args.putSerializable(ARG_GENDER, gender);
        if (birthday != null) args.putLong(ARG_BIRTHDAY, birthday);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_init_gender_birthday, container, false);
        // The binding must come before BirthdayPickerAdapter is built, since the adapter takes the
        // bound pickers.
        unbinder = ButterKnife.bind(this, rootView);

        maleImage = rootView.findViewById(R.id.init_male_img);
        maleText = rootView.findViewById(R.id.init_male_txt);
        femaleImage = rootView.findViewById(R.id.init_female_img);
        femaleText = rootView.findViewById(R.id.init_female_txt);
        Button nextButton = rootView.findViewById(R.id.init_gender_birthday_next);

        birthdayPickerAdapter = new BirthdayPickerAdapter(yearPicker, monthPicker, dayPicker);

        Bundle args = getArguments();
        // Without a birthday argument, the pickers keep whatever date BirthdayPickerAdapter starts
        // them on.
        if (args != null && args.containsKey(ARG_BIRTHDAY)) {
            birthdayPickerAdapter.setDate(args.getLong(ARG_BIRTHDAY));
        }
        // Anything but female, including no arguments at all, highlights male, which also sets
        // selectedGender explicitly.
        if (args != null && args.getSerializable(ARG_GENDER) == User.Gender.female) {
            highlightFemale();
        } else {
            highlightMale();
        }

        // The icon and label of each gender share one listener, so a tap on either selects that
        // gender.
        View.OnClickListener male = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightMale();
            }
        };
        View.OnClickListener female = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightFemale();
            }
        };
        maleImage.setOnClickListener(male);
        maleText.setOnClickListener(male);
        femaleImage.setOnClickListener(female);
        femaleText.setOnClickListener(female);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        return rootView;
    }

    private void onNext() {
        // Converted to epoch milliseconds, the form in which the listener receives it and in which
        // it is compared with the clock.
        long birthday = birthdayPickerAdapter.parseDate().getTime();
        // A birthday in the future is refused.
        if (birthday > System.currentTimeMillis()) {
            WbToastFactory.create(R.string.please_set_an_appropriate_date).show();
            return;
        }
        // There is no listener after onDetach, so a tap at that point does nothing.
        if (listener != null) {
            listener.initGenderBirthday(selectedGender, birthday);
        }
    }

    /**
     * Sets the gender and swaps both icons and both label colours, so exactly one gender looks
     * selected.
     */
    private void highlightMale() {
        selectedGender = User.Gender.male;
        maleImage.setImageResource(R.drawable.ic_male_blue_128dp);
        maleText.setTextColor(colorSelected);
        femaleImage.setImageResource(R.drawable.ic_female_black_128dp);
        femaleText.setTextColor(colorNotSelected);
    }

    private void highlightFemale() {
        selectedGender = User.Gender.female;
        maleImage.setImageResource(R.drawable.ic_male_black_128dp);
        maleText.setTextColor(colorNotSelected);
        femaleImage.setImageResource(R.drawable.ic_female_pink_128dp);
        femaleText.setTextColor(colorSelected);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host lacks the listener, rather than later on a tap.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded so a second call after unbinding does nothing; unbind releases the bound views
        // together with the view hierarchy.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public interface OnFragmentInteractionListener {
        /**
         * @param birthday local midnight of the picked day, epoch milliseconds
         */
        void initGenderBirthday(User.Gender gender, long birthday);
    }
}
