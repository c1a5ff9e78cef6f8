/*
 * Shows a diagnosis template's questions and reports the user's choice back to the caller as a
 * result code. start passes the template and a readOnly flag. onCreate binds the views, reads both
 * extras and builds the list. Only when readOnly is false does a footer with forward and delete
 * buttons appear. Back press returns 0, forward returns 1 and delete returns 2; the caller acts on
 * the code, and onDestroy releases the view bindings.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.adapter.BaseQuestionAdapter;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import java.util.Arrays;
import java.util.List;

public class DiagnosisTemplateViewerActivity extends AppCompatActivity {

    /**
     * Arrays.asList gives a fixed-size list of these five ids in order, so adding or removing an
     * entry throws.
     */
    public static final List<Integer> listImageViews = Arrays.asList(
            R.id.diagnosis_question_image_1,
            R.id.diagnosis_question_image_2,
            R.id.diagnosis_question_image_3,
            R.id.diagnosis_question_image_4,
            R.id.diagnosis_question_image_5
    );

    @BindView(R.id.list_diagnosis_template_questions)
    RecyclerView questionList;

    /**
     * This is kept so that onDestroy can release the bindings made in onCreate.
     */
    private Unbinder unbinder;

    private Template template;
    private boolean readOnly;

    private BaseQuestionAdapter questionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427401);
        unbinder = ButterKnife.bind(this);

        initIntent();

        // init builds the adapter from template and checks readOnly, so initIntent must run before
        // it.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        template = (Template) intent.getSerializableExtra("template");
        // The default is true, so a launch without this extra shows no footer and cannot forward
        // or delete.
        readOnly = intent.getBooleanExtra("readOnly", true);
    }

    private void init() {

        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690025);

        // Init adapter
        questionAdapter = new BaseQuestionAdapter<>(template);
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.setAdapter(questionAdapter);
        questionList.addItemDecoration(new BlankItemDecoration(this, 2131165339));

        // Set footer
        if (!readOnly) {
            View footer = View.inflate(this, 2131427616, null);
            // The buttons are looked up in the freshly inflated footer, not in the activity
            // layout.
            ButterKnife.<View>findById(footer, R.id.btn_diagnosis_template_forward).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onForwardClick();
                }
            });
            ButterKnife.<View>findById(footer, R.id.btn_diagnosis_template_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteClicked();
                }
            });
            questionAdapter.setFooterView(footer);
        }


    }

    // Result code 1: the caller should forward the template
    private void onForwardClick() {
        setResult(1);
        finish();
    }

    // Result code 2: the caller should delete the template
    private void onDeleteClicked() {
        setResult(2);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 0 equals Activity.RESULT_CANCELED, so going back reads as a cancel. The superclass call
        // then finishes the activity.
        setResult(0);
        super.onBackPressed();
    }

    /**
     * Passing readOnly as false is the only way to get the forward and delete buttons.
     */
    public static void start(Activity activity, Template template, boolean readOnly, int requestCode) {
        Intent intent = new Intent(activity, DiagnosisTemplateViewerActivity.class);
        intent.putExtra("template", template);
        intent.putExtra("readOnly", readOnly);
        activity.startActivityForResult(intent, requestCode);
    }
}
