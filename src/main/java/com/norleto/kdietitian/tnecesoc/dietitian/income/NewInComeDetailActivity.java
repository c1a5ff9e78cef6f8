/*
 * Shows the income detail screen. onCreate inflates the layout, binds views, attaches a toolbar
 * with the income title and creates a presenter that reports back through the View methods.
 * Tapping the bind entry opens the withdraw screen for a result, and an OK result from that screen
 * makes the presenter's install run. Failure messages from the presenter are passed to
 * Errors.error.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.WithdrawActivity;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.NewIncomeDetailContract;
import com.norleto.kdietitian.tnecesoc.dietitian.income.presenter.NewIncomeDetailPresenter;

public class NewInComeDetailActivity extends AppCompatActivity implements NewIncomeDetailContract.View{

    private NewIncomeDetailContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_income_activity);
        // Binding must follow setContentView, because the clickable view is looked up in the
        // layout that it inflates.
        ButterKnife.bind(this);

        init();
    }

    @OnClick
    public void onLayoutPayByAlipayClicked() {
        // 1137: request code for the withdraw screen
        WithdrawActivity.Companion.startForResult(this, 1137);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the withdraw request is handled here. Other request codes, and results other
            // than RESULT_OK, are ignored.
            case 1137:
                if (resultCode == RESULT_OK) {
                    this.presenter.install();
                }
                break;
        }
    }

    private void init() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.income_title);
        this.presenter = new NewIncomeDetailPresenter(this);
    }

    @Override
    public void showAlipayBindStatus(boolean bind) {

    }

    @Override
    public void showFailure(String msg) {
        Errors.error(msg);
    }
}
