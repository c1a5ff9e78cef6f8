/*
 * Screen for viewing and changing the price of one consultation type, which is passed in the
 * launching intent. onCreate binds views, reads the type and creates a ConsultPricePresenter. It
 * then fills the type-specific labels, sets up the paged history list, and requests the current
 * setting, the remaining change count and the first history page. The presenter answers through
 * the ConsultPriceContract.View callbacks. The change button validates its input, asks for
 * confirmation and calls presenter.changePrice. A successful change reloads all three pieces of
 * data.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.ralnolia.R;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultSet;
import com.norleto.kdietitian.ralnolia.bean.relation.ConsultType;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.HistoryConsultPriceAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.bean.HistoryConsultPrice;
import com.norleto.kdietitian.ralnolia.dietitian.contract.ConsultPriceContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.ConsultPricePresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.InputManager;
import com.norleto.kdietitian.ralnolia.util.InputUtil;
import com.norleto.kdietitian.ralnolia.util.Millis;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import java.text.DecimalFormat;
import java.util.List;

public class ConsultPriceActivity extends AppCompatActivity
        implements BaseQuickAdapter.RequestLoadMoreListener,
        ConsultPriceContract.View {

    /**
     * Holds the ButterKnife binding so onDestroy can release the bound views.
     */
    private Unbinder unbinder;

    @BindView(R.id.consult_price_section_hint)
    TextView consultPriceSectionHint;

    @BindView(R.id.remaining_change_count_text)
    TextView remainingChangeCountText;

    @BindView(R.id.consult_price_type_desc_text)
    TextView consultPriceTypeDescText;

    @BindView(R.id.consult_price_type_unit0_text)
    TextView consultPriceTypeUnit0Text;

    @BindView(R.id.consult_price_type_unit_text)
    TextView consultPriceTypeUnitText;

    @BindView(R.id.current_consult_price_text)
    TextView currentConsultPriceText;

    @BindView(R.id.price_input)
    EditText priceInput;

    @BindView(R.id.custom_consult_essay)
    EditText customConsultEssay;

    @BindView(R.id.custom_consult_essay_length_remaining)
    TextView customConsultEssayLengthRemaining;

    @BindView(R.id.custom_consult_essay_view)
    View customConsultEssayView;

    @BindView(R.id.custom_consult_week_input_view)
    View customConsultWeekInputView;

    @BindView(R.id.week_input)
    EditText weekInput;

    @BindView(R.id.history_consult_price_list)
    RecyclerView historyConsultPriceList;

    /**
     * Date pattern from resources, handed to the history adapter in onCreate.
     */
    @BindString(R.string.history_consult_price_date_format)
    String historyConsultPriceDateFormat;

    private ConsultPriceContract.Presenter presenter;

    private HistoryConsultPriceAdapter adapter;

    /**
     * Read from the intent in initIntent. It must be set before the presenter is built and before
     * the init methods index arrays with type.ordinal().
     */
    private ConsultType type;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Both arrays are indexed by ConsultType.ordinal(), so their entries must follow the constant
     * order of ConsultType.
     */
    private int[] consultPriceTypeDescs = {
            R.string.consult_price_type_daily_desc,
            R.string.consult_price_type_weekly_desc,
            R.string.consult_price_type_monthly_desc,
            R.string.consult_price_type_custom_desc
    };

    private int[] consultPriceTypeUnits = {
            R.string.consult_price_type_daily_unit,
            R.string.consult_price_type_weekly_unit,
            R.string.consult_price_type_monthly_unit,
            R.string.consult_price_type_custom_unit
    };

    /**
     * The "consult-type" key must match the one read in initIntent; the enum is passed as a
     * Serializable extra.
     */
    public static void start(Context context, ConsultType type) {
        Intent intent = new Intent(context, ConsultPriceActivity.class);
        intent.putExtra("consult-type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consult_price);
        unbinder = ButterKnife.bind(this);

        initToolbar();
        // Must run before the presenter is created and before the label setup, because both use
        // type.
        initIntent();

        // Created before initConsultTypeUnitString, which asks the presenter for the minimum
        // acceptable price.
        presenter = new ConsultPricePresenter(this, type);

        initConsultTypePriceDescString();
        initConsultTypeUnitString();
        
        // move the cursor to the end of the price input
        priceInput.setSelection(priceInput.getText().length());

        // "0.00" is the decimal pattern the adapter uses for history prices.
        adapter = new HistoryConsultPriceAdapter(historyConsultPriceDateFormat, "0.00");
        // When the list reaches its end, the adapter calls back onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, historyConsultPriceList);

        historyConsultPriceList.setLayoutManager(new LinearLayoutManager(this));
        historyConsultPriceList.addItemDecoration(new BlankItemDecoration(this, R.dimen.default_item_spacing));
        historyConsultPriceList.setAdapter(adapter);

        // Runs last, so the callbacks that fill the adapter find it attached.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick
    void onChangePrice() {
        InputManager.hideSoftInput(priceInput);

        if (TextUtils.isEmpty(priceInput.getText())) {
            priceInput.setError(getString(R.string.input_price_hint));
            priceInput.requestFocus();
        } else {
            try {
                final int price = Integer.parseInt(priceInput.getText().toString());

                // Equivalent to price == 0.
                if (Integer.compare(price, 0) == 0) {
                    priceInput.setError(getString(R.string.zero_consult_price));
                    priceInput.requestFocus();
                } else if (!presenter.checkPriceAcceptable(price)) {
                    priceInput.setError(getString(R.string.consult_price_below_minimum));
                    priceInput.requestFocus();
                } else if (InputUtil.isBlank(customConsultEssay.getText())) {
                    customConsultEssay.setError(getString(R.string.consult_price_essay_hint));
                    customConsultEssay.requestFocus();
                } else {

                    if (ConsultType.CUSTOM.equals(type)) {
                        // A week count of 0 is rejected before the dialog appears. The field is
                        // parsed again when OK is pressed.
                        int week = Integer.valueOf(weekInput.getText().toString());
                        if (week == 0) {
                            weekInput.setError(getString(R.string.consult_price_switch_week_input_hint));
                            weekInput.requestFocus();
                            return;
                        }
                    }

                    // The price is captured as final. The essay and the week count are read from
                    // their fields inside the OK handler.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.prompt)
                            .setMessage(R.string.sure_to_change_price)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (ConsultType.CUSTOM.equals(type)) {
                                        // The custom type uses the overload that also takes the
                                        // week count.
                                        presenter.changePrice(
                                                price,
                                                Integer.valueOf(weekInput.getText().toString()),
                                                customConsultEssay.getText().toString());
                                    } else {
                                        presenter.changePrice(price, customConsultEssay.getText().toString());
                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
            } catch (NumberFormatException e) {
                priceInput.setError(getString(R.string.consult_price_malformed));
                priceInput.requestFocus();
            }
        }
    }

    /**
     * Issues three independent requests. It is used on creation and again after a successful price
     * change.
     */
    private void initData() {
        presenter.getCurrentConsultSet();
        presenter.getRemainingChangeCount();
        presenter.fetchInitHistoryConsultPrices();
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.consult_price);
    }

    private void initIntent() {
        // getSerializableExtra returns null when the extra is absent.
        type = (ConsultType) getIntent().getSerializableExtra("consult-type");
    }

    private void initConsultTypePriceDescString() {
        consultPriceTypeDescText.setText(consultPriceTypeDescs[type.ordinal()]);
    }

    private void initConsultTypeUnitString() {
        consultPriceTypeUnit0Text.setText(consultPriceTypeUnits[type.ordinal()]);
        consultPriceTypeUnitText.setText(consultPriceTypeUnits[type.ordinal()]);
        // The watcher shows 500 minus the current length; 120 characters show 380. setText in
        // onShowCurrentConsultSet also fires it.
        customConsultEssay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                customConsultEssayLengthRemaining.setText(String.valueOf(500 - s.length()));
            }
        });

        // The custom type shows the week input and hides the second unit label and the range hint;
        // the other types do the reverse.
        if (ConsultType.CUSTOM.equals(type)) {
            customConsultWeekInputView.setVisibility(View.VISIBLE);
            consultPriceTypeUnitText.setVisibility(View.GONE);
            consultPriceSectionHint.setVisibility(View.GONE);
        } else {
            customConsultWeekInputView.setVisibility(View.GONE);
            consultPriceTypeUnitText.setVisibility(View.VISIBLE);
            consultPriceSectionHint.setVisibility(View.VISIBLE);

            // The hint's format string is filled with the presenter's minimum acceptable price.
            consultPriceSectionHint.setText(String.format(getString(R.string.consult_price_section_hint), presenter.getMinAcceptablePrice()));
        }
    }

    @Override
    public void onShowCurrentConsultSet(ConsultSet consultSet) {
        // The price is shown as an int, so any fractional part is dropped. The same text goes into
        // the input, and the cursor is placed at its end.
        String priceStr = String.valueOf((int) consultSet.getPrice());
        currentConsultPriceText.setText(priceStr);
        priceInput.setText(priceStr);
        priceInput.setSelection(priceStr.length());
        customConsultEssay.setText(consultSet.getExtra());
        customConsultEssay.setSelection(customConsultEssay.getText().length());

        if (ConsultType.CUSTOM.equals(type)) {
            // The expiration is wrapped in Millis and converted to weeks. That count fills the
            // week input and the custom unit label.
            Millis millis = new Millis(consultSet.getExpiration());
            long week = millis.toWeeks();
            weekInput.setText(String.valueOf(week));
            weekInput.setSelection(weekInput.getText().length());
            // The custom unit resource is a format string that takes the week count.
            consultPriceTypeUnit0Text.setText(String.format(getString(consultPriceTypeUnits[ConsultType.CUSTOM.ordinal()]), week));
        }
    }

    @Override
    public void onShowRemainingChangeCount(int count) {
        remainingChangeCountText.setText(String.valueOf(count));
    }

    @Override
    public void onReplaceHistoryConsultPrices(List<HistoryConsultPrice> historyConsultPrices) {
        adapter.replaceData(historyConsultPrices);
    }

    @Override
    public void onAddHistoryConsultPrices(List<HistoryConsultPrice> historyConsultPrices) {
        // A null or empty page ends paging; otherwise the rows are appended and loading is marked
        // complete.
        if (historyConsultPrices != null && !historyConsultPrices.isEmpty()) {
            adapter.addData(historyConsultPrices);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onPriceChanged(double newPrice) {
        WbToastFactory.create(R.string.consult_price_updated_successfully).show();
        initData();
    }

    @Override
    public void onPriceEqualsToPrevious() {
        WbToastFactory.create(R.string.consult_price_new_is_same_as_previous).show();
    }

    @Override
    public void onExceedMaxChangeCount() {
        WbToastFactory.create(R.string.consult_price_exceeding_max_change_count).show();
    }

    @Override
    public void onHasUnsettledRequests() {
        WbToastFactory.create(R.string.consult_price_has_unsettled_requests).show();
    }

    /**
     * Every error is also reported to the adapter as a failed load, whichever request produced it.
     */
    @Override
    public void onError(String msg) {
        Errors.error(msg);
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMoreHistoryConsultPrices();
    }
}
