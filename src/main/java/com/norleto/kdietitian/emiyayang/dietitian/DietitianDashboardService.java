package com.norleto.kdietitian.emiyayang.dietitian;

import com.norleto.kdietitian.ralnolia.dietitian.bean.DietitianTotalBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.RelationBean;
import com.norleto.kdietitian.ralnolia.global.Wrapper;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Endpoints of the dietitian's "me" dashboard.
 */
public interface DietitianDashboardService {

    /**
     * The customer service account's username, as plain text.
     */
    @GET("contact/cs")
    Observable<String> getCustomerUserName(@Header("Authorization") String authorization);

    /**
     * The dietitian's counters: collections, clients, consultations and income.
     */
    @GET("search/dietitianv")
    Observable<Wrapper<DietitianTotalBean>> getDietitianvTotal(@Header("Authorization") String authorization);

    /**
     * Consultations per day over the recent days, for the chart; created is the day in epoch
     * milliseconds.
     */
    @GET("search/relation")
    Observable<List<RelationBean>> getRelation(@Header("Authorization") String authorization);
}
