/*
 * Collects the first step of a dietitian verification form: title, office, real name, email,
 * hospital kind and at least one photo. It hands them to the host activity through
 * OnFragmentInteractionListener. The host must implement that interface, or onAttach throws.
 * onCreateView binds the views and then runs init, which wires the listeners and builds a
 * WbImageSelector. Activity results and permission results are forwarded to that selector, and it
 * is destroyed in onDestroy. The cancel button asks for confirmation before asking the host to
 * delete the account.
 */
package com.norleto.kdietitian.ralnolia.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.DietitianV;
import com.norleto.kdietitian.ralnolia.util.InputChecker;
import com.norleto.kdietitian.ralnolia.util.WbImageSelector;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

import java.util.List;

public class SubmitDietitianVTextFragment extends Fragment implements View.OnClickListener {

  @BindView(R.id.next_step) Button nextStep;
  @BindView(R.id.cancel_sign_up) Button cancelSignUp;
  @BindView(R.id.tv_take_photo) TextView tvTakePhoto;
  @BindView(R.id.et_title) TextInputEditText titleText;
  @BindView(R.id.et_hospital_office) EditText officeText;
  @BindView(R.id.et_real_name) EditText nameText;
  @BindView(R.id.et_email) EditText emailText;
  @BindView(R.id.dietitian_hospital_name) TextView tvHospitalName;
  @BindView(R.id.dietitian_hospital_group) RadioGroup hospitalRadioGroup;
  /**
   * Order matters: readDietitianAuthQueryFormTexts reads the hospital name by position, 0 to 5, in
   * exactly this id order.
   */
  @BindViews({
      R.id.hospital_first_grade,
      R.id.hospital_second_grade,
      R.id.hospital_third_grade,
      R.id.hospital_professional,
      R.id.hospital_company,
      R.id.hospital_no_grade
  }) RadioButton[] hospitalRadioButtons;
  /**
   * Handed to WbImageSelector in init, which works with these five views.
   */
  @BindViews({
      R.id.dietitian_add_photo_1,
      R.id.dietitian_add_photo_2,
      R.id.dietitian_add_photo_3,
      R.id.dietitian_add_photo_4,
      R.id.dietitian_add_photo_5
  }) ImageView[] addPhotoViews;
  /**
   * Set in onCreateView and used in onDestroyView to release the bound views.
   */
  private Unbinder unbinder;
  /**
   * The host activity. It is set in onAttach and cleared in onDetach.
   */
  private OnFragmentInteractionListener listener;
  /**
   * Built in init after binding, because the builder needs addPhotoViews.
   */
  private WbImageSelector wbImageSelector;

  public SubmitDietitianVTextFragment() {
    // Required empty public constructor
  }

