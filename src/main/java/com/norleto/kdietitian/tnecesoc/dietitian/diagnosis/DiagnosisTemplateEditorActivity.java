/*
 * Lets the user edit the questions of a diagnosis template in a list and returns the edited
 * template to the calling activity. start puts the template into the "template" extra, or null for
 * a new one, and launches this activity for a result. onCreate binds the views, builds the adapter
 * from that extra, wires the adapter to the list with a header, footer and drag-and-swipe, and
 * then sets up the toolbar and the discard dialog. The footer's click sends the adapter's product
 * back under "result" with RESULT_OK, where fromResult reads it. Back press cancels at once if
 * nothing changed, and otherwise only after the user confirms.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.adapter.QuestionEditorAdapter;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

public class DiagnosisTemplateEditorActivity extends AppCompatActivity {

    @BindView(R.id.list_diagnosis_template_questions)
    RecyclerView questionList;

    private QuestionEditorAdapter questionAdapter;

    private AlertDialog confirmDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427400);
        ButterKnife.bind(this);

        // This call must come first because it creates questionAdapter, and both initAdapter and
        // initView dereference that field.
        initIntent();

        initAdapter();

        initView();


    }

    private void initIntent() {
        Intent intent = getIntent();
        // When the activity is launched through start(activity, requestCode), this extra is null,
        // and the null is handed to the adapter unchanged.
        Template wantToEdit = (Template) intent.getSerializableExtra("template");
        questionAdapter = new QuestionEditorAdapter(wantToEdit);
    }

    private void initAdapter() {

        // Init view
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.setAdapter(questionAdapter);
        BlankItemDecoration itemDecoration = new BlankItemDecoration(this, 2131165339);
        questionList.addItemDecoration(itemDecoration);

        // Set header
        questionAdapter.initHeader(this);

        // Set footer
        questionAdapter.initFooter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitChanges();
            }
        });

        // This runs after setAdapter, so drag and swipe are attached to the list that already
        // shows this adapter.
        questionAdapter.initDragAndSwipe(questionList);

    }

    private void initView() {

        WbToolbarPlugin.attach(this);
        // The title depends only on whether the adapter starts with no questions, so an empty
        // template gets the first title and one with questions gets the second.
        if (questionAdapter.getData().isEmpty()) {
            WbToolbarPlugin.setToolbarTitle(this, 2131690047);
        } else {
            WbToolbarPlugin.setToolbarTitle(this, 2131690026);
        }
        WbToolbarPlugin.setToolbarRightNonMenuButtons(this,
                WbToolbarPlugin.rightButton(2131558612, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null listener the single button does nothing except dismiss the
                        // dialog, so this toolbar button only shows information.
                        new AlertDialog.Builder(DiagnosisTemplateEditorActivity.this)
                                .setTitle(2131689816)
                                .setMessage(2131689815)
                                .setPositiveButton(2131690233, null)
                                .show();
                    }
                })
        );

        // The dialog is built once and reused by every back press. Its positive button discards
        // the edit, while its negative button and cancelling both just close it and keep editing.
        confirmDialog = new AlertDialog.Builder(this).setCancelable(true)
                .setMessage(2131690513)
                .setPositiveButton(2131689964, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        discardChanges();
                    }
                })
                .setNegativeButton(2131689963, null)
                .create();
    }


    @Override
    public void onBackPressed() {
        // If the adapter reports no change, the activity finishes as cancelled without asking;
        // otherwise the confirmation dialog decides.
        if (questionAdapter.isNotModified()) {
            // Nothing modified, allows directly quit
            discardChanges();
            return;
        } else {
            confirmDialog.show();
        }

    }

    private void commitChanges() {
        // The cached profile's username is handed to getProduct, which builds the template that is
        // returned.
        String username = ProfileCacheManager.getProfile().getUsername();
        Template product = questionAdapter.getProduct(username);
        Intent intent = new Intent();
        // The key "result" must match the one read in fromResult.
        intent.putExtra("result", product);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void discardChanges() {
        // No data intent is attached, so the caller's fromResult receives a null intent and
        // returns null.
        setResult(RESULT_CANCELED);
        finish();
    }

    public static void start(Activity activity, int requestCode) {
        start(activity, null, requestCode);
    }


    public static void start(Activity activity, Template wantToEdit, int requestCode) {
        Intent intent = new Intent(activity, DiagnosisTemplateEditorActivity.class);
        // initIntent reads this key; a null value means there is no template to edit.
        intent.putExtra("template", wantToEdit);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Template fromResult(Intent intent) {
        // Returns null both for a null intent and when the intent has no "result" extra.
        return intent == null ? null : (Template) intent.getSerializableExtra("result");
    }

}
