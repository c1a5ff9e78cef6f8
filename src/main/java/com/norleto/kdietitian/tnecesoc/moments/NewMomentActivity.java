/*
 * Screen for composing a moment, either text with up to nine chosen images or text quoting an
 * article passed in the "article" extra, plus an only-me checkbox. init picks the mode from that
 * extra and builds the image selector, the presenter and the discard confirmation dialog. Sending
 * validates the input and hands it to NewMomentPresenter, which gets this activity as its
 * OnPostFinishListener. onPosting shows a loading dialog and locks both buttons; onFinish returns
 * RESULT_OK and onFailure unlocks the buttons and reports the error. Activity and permission
 * results are forwarded to the image selector.
 */
package com.norleto.kdietitian.tnecesoc.moments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.CommonUtil;
import com.norleto.kdietitian.ralnolia.util.WbImageSelector;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;
import com.norleto.kdietitian.tnecesoc.moments.Presenter.NewMomentPresenter;
import com.norleto.kdietitian.tnecesoc.moments.view.OnPostFinishListener;

import java.util.Collections;
import java.util.List;

public class NewMomentActivity extends AppCompatActivity implements OnPostFinishListener {
    @BindView(R.id.txt_new_moment_content)
    EditText txtNewMomentContent;
    /**
     * The nine views are handed to the image selector as its photo slots.
     */
    @BindViews({R.id.iv_new_moemnts_pic1, R.id.iv_new_moemnts_pic2, R.id.iv_new_moemnts_pic3, R.id.iv_new_moemnts_pic4, R.id.iv_new_moemnts_pic5, R.id.iv_new_moemnts_pic6, R.id.iv_new_moemnts_pic7, R.id.iv_new_moemnts_pic8, R.id.iv_new_moemnts_pic9})
    ImageView[] newMomentsImageViews;
    @BindView(R.id.cb_new_moment_only_me)
    AppCompatCheckBox cbNewMomentOnlyMe;

    @BindView(R.id.btn_new_moment_cancel)
    Button btnNewMomentCancel;
    @BindView(R.id.btn_new_moment_send)
    Button btnNewMomentSend;

    @BindView(R.id.layout_new_moments_add_pics)
    View layoutAddPhotos;

    @BindView(R.id.layout_new_moments_article)
    View layoutArticle;
    @BindView(R.id.iv_new_moments_article_image)
    ImageView ivArticleCover;
    @BindView(R.id.tv_new_moments_article_title)
    TextView tvArticleTitle;
    @BindView(R.id.tv_new_moments_article_brief)
    TextView tvArticleBrief;

    private NewMomentPresenter presenter;
    private WbImageSelector imageSelector;

    private LoadingDialog loaderDialog;
    private AlertDialog confirmDialog;

    private Unbinder unbinder;
    /**
     * Null means image mode; otherwise the moment quotes this article and photo slots are hidden.
     */
    private Article article;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewMomentActivity.class), requestCode);
    }

    /**
     * The article travels as a Serializable extra under "article", the same key init reads back.
     */
    public static void startForResult(Activity activity, int requestCode, Article article) {
        activity.startActivityForResult(new Intent(activity, NewMomentActivity.class)
                        .putExtra("article", article),
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_moment);

        // Binding must come before init, which reads the bound views.
        unbinder = ButterKnife.bind(this);
        init();
    }

    /**
     * In article mode any selected images are replaced by an empty list and the article id is sent
     * instead. Shared is the inverse of the only-me box.
     */
    @OnClick
    void onSendMomentClick() {
        if (isEmpty()) {
            WbToastFactory.create(R.string.toast_new_moment_warning).show();
        } else {
            String content = txtNewMomentContent.getText().toString();
            boolean shared = !cbNewMomentOnlyMe.isChecked();
            List<Uri> selectedImages = imageSelector.getSelectedImageUris();

            if (article == null) {
                presenter.postMoment(shared, content, selectedImages, null);
            } else {
                presenter.postMoment(shared, content, Collections.emptyList(), article.getId());
            }
        }
    }

    /**
     * Article mode needs text; image mode needs text or at least one image. For example, no text
     * and two images counts as empty only in article mode.
     */
    private boolean isEmpty() {
        if (article != null) {
            return TextUtils.isEmpty(txtNewMomentContent.getText());
        } else {
            return TextUtils.isEmpty(txtNewMomentContent.getText()) &&
                    imageSelector.getSelectionCount() == 0;
        }
    }

    @OnClick
    void onCancelPostMoment() {
        onBackPressed();
    }

    /**
     * Asks for confirmation when there is any text, whitespace included, or any selected image;
     * otherwise it leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (!txtNewMomentContent.getText().toString().isEmpty() ||
                imageSelector.getSelectionCount() != 0) {
            confirmDialog.show();
        } else {
            discardChangeAndFinish();
        }
    }

    private void discardChangeAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onPosting() {
        // loaderDialog is only created here, so onFinish and onFailure rely on onPosting having
        // run before them.
        loaderDialog = LoadingDialog.create(this, R.string.loading_moment_sending).show();
        btnNewMomentSend.setClickable(false);
        btnNewMomentCancel.setClickable(false);
    }

    @Override
    public void onFinish(Moment moment) {
        loaderDialog.dismiss();
        btnNewMomentSend.setClickable(true);
        btnNewMomentCancel.setClickable(true);
        // RESULT_OK tells the caller of startForResult that the post went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(String msg) {
        loaderDialog.dismiss();
        btnNewMomentSend.setClickable(true);
        btnNewMomentCancel.setClickable(true);
        // The activity stays open with its input intact after a failure, so the user can send
        // again.
        Errors.error(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the selector show the chosen images in their slots.
        imageSelector.onActivityResultShowPreview(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,

                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void init() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.toolbar_new_moment);

        // Without an article the help button is added; with one, the quoted article's cover, title
        // and brief are shown.
        article = (Article) getIntent().getSerializableExtra("article");
        if (article == null) {
            layoutAddPhotos.setVisibility(View.VISIBLE);
            layoutArticle.setVisibility(View.GONE);
            WbToolbarPlugin.setRightButton(this).imageRes(R.mipmap.ic_help)
                    .onClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.alert(NewMomentActivity.this, R.string.dialog_moment_title, R.string
                                    .dialog_moment_message);
                        }
                    });
        } else {
            layoutAddPhotos.setVisibility(View.GONE);
            layoutArticle.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(article.getCover())
                    .centerCrop()
                    .placeholder(R.mipmap.default_cover).error(R.mipmap.default_cover)
                    .into(ivArticleCover);
            tvArticleTitle.setText(article.getTitle());
            tvArticleBrief.setText(article.getBrief());
        }

        // The selector is built in both modes, so isEmpty and onBackPressed can query its
        // selection count either way.
        imageSelector = new WbImageSelector.Builder()
                .with(this)
                .addPhotoViews(newMomentsImageViews)
                .shouldAddTransferee()
                .shouldSelfHelp()
                .autoFit()
                .build();
        presenter = new NewMomentPresenter(this, this);

        // Confirm discards and finishes with RESULT_CANCELED; cancel only closes the dialog and
        // keeps the draft.
        confirmDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.prompt_confirm_change)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        discardChangeAndFinish();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Unbinds the views and destroys the selector, each only if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (imageSelector != null) {
            imageSelector.destroy();
        }
    }
}