  public static SubmitDietitianVTextFragment newInstance() {
    return new SubmitDietitianVTextFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_submit_dietitian_v, container, false);
    // Binding must come before init, since init uses the bound fields.
    unbinder = ButterKnife.bind(this, rootView);
    init();
    return rootView;
  }

  private void init() {
    // Listeners are attached before the default check below, so that check also sets the
    // tvHospitalName label.
    for (RadioButton rb : hospitalRadioButtons) {
      rb.setOnCheckedChangeListener(checkedChangeListener);
    }
    // Starts on the first grade, which sets the label through checkedChangeListener.
    hospitalRadioGroup.check(R.id.hospital_first_grade);
    nextStep.setOnClickListener(this);
    cancelSignUp.setOnClickListener(this);
    tvTakePhoto.setOnClickListener(this);
    wbImageSelector = new WbImageSelector.Builder().with(this).addPhotoViews(addPhotoViews).shouldSelfHelp().shouldAddTransferee().autoFit().build();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      // A host without the interface fails here, at attach time, rather than later on a click.
      throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  /**
   * Changes the label next to the name field to match the kind of practice chosen. The three
   * hospital grades share one label, and that label is also the fallback.
   */
  CompoundButton.OnCheckedChangeListener checkedChangeListener = new RadioButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      // Each change fires for the button losing its check as well as the one gaining it; only the
      // newly checked button sets the label.
      if (isChecked) {
        String hospitalName;
        switch (compoundButton.getId()) {
          case R.id.hospital_first_grade:
          case R.id.hospital_second_grade:
          case R.id.hospital_third_grade:
            hospitalName = "所在科室";
            break;
          case R.id.hospital_professional:
            hospitalName = "专业团队";
            break;
          case R.id.hospital_company:
            hospitalName = "公司机构";
            break;
          case R.id.hospital_no_grade:
            hospitalName = "个人执业";
            break;
          default:
            hospitalName = "所在科室";
            break;
        }
        tvHospitalName.setText(hospitalName);
      }
    }
  };

  /**
   * Returns a filled DietitianV, or null at the first failed check, in this order: office empty,
   * name empty, email empty, email invalid, no hospital kind, no photo. The empty-field checks set
   * an error on the field and focus it. For example, with office filled but name empty, nameText
   * shows its error and null is returned. Title is never checked and may be empty.
   */
  private DietitianV readDietitianAuthQueryFormTexts() {
    String hospitalName;
    DietitianV dietitianV = null;
    if (TextUtils.isEmpty(officeText.getText())) {
      officeText.setError(getResources().getString(R.string.msg_hospital_office_empty));
      officeText.requestFocus();
    } else if (TextUtils.isEmpty(nameText.getText())) {
      nameText.setError(getResources().getString(R.string.msg_input_real_name));
      nameText.requestFocus();
    } else if (TextUtils.isEmpty(emailText.getText())) {
      emailText.setError(getResources().getString(R.string.msg_null_email));
      emailText.requestFocus();
    } else if (InputChecker.isEmailValid(emailText)) {
      // The stored hospital value is the checked button's visible text, not the label set by
      // checkedChangeListener.
      switch (hospitalRadioGroup.getCheckedRadioButtonId()) {
        case R.id.hospital_first_grade:
          hospitalName = hospitalRadioButtons[0].getText().toString();
          break;
        case R.id.hospital_second_grade:
          hospitalName = hospitalRadioButtons[1].getText().toString();
          break;
        case R.id.hospital_third_grade:
          hospitalName = hospitalRadioButtons[2].getText().toString();
          break;
        case R.id.hospital_professional:
          hospitalName = hospitalRadioButtons[3].getText().toString();
          break;
        case R.id.hospital_company:
          hospitalName = hospitalRadioButtons[4].getText().toString();
          break;
        case R.id.hospital_no_grade:
          hospitalName = hospitalRadioButtons[5].getText().toString();
          break;
        // With no button checked, nothing is built and null is returned.
        default:
          return dietitianV;
      }
      // At least one selected photo is required; with none, a toast is shown and null is returned.
      if(wbImageSelector.getSelectionCount() == 0){
        WbToastFactory.create(R.string.msg_take_photo_select_hospital).show();
      }else {
        dietitianV = new DietitianV()
            .setName(nameText.getText().toString())
            .setEmail(emailText.getText().toString())
            .setHospital(hospitalName)
            .setOffice(officeText.getText().toString())
            .setTitle(titleText.getText().toString());
      }

    }
    return dietitianV;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the selector built by init.
    wbImageSelector.destroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbinder is null if onCreateView never ran.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.next_step:
        DietitianV dietitianV = readDietitianAuthQueryFormTexts();
        // Null means a check failed and the user has already been shown why.
        if (dietitianV != null) {
          // Passes the form together with the URIs of the photos currently selected.
          listener.submitVText(dietitianV, wbImageSelector.getSelectedImageUris());
        }
        break;
      case R.id.tv_take_photo:
          wbImageSelector.openCamera();
        break;
      case R.id.cancel_sign_up:
          // Only the Yes button acts; the null listener on No just closes the dialog.
          new AlertDialog.Builder(getContext()).setTitle(R.string.dialog_title_cancel_register)
              .setMessage(R.string.dialog_message_cancel_register)
          .setPositiveButton(R.string.display_yes, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              listener.deleteDietitianAccount();
            }
          }).setNegativeButton(R.string.display_no,null).show();
        break;
      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded so that the selector can handle results from the camera it opened.
    wbImageSelector.onActivityResultShowPreview(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarded so that the selector can handle the answer to a permission request it made.
    wbImageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Contract the host activity must meet; onAttach enforces it.
   */
  public interface OnFragmentInteractionListener {
    void submitVText(DietitianV dietitian, List<Uri> imageUris);
    void deleteDietitianAccount();
  }
}
