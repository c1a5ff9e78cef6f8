/*
 * Edits a single text field capped at MAX_LENGTH characters, with a live count, and sends the
 * trimmed text through EditInfoPresenter. The save button stays disabled while a request is in
 * flight; an error turns it back on, and success returns the exact text that was sent.
 */
package com.norleto.kdietitian.emiyayang.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.emiyayang.info.base.BaseActivity;
import com.norleto.kdietitian.emiyayang.info.presenter.EditInfoPresenter;
import com.norleto.kdietitian.ralnolia.Release;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

/**
 * Edits the profile's bio (signature). Starts with the "origin_value" extra, saves through
 * PATCH profile/update/bio and returns the new text as "edit_bio" with RESULT_OK.
 */
public class EditBioActivity extends BaseActivity implements OnViewMeListener {

    /**
     * Used by both the input filter and the counter label, so the two agree.
     */
    public static final int MAX_LENGTH = 60;

    private EditText bioInput;
    private TextView countText;
    private Button saveButton;

    private EditInfoPresenter presenter;
    private String submitted;

    @Override
    protected void onKTCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_bio);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_edit_bio);

        bioInput = findViewById(R.id.et_bio);
        countText = findViewById(R.id.tv_bio_count);
        saveButton = findViewById(R.id.btn_save_bio);

        // The filter also applies to setText, so an origin value longer than 60 characters shows
        // cut to 60.
        bioInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        bioInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the initial setText, so the count stays
                // current.
                showCount();
            }
        });
        String origin = getIntent().getStringExtra("origin_value");
        // A missing extra gives null, which the EditText shows as empty.
        bioInput.setText(origin);
        // Puts the cursor after the existing text.
        bioInput.setSelection(bioInput.getText().length());
        showCount();

        presenter = new EditInfoPresenter(Release.Http.getBaseUrl(), this);
        saveButton.setOnClickListener(v -> save());
    }

    private void showCount() {
        countText.setText(bioInput.getText().length() + "/" + MAX_LENGTH);
    }

    private void save() {
        // Kept in a field so the result reports the exact value sent, not whatever is in the box
        // when the answer comes.
        submitted = bioInput.getText().toString().trim();
        // Blocks repeat submits until onError or success.
        saveButton.setEnabled(false);
        presenter.editBio(submitted);
    }

    @Override
    public void onError(String errorText) {
        saveButton.setEnabled(true);
        Errors.error(errorText);
    }

    @Override
    public void onEditProfileSuccessful() {
        WbToastFactory.toast(R.string.bio_saved);
        setResult(RESULT_OK, new Intent().putExtra("edit_bio", submitted));
        finish();
    }

    @Override
    public void onPostAvatarFileSuccessful(String urlStr) {
    }
}
