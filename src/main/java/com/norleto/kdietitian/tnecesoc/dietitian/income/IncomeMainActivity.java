/*
 * Shows the dietitian's income summary: total, this month's income and orders, unsettled income
 * and the withdrawal account binding state. init hides the unsettled row, sets the toolbar and
 * installs an IncomePresenter. The presenter fills the screen through the show methods. Click
 * handlers open the detail list, the withdraw screen and the withdraw history. A successful return
 * from the withdraw screen makes the presenter reload the balance and the binding state.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.WithdrawActivity;
import com.norleto.kdietitian.ralnolia.dietitian.WithdrawHistoryActivity;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.IncomeContract;
import com.norleto.kdietitian.tnecesoc.dietitian.income.presenter.IncomePresenter;

import java.text.DecimalFormat;
import java.util.Locale;

public class IncomeMainActivity extends AppCompatActivity implements IncomeContract.View {
    private IncomeContract.Presenter presenter;
    @BindView(R.id.layout_income_unsettled) LinearLayout layoutIncomeUnsettled;
    @BindView(R.id.tv_income_unsettled) TextView tvIncomeUnsettled;
    @BindView(R.id.ali_pay_bind) TextView alipayBindStatus;
    @BindView(R.id.tv_income_total) TextView tvIncomeTotal;
    @BindView(R.id.tv_income_monthly) TextView tvIncomeMonthly;
    @BindView(R.id.tv_order_monthly) TextView tvOrderMonthly;

    /**
     * Always shows two decimals and at least one integer digit: 1234.5 gives "1234.50" and 0.5
     * gives "0.50".
     */
    private final DecimalFormat INCOME_FORMAT = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427425);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The unsettled row stays hidden unless showUnsettledIncome is called.
        layoutIncomeUnsettled.setVisibility(View.GONE);

        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690194);
        presenter = new IncomePresenter(this);
        presenter.install();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // This request code matches the one passed to WithdrawActivity.startForResult, so only
            // that screen's result is handled here.
            case 1137:
                if (resultCode == Activity.RESULT_OK) {
                    presenter.getBalance(); // 刷新余额
                    presenter.getAlipayBindingState(); // 刷新提现账号绑定状态
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.uninstall();
    }

    @OnClick
    public void onLayoutIncomeDetailClicked() {
        Intent intent = new Intent(this, IncomeDetailActivity.class);
        startActivity(intent);
    }

    @OnClick
    public void onLayoutPayByAlipayClicked() {
        // The request code 1137 is checked again in onActivityResult.
        WithdrawActivity.Companion.startForResult(this, 1137);
    }

    @OnClick void onViewWithdrawHistory() {
        WithdrawHistoryActivity.Companion.launch(this);
    }

    @Override
    public void showAlipayBindStatus(boolean bind) {
        // Picks one of two text resources depending on whether the account is bound.
        alipayBindStatus.setText(bind ? 2131689595 : 2131689594);
    }

    @Override
    public void showTotalIncome(double totalIncome) {
        tvIncomeTotal.setText(INCOME_FORMAT.format(totalIncome));
    }

    @Override
    public void showMonthlyIncome(double monthlyIncome) {
        tvIncomeMonthly.setText(INCOME_FORMAT.format(monthlyIncome));
    }

    @Override
    public void showMonthlyOrders(int orders) {
        tvOrderMonthly.setText(String.format(Locale.getDefault(), "%d", orders));
    }

    @Override
    public void showUnsettledIncome(double value) {
        // The hidden row is made visible on the first call.
        layoutIncomeUnsettled.setVisibility(View.VISIBLE);
        tvIncomeUnsettled.setText(INCOME_FORMAT.format(value));
    }

    @Override
    public void showFailure(String msg) {
        Errors.error(msg);
    }
}
