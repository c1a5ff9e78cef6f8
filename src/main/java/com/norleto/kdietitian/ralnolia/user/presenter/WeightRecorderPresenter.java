/*
 * Sends a height and weight measurement to the server with the stored token, using Retrofit's
 * enqueue callback instead of RxJava. A successful reply tells the listener the record changed
 * without reading the body; any other reply or a transport failure becomes onError.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.model.WeightRecorderService;
import com.norleto.kdietitian.ralnolia.user.view.OnWeightRecordListener;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WeightRecorderPresenter {
    private WeightRecorderService service;
    private OnWeightRecordListener listener;

    public WeightRecorderPresenter(OnWeightRecordListener listener){
        this.listener = listener;
        init();
    }

    private void init(){
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(WeightRecorderService.class);
    }

    public void record(float height, float weight){
        // Health's setters return the object, so the request body is built in one chain.
        Health user = new Health().setHeight(height).setWeight(weight);
        Call<Wrapper<Health>> call = service.record(TokenStorer.getTokenHeaderValue(), user);
        call.enqueue(new Callback<Wrapper<Health>>() {
            @Override
            public void onResponse(Call<Wrapper<Health>> call, Response<Wrapper<Health>> response) {
                // isSuccessful means a 2xx status. Other codes are reported with the response's
                // text rather than a throwable.
                if (response.isSuccessful()){
                    listener.onRecordChanged();
                } else {
                    listener.onError(response.toString());
                }
            }

            @Override
            public void onFailure(Call<Wrapper<Health>> call, Throwable t) {
                // Covers network errors and failures while building the request or converting the
                // reply.
                t.printStackTrace();
                listener.onError(t.toString());
            }
        });
    }
}
