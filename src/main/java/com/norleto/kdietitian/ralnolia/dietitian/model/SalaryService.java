/*
 * Reads a dietitian's earnings: the balance, amounts by period, order counts, income lists and
 * per-month breakdowns. It also requests settlement of a given amount. SettleSalaryResult is the
 * body of that settlement call, and FilterType chooses the period for getAmount.
 */
package com.norleto.kdietitian.ralnolia.dietitian.model;

import com.norleto.kdietitian.ralnolia.bean.wallet.Income;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.InComeByDoctorBean;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.InComeOrderBean;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.SingleMonthBean;
import com.norleto.kdietitian.tnecesoc.dietitian.income.contract.TotalAmountBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SalaryService {
    @GET("salary/balance")
    Observable<Wrapper<Double>> getBalance(@Header("Authorization") String token);

    /**
     * Sent under its constant name, giving type=MONTHLY or type=TOTAL in the query.
     */
    enum FilterType {
        MONTHLY, TOTAL
    }

    @GET("salary/amount")
    Observable<Wrapper<Double>> getAmount(@Header("Authorization") String token, @Query("type") FilterType type);

    @GET("salary/order/count")
    Observable<Wrapper<Integer>> getOrdersCountThisMonth(@Header("Authorization") String token);
    @GET("salary/income/default")
    Observable<List<Income>> getIncomesByDefaultDateStrategy(@Header("Authorization") String token);

    /**
     * isSuccessful reads only the successful flag, separately from code, so it cannot be derived
     * from the error checks. Each error check compares code with one fixed value. msg holds text
     * from the response.
     */
    class SettleSalaryResult {
        private int code;
        private double balance;
        private String msg;
        private boolean successful;

        public boolean isSuccessful() {
            return successful;
        }

        public boolean isExceedBalanceError() {
            return code == 650;
        }

        public boolean isAlipayNotBindError() {
            return code == 651;
        }

        public boolean isAlipayTransferError() {
            return code == 652;
        }

        public double getBalance() {
            return balance;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * amount goes in the query string of a POST with no body.
     */
    @POST("salary/settle")
    Observable<Wrapper<SettleSalaryResult>> settleSalary(@Header("Authorization") String token,
                                                         @Query("amount") double amount);

    /**
     * The type is fixed in the relative URL and Retrofit appends time after it, giving
     * salary/amount?type=MONTHLY&time=<value>. The body type differs from getAmount even though
     * the path is the same.
     */
    @GET("salary/amount?type=MONTHLY")
    Observable<Wrapper<SingleMonthBean>> getMonthAmount(@Header("Authorization") String token,@Query("time") String time);

    /**
     * Same path with type=TOTAL fixed; this call sends no other parameter.
     */
    @GET("salary/amount?type=TOTAL")
    Observable<Wrapper<TotalAmountBean.ContentBean>> getTotalAmount(@Header("Authorization") String token);

    @GET("income/doctor")
    Observable<Wrapper<List<InComeByDoctorBean>>> getOrdersCountByMonth(@Header("Authorization") String token,@Query("time") String time);

    /**
     * type and time are sent as plain strings, not as FilterType.
     */
    @GET("search/order")
    Observable<Wrapper<List<InComeOrderBean>>> getOrderList(@Header("Authorization") String token, @Query("type") String type,
                                                            @Query("time") String time);
}
