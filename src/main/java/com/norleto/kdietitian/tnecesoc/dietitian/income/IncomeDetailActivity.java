/*
 * Shows income records grouped by month, then by day. onCreate binds the views with ButterKnife,
 * and init then creates the adapter on the bound RecyclerView and an IncomeDetailPresenter and
 * calls install. The presenter answers through setupOrders or showFailure. onDestroy releases the
 * bindings and then uninstalls the presenter.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.wallet.Income;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.DateHelper;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.dietitian.income.adapter.IncomeDetailAdapter;
import com.norleto.kdietitian.tnecesoc.dietitian.income.adapter.IncomeDetailLv0Item;
import com.norleto.kdietitian.tnecesoc.dietitian.income.adapter.IncomeDetailLv1Item;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.IncomeDetailContract;
import com.norleto.kdietitian.tnecesoc.dietitian.income.presenter.IncomeDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailActivity extends AppCompatActivity implements IncomeDetailContract.View {
    private IncomeDetailContract.Presenter presenter;
    @BindView(R.id.list_income_details) RecyclerView listIncomeDetails;

    private IncomeDetailAdapter adapter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427424);
        unbinder = ButterKnife.bind(this);

        // Binding has to happen first, because init gives listIncomeDetails to the adapter.
        init();
    }

    private void init() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690480);
        adapter = new IncomeDetailAdapter(listIncomeDetails);
        presenter = new IncomeDetailPresenter(this);
        presenter.install();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) unbinder.unbind();
        if (presenter != null) presenter.uninstall();
    }

    @Override
    public void setupOrders(List<Income> orders) {
        // Null or empty input returns without calling replaceData, so any rows already shown stay.
        if (orders == null || orders.isEmpty()) return;

        List<MultiItemEntity> actualList = new ArrayList<>();
        int curLv0ItemChildCount = 0;
        // The first record seeds the first month item and its first day item. The loop then adds
        // that same record again, through the same-day branch.
        long prevTime = orders.get(0).getDate();
        IncomeDetailLv0Item prevLv0Item = new IncomeDetailLv0Item(prevTime);
        IncomeDetailLv1Item prevLv1Item = new IncomeDetailLv1Item(prevTime);
        prevLv0Item.addSubItem(prevLv1Item);
        actualList.add(prevLv0Item);

        // Each record is compared only with the one just before it, so a day or month that comes
        // back after another one starts a new group. Example: Mar 5, Mar 5, Mar 2, Feb 28 give a
        // March item with 3 records (Mar 5 holding 2, Mar 2 holding 1) and a February item with 1.
        // The item count counts records, not day items.
        for (Income r : orders) {
            if (DateHelper.isSameDay(r.getDate(), prevTime)) { // 同一天
                prevLv1Item.addSubItem(r);
                curLv0ItemChildCount += 1; // 子条目数增加
                prevLv0Item.setItemCount(curLv0ItemChildCount); // 更新父条目
            } else if (DateHelper.isSameMonth(r.getDate(), prevTime)) { // 同一自然月
                prevLv1Item = new IncomeDetailLv1Item(r.getDate()); // 新建子item
                prevLv1Item.addSubItem(r); // 添加收益记录
                prevLv0Item.addSubItem(prevLv1Item); // 添加子item
                curLv0ItemChildCount += 1; // 子条目数增加
                prevLv0Item.setItemCount(curLv0ItemChildCount); // 更新父条目
            } else { // 新的自然月
                prevLv1Item = new IncomeDetailLv1Item(r.getDate()); // 新建子item
                prevLv1Item.addSubItem(r); // 添加收益记录

                prevLv0Item.setItemCount(curLv0ItemChildCount); // 旧父条目保存
                prevLv0Item = new IncomeDetailLv0Item(r.getDate()); // 新建父条目
                prevLv0Item.addSubItem(prevLv1Item); // 添加子条目
                curLv0ItemChildCount = 0; // 子条目数量清零
                curLv0ItemChildCount += 1; // 添加子条目
                prevLv0Item.setItemCount(curLv0ItemChildCount); // 更新父条目

                actualList.add(prevLv0Item); // 添加新父条目
            }

            // The comparison base moves forward on every record, whichever branch handled it.
            prevTime = r.getDate();
        }

        adapter.replaceData(actualList);
    }

    @Override
    public void showFailure(String msg) {
        Errors.error(msg);
    }
}
