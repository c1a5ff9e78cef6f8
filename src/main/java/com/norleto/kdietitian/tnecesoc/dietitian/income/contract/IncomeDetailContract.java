/*
 * Pairs a BaseView, which receives the list of Income entries through setupOrders, with a
 * presenter that has only install and uninstall.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.contract;

import com.norleto.kdietitian.ralnolia.bean.wallet.Income;
import com.norleto.kdietitian.tnecesoc.util.BaseView;

import java.util.List;

public interface IncomeDetailContract {

    interface View extends BaseView {

        void setupOrders(List<Income> incomes);

    }

    interface Presenter {

        void install();

        void uninstall();

    }

}
