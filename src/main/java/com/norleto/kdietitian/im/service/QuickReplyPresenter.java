/*
 * Loads and adds quick replies through QuickReplyService and passes results to one
 * OnReplyListener. Each presenter builds its own Retrofit from the given base URL, the shared
 * default OkHttp client and a lenient Gson converter. reply() delivers a QuickReplyBean and
 * addReply() delivers an AddReplyBean through the same onSuccess, so the listener must tell them
 * apart by type.
 */
package com.norleto.kdietitian.im.service;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.im.bean.AddReplyBean;
import com.norleto.kdietitian.im.bean.QuickReplyBean;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class QuickReplyPresenter {
    private QuickReplyService service;
    /**
     * This is a raw type, so onSuccess accepts either result body without a cast.
     */
    private OnReplyListener listener;
    public QuickReplyPresenter(OnReplyListener listener, String url) {
        this.listener = listener;
        init(url);
    }
    private void init(String url) {

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(RetrofitHelper.getDefaultOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();


        service = retrofit.create(QuickReplyService.class);

    }
    public void reply() {
        // Reads the stored token on every call, so a token changed after construction is still
        // used.
        Call<QuickReplyBean> call = service.quickReply(TokenStorer.getTokenHeaderValue());
        call.enqueue(new Callback<QuickReplyBean>() {
            @Override
            public void onResponse(@NonNull Call<QuickReplyBean> call, @NonNull Response<QuickReplyBean> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<QuickReplyBean> call, Throwable t) {
                // Transport and parse failures reach here. The listener gets an empty message, so
                // the stack trace is the only record of the cause.
                t.printStackTrace();
                listener.onError("");
            }
        });
    }
    public void addReply(String reply){
        // Sends reply as the desc query parameter of a POST with no body; a null reply leaves desc
        // out.
        Call<AddReplyBean> call = service.addQuickReply(TokenStorer.getTokenHeaderValue(),reply);
        call.enqueue(new Callback<AddReplyBean>() {
            @Override
            public void onResponse(@NonNull Call<AddReplyBean> call, @NonNull Response<AddReplyBean> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddReplyBean> call, Throwable t) {
                t.printStackTrace();
                listener.onError("");
            }
        });
    }
}
