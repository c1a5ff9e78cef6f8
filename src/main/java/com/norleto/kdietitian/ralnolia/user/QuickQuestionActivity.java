/*
 * Lets the user write a question of up to 150 characters and attach up to 8 images, then passes
 * both to BuyServiceActivity.startQuickQuestionPay. Images come from the camera or from a Matisse
 * album picker. They return through onActivityResult into mImageAdapter, which holds Uri items
 * shown in a four-column grid. Tapping an image opens a Transferee viewer, and its delete child
 * removes it. The save flag gates onBackPressed: while it is false and there is text or any image,
 * leaving asks for confirmation.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.user.adapter.ImageAdapter;
import com.norleto.kdietitian.ralnolia.util.AppUtil;
import com.norleto.kdietitian.ralnolia.util.UriHelper;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WriteStorageHelper;
import com.norleto.kdietitian.ralnolia.widget.SpaceItemDecoration;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.norleto.kdietitian.emiyayang.util.ImageUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * @summary 快速提问
 */
public class QuickQuestionActivity extends ToolBarActivity {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.iv_add_image)
    ImageView ivAddImage;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_next)
    TextView tvNext;

    private ImageAdapter mImageAdapter;
    private Transferee transferee;
    /**
     * Once true, onBackPressed leaves without asking; it is set after the user confirms leaving or
     * after request 1688 returns RESULT_OK.
     */
    private boolean save;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_quick_question;
    }

    @Override
    public String getTooBarTitle() {
        return getString(R.string.title_ask_now);
    }

    @Override
    public void initView() {
        rvImage.setHasFixedSize(true);
        rvImage.addItemDecoration(new SpaceItemDecoration(15, 4));
        rvImage.setLayoutManager(new GridLayoutManager(this, 4));
        mImageAdapter = new ImageAdapter(this);
        rvImage.setAdapter(mImageAdapter);

        // initListener registers a child click listener on mImageAdapter, so it must run after the
        // adapter is created above.
        initListener();

        transferee = Transferee.getDefault(this);
    }

    @Override
    protected void initListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text over 150 characters is cut back to its first 150, so pasting 160 leaves
                // 150. The setText call fires this method again, but the length is then 150, so it
                // does not repeat.
                if (s.length() > 150) {
                    etInput.setText(s.toString().substring(0, 150));
                    AppUtil.cursorLast(etInput);
                    WbToastFactory.create("最多只能输入150个字").show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Removes the Uri at position and redraws the whole grid, which also
                        // lowers the count that addImage checks.
                        adapter.getData().remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.rv_image:
                        // The clicked child is cast to RoundedImageView for the viewer,
                        // requireNonNull throws if the adapter has no item at position, and the
                        // Uri is turned into a file path.
                        lookImage((RoundedImageView) view, UriHelper.getRealPathFromUri((Uri) Objects.requireNonNull(adapter.getItem(position))));
                        break;
                }
            }
        });

    }

    @OnClick({R.id.iv_add_image, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_image:
                addImage();
                break;
            case R.id.tv_next:
                next();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 is the request code passed to Matisse in chooseFromAlbum; all selected Uris are
            // appended.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    if (!mSelected.isEmpty()) {
                        mImageAdapter.addData(mSelected);
                    }
                }
                break;
            // Accepts any result other than RESULT_CANCELED and takes the Uri from
            // ImageUtils.obtainSelectedUri instead of from data, adding it only when it is
            // non-null.
            case 5001:
                if (resultCode != Activity.RESULT_CANCELED) {
                    Uri uri = ImageUtils.obtainSelectedUri();
                    if (uri != null) {
                        mImageAdapter.addData(uri);
                    }
                }
                break;
            // Setting save before onBackPressed skips the confirmation dialog, so the activity
            // simply closes.
            case 1688:
                if (resultCode == Activity.RESULT_OK) {
                    save = true;
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog appears only when nothing has been saved and there is text or at least one
        // image; otherwise the back press goes straight to the default handling.
        if (!save && (!TextUtils.isEmpty(etInput.getText().toString()) || mImageAdapter.getItemCount() > 0)) {
            new AlertDialog.Builder(this)
                    .setTitle("确定取消提问？")
                    .setNeutralButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Setting save first makes this second onBackPressed call take the
                            // else branch and close the activity.
                            save = true;
                            onBackPressed();
                        }
                    })
                    .create().show();
        } else {
            super.onBackPressed();
        }
    }

    private void next() {
        String value = etInput.getText().toString();
        if (TextUtils.isEmpty(value)) {
            WbToastFactory.create("请输入你要咨询的问题").show();
        } else {
            // Text is required and images are optional; the adapter's Uris are copied into a new
            // list for BuyServiceActivity.
            BuyServiceActivity.startQuickQuestionPay(this, value, new ArrayList<Uri>(mImageAdapter.getData()));
        }

    }

    private void addImage() {
        // With 8 images already added, the chooser is not offered at all.
        if (mImageAdapter.getItemCount() >= 8) {
            WbToastFactory.create("最多只能添加8张图片").show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.chooser_title_image)
                    .setItems(R.array.chooser_image, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 goes to the camera and 1 to the album; any other index does
                            // nothing.
                            switch (which) {
                                case 0:
                                    chooseFromCamera();
                                    break;
                                case 1:
                                    chooseFromAlbum();
                                    break;
                            }
                        }
                    })
                    .create().show();
        }
    }

    private void chooseFromCamera() {
        ImageUtils.requestPickFromCamera(this);
    }

    private void chooseFromAlbum() {
        // The album picker opens only when WriteStorageHelper.hasPermission returns true.
        if (WriteStorageHelper.hasPermission(this)) {
            Matisse.from(this)
                    .choose(MimeType.allOf())
                    .countable(false)//是否显示选中数量
                    .maxSelectable(8 - mImageAdapter.getItemCount())
                    .thumbnailScale(0.5f)
                    .imageEngine(new GlideEngine())
                    .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
                    .forResult(1001);
        }
    }

    private void lookImage(RoundedImageView rvImage, String mSelectedImage) {
        // Builds a one-image viewer: the source list and the origin view list each hold one entry,
        // so the index is 0, and rvImage is the on-screen view the viewer opens from.
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(0)
                .setSourceImageList(Collections.singletonList(mSelectedImage))
                .setMissPlaceHolder(android.R.color.black)
                .setErrorPlaceHolder(android.R.color.black)
                .setOriginImageList(Collections.<ImageView>singletonList(rvImage))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                .create();

        // apply must come before show so the viewer opens with this config.
        transferee.apply(config);
        transferee.show();
    }

}
