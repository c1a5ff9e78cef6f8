/*
 * Shows one diagnosis as a list of questions, with a footer holding a conclusion box, a rating bar
 * and a submit button, in one of four modes. The diagnosis comes whole from the launching intent,
 * or else only its id is given and a DiagnosisPresenter loads it and calls back onLoadDiagnosis.
 * That callback picks the mode from the diagnosis status and whether the cached profile is its
 * doctor, then builds the list. Submitting hands the form, conclusion or rating to the presenter,
 * and its success callbacks return the updated diagnosis as a wrapped payload and finish.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.DiagnosisAdapter2;
import com.norleto.kdietitian.ralnolia.dietitian.contract.DiagnosisContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.DiagnosisPresenter;
import com.norleto.kdietitian.ralnolia.dietitian.view.RatingBarHelper;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.InputManager;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.parceler.Parcels;

public class DiagnosisActivity extends AppCompatActivity implements View.OnClickListener, DiagnosisContract.View {

    /**
     * Intent extra key that startForPreviousDiagnosis writes and onCreate reads.
     */
    private static final String DIAGNOSIS_ID_ARG_PARAM = "diagnosisId";

    @BindView(R.id.diagnosis_question_list) RecyclerView questionList;

    private String diagnosisId;
    /**
     * Stays null until onLoadDiagnosis picks a mode, so the FILL_FORM checks in the result and
     * permission callbacks are false before the adapter exists.
     */
    private Type type;
    private DiagnosisAdapter2 adapter;
    private Unbinder unbinder;

    private ViewGroup conclusionLayout;
    private ViewGroup ratingLayout;
    private RatingBar ratingBar;
    private EditText conclusionText;
    private Button submitButton;

    private DiagnosisContract.Presenter presenter;
    private Diagnosis diagnosis;
    private LoadingDialog loaderDialog;

    /**
     * FILL_FORM is for a non-doctor on a reserved diagnosis, GIVE_CONCLUSION for the doctor on a
     * filled one, RATE for a non-doctor on a concluded one, and READ_ONLY covers every other case.
     */
    public enum Type implements Serializable {
        FILL_FORM, GIVE_CONCLUSION, RATE, READ_ONLY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis);
        diagnosisId = getIntent().getStringExtra(DIAGNOSIS_ID_ARG_PARAM);
        // A whole diagnosis passed under "diagnosis" takes priority over the id. With neither of
        // them, the activity closes at once.
        diagnosis = (Diagnosis) getIntent().getSerializableExtra("diagnosis");
        // Binding happens before the presenter exists, because onLoadDiagnosis may run
        // synchronously below and init then needs questionList.
        unbinder = ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_activity_diagnosis);

        presenter = new DiagnosisPresenter(this);
        if (diagnosis != null) {
            onLoadDiagnosis(diagnosis);
        } else if (diagnosisId != null && !diagnosisId.isEmpty()) {
            presenter.loadDiagnosis(diagnosisId);
        } else {
            finish();
        }
    }

    /**
     * Only the id is sent, so onCreate has to load the diagnosis through the presenter. The caller
     * receives the outcome in onActivityResult under requestId and reads it with fromResult.
     */
    public static void startForPreviousDiagnosis(Activity ctx, String diagnosisId, int requestId) {
        Intent itn = new Intent(ctx, DiagnosisActivity.class);
        itn.putExtra(DIAGNOSIS_ID_ARG_PARAM, diagnosisId);
        ctx.startActivityForResult(itn, requestId);
    }

    /**
     * Reverses commitToResult. A cancelled screen sets no intent, so data is null here and null is
     * returned. Otherwise the Parceler-wrapped payload under "result" is unwrapped.
     */
    public static Diagnosis.Payload fromResult(Intent data) {
        return data == null
                ? null
                : Parcels.unwrap(data.getParcelableExtra("result"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editable form adapter handles picker results. In every other mode they are
        // ignored.
        if (type == Type.FILL_FORM) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
    String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (type == Type.FILL_FORM) {
            adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Needs diagnosis and type already set, so it runs only from onLoadDiagnosis. The footer views
     * are looked up here before initVisibility uses them.
     */
    private void init() {
        InputManager.hideAllSoftInput(this);

        View header = View.inflate(this, R.layout.rv_diagnosis_questions_header, null);
        View footer = View.inflate(this, R.layout.rv_diagnosis_questions_footer, null);
        conclusionLayout = ButterKnife.findById(footer, R.id.diagnosis_conclusion_layout);
        ratingLayout = ButterKnife.findById(footer, R.id.diagnosis_rating_layout);
        ratingBar = ButterKnife.findById(footer, R.id.diagnosis_rating_bar);
        conclusionText = ButterKnife.findById(footer, R.id.diagnosis_conclusion_text);
        submitButton = ButterKnife.findById(footer, R.id.submit_diagnosis);
        footer.findViewById(R.id.submit_diagnosis).setOnClickListener(this);

        // The adapter lets answers be edited only in FILL_FORM.
        adapter = new DiagnosisAdapter2(this, diagnosis.getQuestions(), type == Type.FILL_FORM);
        adapter.setHeaderView(header);
        adapter.setFooterView(footer);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.addItemDecoration(new BlankItemDecoration(this, R.dimen.padding_plain));
        questionList.setAdapter(adapter);

        initVisibility();
    }

    private void initVisibility() {
        // Compares enum ordinals, so a status counts as concluded or rated when it is declared at
        // or after that constant in Diagnosis.Status.
        boolean hasConcluded = diagnosis.getStatus().ordinal() >= Diagnosis.Status.concluded.ordinal();
        boolean hasRated = diagnosis.getStatus().ordinal() >= Diagnosis.Status.rated.ordinal();

        switch (type) {
            case FILL_FORM:
                conclusionLayout.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.GONE);
                break;
            case GIVE_CONCLUSION:
                // The doctor starts from an empty, editable conclusion.
                conclusionText.setEnabled(true);
                conclusionText.setText("");
                conclusionLayout.setVisibility(View.VISIBLE);
                ratingLayout.setVisibility(View.GONE);
                break;
            case RATE:
                conclusionText.setEnabled(false);
                conclusionText.setText(diagnosis.getConclusion());
                conclusionLayout.setVisibility(View.VISIBLE);
                ratingLayout.setVisibility(View.VISIBLE);
                initRatingBar();
                break;
            case READ_ONLY:
                submitButton.setVisibility(View.GONE);
                conclusionText.setEnabled(false);
                // Enabled but indicator-only, so the stored rate is drawn normally but cannot be
                // changed.
                ratingBar.setEnabled(true);
                ratingBar.setIsIndicator(true);
                // Sections the diagnosis has not reached yet stay hidden.
                conclusionLayout.setVisibility(hasConcluded ? View.VISIBLE : View.GONE);
                ratingLayout.setVisibility(hasRated ? View.VISIBLE : View.GONE);
                conclusionText.setText(diagnosis.getConclusion());
                initRatingBar(diagnosis.getRate());
                break;
        }
    }

    /**
     * The stored rate is a count of steps. For example, with a step size of 0.5, a rate of 3 shows
     * 1.5 stars. submitRating reverses this.
     */
    private void initRatingBar(int rate) {
        initRatingBar();
        ratingBar.setRating(rate * ratingBar.getStepSize());
    }

    private void initRatingBar() {
        RatingBarHelper.init(ratingBar);
    }

    private boolean checkConclusionTextNonNull() {
        // On empty text, the error is shown on the field and focus moves there, so the user sees
        // what blocks the submit.
        if (TextUtils.isEmpty(conclusionText.getText())) {
            conclusionText.setError(getString(R.string.message_error_diagnosis_conclusion_should_NOT_be_empty));
            conclusionText.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private void submitRating() {
        // Converts the shown rating back to steps, truncating the result. For example, 2.0 stars
        // with a step size of 0.5 gives 4.
        diagnosis.setRate((int) (ratingBar.getRating()/ratingBar.getStepSize()));
        presenter.rate(diagnosis);
    }

    private void submitConclusion() {
        // Nothing reaches the presenter while the conclusion is empty.
        if (checkConclusionTextNonNull()) {
            diagnosis.setConclusion(conclusionText.getText().toString());
            presenter.conclude(diagnosis);
        }
    }

    private void submitForm() {
        // The two strings are the messages the adapter shows for unanswered text and photo
        // questions. The presenter receives whatever answerPlainTextTypeQuestions returns for the
        // diagnosis.
        if (adapter.checkAllQuestionAnswered(getString(R.string.message_form_question_should_NOT_be_empty),
                getString(R.string.message_photo_question_should_NOT_be_empty))) {
            presenter.fillForm(adapter.answerPlainTextTypeQuestions(diagnosis));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_diagnosis:
                // READ_ONLY has no case here because its submit button is hidden in
                // initVisibility.
                switch (type) {
                    case FILL_FORM:
                        submitForm();
                        break;
                    case GIVE_CONCLUSION:
                        submitConclusion();
                        break;
                    case RATE:
                        submitRating();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks are needed because onCreate can finish before init or the posting dialog
        // ever ran.
        if (loaderDialog != null) loaderDialog.dismiss();
        if (unbinder != null) unbinder.unbind();
        if (adapter != null) adapter.destroy();
    }

    @Override
    public List<Uri> getSelectedPhotosForQuestionAt(int index) {
        // Delegates to the adapter, so this is only valid after init has created it.
        return adapter.getSelectedImageUrisForQuestionAt(index);
    }

    @Override
    public void onPosting() {
        // The shown dialog is kept so the callbacks and onDestroy can dismiss it.
        loaderDialog = LoadingDialog.create(this, R.string.message_posting_data).show();
    }

    @Override
    public void onLoadDiagnosis(Diagnosis diagnosis) {
        if (loaderDialog != null) loaderDialog.dismiss();
        Profile me = ProfileCacheManager.getProfile();
        // A missing diagnosis or an uncached profile leaves no way to choose a mode, so the screen
        // closes.
        if (diagnosis == null || me == null) {
            finish();
            return;
        }
        // The screen mode depends on the diagnosis status and on whether the current user is its doctor
        boolean iAmDoctor = Objects.equals(diagnosis.getDoctor(), me.getUsername());
        switch (diagnosis.getStatus()) {
            case reserved:
                type = iAmDoctor ? Type.READ_ONLY : Type.FILL_FORM;
                break;
            case filled:
                type = iAmDoctor ? Type.GIVE_CONCLUSION : Type.READ_ONLY;
                break;
            case concluded:
                type = iAmDoctor ? Type.READ_ONLY : Type.RATE;
                break;
            case rated:
                type = Type.READ_ONLY;
                break;
        }
        // Stored before init, which reads this field rather than the parameter.
        this.diagnosis = diagnosis;
        init();
    }

    @Override
    public void onFillFormSuccessfully(final Diagnosis diagnosis) {
        // The dialog dismissal and finish are run on the UI thread. onConclude and onRate call
        // commitToResult directly on whatever thread delivers them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loaderDialog != null) loaderDialog.dismiss();
                commitToResult(diagnosis);
            }
        });
    }

    @Override
    public void onConcludeSuccessfully(Diagnosis diagnosis) {
        commitToResult(diagnosis);
    }

    @Override
    public void onRateSuccessfully(Diagnosis diagnosis) {
        commitToResult(diagnosis);
    }

    @Override
    public void onError(final String msg) {
        // The error is shown and the dialog closed, but the screen stays open so the user can
        // retry.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Errors.error(msg);
                if (loaderDialog != null) loaderDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always cancels, so no edited data is returned.
        commitToResult(null);
    }

    private void commitToResult(Diagnosis d) {
        // A cancelled result carries no intent, which is what makes fromResult return null.
        if (d == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Parcelable payloadParcelable = Parcels.wrap(d.toPayload());
            Intent intent = new Intent()
                    .putExtra("result", payloadParcelable);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
