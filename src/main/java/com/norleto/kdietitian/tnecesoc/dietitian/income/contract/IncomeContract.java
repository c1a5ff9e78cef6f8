/*
 * Pairs a presenter offering balance and Alipay binding-state requests, plus install and
 * uninstall, with a view. The view displays total, unsettled and monthly income, the monthly order
 * count, the binding status or a failure message.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.contract;

public interface IncomeContract {

    interface View {

        void showFailure(String message);

        void showTotalIncome(double totalIncome);

        void showUnsettledIncome(double unsettledIncome);

        void showMonthlyIncome(double monthlyIncome);

        void showMonthlyOrders(int monthlyOrders);

        void showAlipayBindStatus(boolean bindStatus);

    }

    interface Presenter {

        void getBalance();

        void getAlipayBindingState();

        void install();

        void uninstall();

    }

}
