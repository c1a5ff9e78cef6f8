/*
 * Pairs a presenter that takes a page index, a dietitian value and months as Strings with a view
 * whose methods all receive values, despite the get prefix on two of them.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.contract;

import java.util.List;

public interface NewIncomeContract {

    interface View {

        void showFailure(String message);

        void getBalance(double balance);

        void getMonthMoney(String amount, String withdraw);

        void showTotalIncome(double totalIncome);

        void showOrderList(List<InComeOrderBean> inComeOrderBeans);

        /**
         * The chart data arrives as InComeByDoctorBean entries, each an amount with a time.
         */
        void showBarChart(List<InComeByDoctorBean> singleMonthBeans);
    }

    interface Presenter {

        void getOrdersList(String pageIndex, String dietitians);

        void getMonthMoney(String month);

        void install();

        void uninstall();

        void getOrdersCountByMonth(String month);
    }

}
