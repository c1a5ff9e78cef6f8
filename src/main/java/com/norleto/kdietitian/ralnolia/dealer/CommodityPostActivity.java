/*
 * Collects a new commodity's name, price, stock, description, photos from nine photo slots and any
 * of eighteen category labels, then hands them to a presenter for upload. Photo taking, previews
 * and permission handling go through a WbImageSelector built over the nine photo views, and this
 * activity feeds it by forwarding its activity and permission results. Posting validates first,
 * builds a Commodity from the fields and passes it with the selected image URIs. The presenter
 * reports back through onPosting and then onPostSuccessfully or onError, which show and dismiss a
 * loading dialog.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dealer.presenter.CommodityPostPresenter;
import com.norleto.kdietitian.ralnolia.dealer.view.OnCommodityPostListener;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.InputHelper;
import com.norleto.kdietitian.ralnolia.util.InputManager;
import com.norleto.kdietitian.ralnolia.util.WbImageSelector;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CommodityPostActivity extends AppCompatActivity
        implements OnCommodityPostListener {

    /**
     * Bound by ButterKnife in onCreate; they must be bound before init, which passes the photo
     * views and the price field on.
     */
    @BindView(R.id.commodity_name) EditText nameText;
    @BindView(R.id.commodity_price) EditText priceText;
    @BindView(R.id.commodity_stock) EditText stockText;
    @BindView(R.id.commodity_description) EditText descriptionText;
    @BindViews({R.id.add_photo_00, R.id.add_photo_01, R.id.add_photo_02,
            R.id.add_photo_10, R.id.add_photo_11, R.id.add_photo_12,
            R.id.add_photo_20, R.id.add_photo_21, R.id.add_photo_22})
    ImageView[] addPhotoViews;
    /**
     * Each checked box contributes its visible label text, not its id, as a category.
     */
    @BindViews({R.id.category_checkbox_0, R.id.category_checkbox_1, R.id.category_checkbox_2,
            R.id.category_checkbox_3, R.id.category_checkbox_4, R.id.category_checkbox_5,
            R.id.category_checkbox_6, R.id.category_checkbox_7, R.id.category_checkbox_8,
            R.id.category_checkbox_9, R.id.category_checkbox_10, R.id.category_checkbox_11,
            R.id.category_checkbox_12, R.id.category_checkbox_13, R.id.category_checkbox_14,
            R.id.category_checkbox_15, R.id.category_checkbox_16, R.id.category_checkbox_17})
    AppCompatCheckBox[] categoryCheckBoxes;

    private static final String TAG = CommodityPostActivity.class.getSimpleName();

    private Unbinder unbinder;
    /**
     * Set only in onPosting; onPostSuccessfully and onError dismiss it without a null check, so
     * they rely on onPosting having run first.
     */
    private LoadingDialog loaderDialog;
    private CommodityPostPresenter presenter;
    private WbImageSelector wbImageSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427381);
        unbinder = ButterKnife.bind(this);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690288);
        init();
    }

    @OnClick void onTakeCommodityPhoto() {
        wbImageSelector.openCamera();
    }

    @OnClick void onPostCommodity() {
        // Any exception from validation, parsing or the presenter call is printed and swallowed;
        // for example, if the stock text is not an integer, such as "2.5", Integer.valueOf throws
        // and nothing is posted.
        try {
            if (checkInputsNonNul()) {
                presenter.postCommodity(readInputData(), wbImageSelector.getSelectedImageUris());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the selector receives the camera result and can show the preview; without
        // it a taken photo never reaches the selection.
        wbImageSelector.onActivityResultShowPreview(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the selector learns the outcome of the permission requests it makes.
        wbImageSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void init() {
        InputManager.hideAllSoftInput(CommodityPostActivity.this);

        presenter = new CommodityPostPresenter(this);
        // Built once over the nine photo views; getSelectionCount and getSelectedImageUris later
        // read the selection it keeps.
        wbImageSelector = new WbImageSelector.Builder().with(this)
                .addPhotoViews(addPhotoViews).shouldSelfHelp().shouldAddTransferee().build();

        InputHelper.restrictPriceInput(priceText);
    }

    private Commodity readInputData() {
        // Categories follow the checkbox array order; with none checked the list is empty and is
        // still sent.
        List<String> categories = new ArrayList<>();
        for (AppCompatCheckBox checkBox : categoryCheckBoxes) {
            if (checkBox.isChecked()) {
                categories.add(checkBox.getText().toString());
                Log.d(TAG, "readInputData: category=" + checkBox.getText());
            }
        }
        // Parsing assumes checkInputsNonNul passed; an empty price or stock string would make
        // valueOf throw.
        return new Commodity()
                .setName(nameText.getText().toString())
                .setPrice(Float.valueOf(priceText.getText().toString()))
                .setStock(Integer.valueOf(stockText.getText().toString()))
                .setCategories(categories)
                .setDescription(descriptionText.getText().toString());
    }

    private boolean checkInputsNonNul() {
        // Checks run in a fixed order and stop at the first failure, so one problem is reported
        // per tap: missing photos as a toast, then the four text fields as inline errors.
        if (wbImageSelector.getSelectionCount() == 0) {
            WbToastFactory.create(2131689693).show();
            return false;
        } else if (TextUtils.isEmpty(nameText.getText())) {
            nameText.setError(getString(2131689690));
            return false;
        } else if (TextUtils.isEmpty(priceText.getText())) {
            priceText.setError(getString(2131689695));
            return false;
        } else if (TextUtils.isEmpty(stockText.getText())) {
            stockText.setError(getString(2131689702));
            return false;
        } else if (TextUtils.isEmpty(descriptionText.getText())) {
            descriptionText.setError(getString(2131689687));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where onCreate did not get far enough to assign these
        // fields.
        if (unbinder != null) unbinder.unbind();
        if (wbImageSelector != null)
            wbImageSelector.destroy();
    }

    @Override
    public void onPosting() {
        loaderDialog = LoadingDialog.create(this, 2131690377).show();
    }

    @Override
    public void onPostSuccessfully() {
        WbToastFactory.create("添加成功").show();
        // Closes the dialog opened in onPosting before the activity finishes.
        loaderDialog.dismiss();
        finish();
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
        // Reports the message and closes the dialog but keeps the form open, so its contents stay
        // for another attempt.
        loaderDialog.dismiss();
    }
}
