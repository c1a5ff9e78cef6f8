/*
 * Pairs a BaseView that shows the Alipay binding status with a presenter exposing only install.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.income.contract;

import com.norleto.kdietitian.tnecesoc.util.BaseView;

public interface NewIncomeDetailContract {

    interface View extends BaseView {

        void showAlipayBindStatus(boolean bindStatus);

    }

    interface Presenter {

        void install();

    }

}
