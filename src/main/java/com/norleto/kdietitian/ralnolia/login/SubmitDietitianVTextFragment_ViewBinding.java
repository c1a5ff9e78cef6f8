/*
 * Looks up the views of a SubmitDietitianVTextFragment inside a given root view, stores them in
 * the fragment's fields, and clears those fields again on unbind. The constructor does every
 * lookup at once, so a missing id or a view of the wrong type fails while binding rather than on
 * later use. Each binding object can be unbound only once.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleto.kdietitian.R;

public class SubmitDietitianVTextFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields get filled. Unbind sets this to null, which is how a second unbind
     * is detected.
     */
    private SubmitDietitianVTextFragment target;

    /**
     * Must run on the UI thread because it reads the view hierarchy. The string given to each
     * lookup only names the field in the error raised when the id is missing or the view has
     * another type.
     */
    @UiThread
    public SubmitDietitianVTextFragment_ViewBinding(SubmitDietitianVTextFragment target, View source) {
        this.target = target;

        target.hospitalRadioGroup = Utils.findRequiredViewAsType(source, R.id.hospital_radio_group, "field 'hospitalRadioGroup'", RadioGroup.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", EditText.class);
        target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", EditText.class);
        target.officeText = Utils.findRequiredViewAsType(source, R.id.office_text, "field 'officeText'", EditText.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextInputEditText.class);
        target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", Button.class);
        target.cancelSignUp = Utils.findRequiredViewAsType(source, R.id.cancel_sign_up, "field 'cancelSignUp'", Button.class);
        target.tvTakePhoto = Utils.findRequiredViewAsType(source, R.id.tv_take_photo, "field 'tvTakePhoto'", TextView.class);
        target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
        // Gathers six radio buttons into one array in the order listed, so the fragment can index
        // them: index 0 is hospital_first_grade and index 5 is hospital_no_grade. All six share
        // one field label for error messages.
        target.hospitalRadioButtons = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.hospital_first_grade, "field 'hospitalRadioButtons'", RadioButton.class),
            Utils.findRequiredViewAsType(source, R.id.hospital_second_grade, "field 'hospitalRadioButtons'", RadioButton.class),
            Utils.findRequiredViewAsType(source, R.id.hospital_third_grade, "field 'hospitalRadioButtons'", RadioButton.class),
            Utils.findRequiredViewAsType(source, R.id.hospital_professional, "field 'hospitalRadioButtons'", RadioButton.class),
            Utils.findRequiredViewAsType(source, R.id.hospital_company, "field 'hospitalRadioButtons'", RadioButton.class),
            Utils.findRequiredViewAsType(source, R.id.hospital_no_grade, "field 'hospitalRadioButtons'", RadioButton.class));
        // Puts the five photo slots dietitian_add_photo_1 through dietitian_add_photo_5 at indexes
        // 0 to 4 of addPhotoViews.
        target.addPhotoViews = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_1, "field 'addPhotoViews'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_2, "field 'addPhotoViews'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_3, "field 'addPhotoViews'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_4, "field 'addPhotoViews'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.dietitian_add_photo_5, "field 'addPhotoViews'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitDietitianVTextFragment target = this.target;
        // A binding can be cleared only once. A second unbind throws instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the fragment's references to its views. This binding set
        // no listeners, so the fields are all it has to clear.
        target.hospitalRadioGroup = null;
        target.nameText = null;
        target.emailText = null;
        target.officeText = null;
        target.titleText = null;
        target.nextStep = null;
        target.cancelSignUp = null;
        target.tvTakePhoto = null;
        target.tvHospitalName = null;
        target.hospitalRadioButtons = null;
        target.addPhotoViews = null;
    }
}
