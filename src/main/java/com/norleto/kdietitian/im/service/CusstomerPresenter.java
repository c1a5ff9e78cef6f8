/*
 * Fetches contact lists and dietitian profiles and reports each result to one
 * OnCustomerbackListener. Every request sends the stored token as its Authorization header and
 * runs asynchronously through Retrofit. Each request ends in exactly one listener call: a success
 * callback with the parsed body, or onError with an empty message. Contact and search results go
 * to onSuccessByContact with a status tag, while friend pages and deletions go to onSuccess. The
 * page field is shared by getFriends, searchFriend and loadMoreFriends.
 */
package com.norleto.kdietitian.im.service;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.im.bean.contactBean;
import com.norleto.kdietitian.im.bean.dietitianBean;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CusstomerPresenter {
    private static final String TAG = CusstomerPresenter.class.getSimpleName();
    /**
     * These are status tags passed to onSuccessByContact so the listener can tell which request a
     * result came from. CONSULT and END equal the status query values sent with them.
     */
    public static String CONSULT="consult";
    public static String END="end";
    /**
     * Differs from END, so a listener that switches on the status string can tell search results
     * from ended contacts.
     */
    public static String SEARCH_FRIENDS="search";
    private CustomerService service;
    /**
     * Holds the last friend page requested. getFriends and searchFriend reset it to 0, and
     * loadMoreFriends advances it.
     */
    private int page = 0;
    /**
     * This is a raw type, so its callbacks receive contactBean, dietitianBean or Boolean bodies,
     * and the listener must check the type or the status tag.
     */
    private OnCustomerbackListener listener;
    public CusstomerPresenter(OnCustomerbackListener listener, String url) {
        this.listener = listener;
        init(url);
    }


    private void init( String url) {

        // Lenient parsing lets Gson accept replies that are not strict JSON instead of turning
        // them into onFailure calls.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Relative paths such as contact resolve against url, and a base URL that has a path must
        // end with a slash or baseUrl throws IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(RetrofitHelper.getDefaultOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();


        service = retrofit.create(CustomerService.class);

    }


    public void customerContact() {
        // Always fetches the first page of ten consult contacts; contact lists are not paged.
        Call<contactBean> call = service.getContact(TokenStorer.getTokenHeaderValue(), "consult", 0, 10);
        call.enqueue(new Callback<contactBean>() {
            @Override
            public void onResponse(Call<contactBean> call, Response<contactBean> response) {
                // Non-2xx responses are reported through onError.
                if (response.isSuccessful()) {
                    listener.onSuccessByContact(response.body(),CONSULT);
                } else {
                    listener.onError("");
                }
            }

            @Override
            public void onFailure(Call<contactBean> call, Throwable t) {
                // Both network errors and unparsable bodies arrive here. The listener gets an
                // empty message, so the stack trace is the only record of the cause.
                t.printStackTrace();
                listener.onError("");
            }
        });
    }
    public void customerContactEnd() {
        Call<contactBean> call = service.getContact(TokenStorer.getTokenHeaderValue(), "end", 0, 10);
        call.enqueue(new Callback<contactBean>() {
            @Override
            public void onResponse(Call<contactBean> call, Response<contactBean> response) {
                if (response.isSuccessful()) {
                    listener.onSuccessByContact(response.body(),END);
                } else {
                    listener.onError("");
                }
            }

            @Override
            public void onFailure(Call<contactBean> call, Throwable t) {
                t.printStackTrace();
                listener.onError("");
            }
        });
    }


    @SuppressLint("CheckResult")
    public void getFriends() {
        // Resets paging so the next loadMoreFriends asks for page 1. A load-more still in flight
        // then sees page != requested and skips its rollback.
        page = 0;
        // Uses 20 entries per page, the same size loadMoreFriends uses, so page numbers line up.
        Call<dietitianBean> call = service.getFriends(TokenStorer.getTokenHeaderValue(), "true", 0, 20);
        call.enqueue(new Callback<dietitianBean>() {
            @Override
            public void onResponse(Call<dietitianBean> call, Response<dietitianBean> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError("");
                }
            }

            @Override
            public void onFailure(Call<dietitianBean> call, Throwable t) {
                t.printStackTrace();
                listener.onError("");
            }
        });
    }

    @SuppressLint("CheckResult")
    public void searchFriend(String nickName) {
        page = 0;
        // Search results go to onSuccessByContact tagged SEARCH_FRIENDS, unlike getFriends. A null
        // nickName drops the nickname parameter, since Retrofit omits null query values.
        Call<dietitianBean> call = service.searchFriend(TokenStorer.getTokenHeaderValue(), "true", nickName,0, 20);
        call.enqueue(new Callback<dietitianBean>() {
            @Override
            public void onResponse(Call<dietitianBean> call, Response<dietitianBean> response) {
                if (response.isSuccessful()) {
                    listener.onSuccessByContact(response.body(),SEARCH_FRIENDS);
                } else {
                    listener.onError("");
                }
            }

            @Override
            public void onFailure(Call<dietitianBean> call, Throwable t) {
                t.printStackTrace();
                listener.onError("");
            }
        });
    }

    /**
     * Page is advanced before the response arrives and is rolled back on failure, so a failed
     * page is requested again next time.
     */
    @SuppressLint("CheckResult")
    public void loadMoreFriends() {
        // page 0 is already loaded by getFriends(), so advance before requesting
        final int requested = ++page;
        // Example: after getFriends, page is 0, so this sends page 1; if that fails, page returns
        // to 0 and the next call sends page 1 again. With two calls in flight, page is 2, so a
        // failure of the first (requested 1) leaves page alone.
        Call<dietitianBean> call = service.getFriends(TokenStorer.getTokenHeaderValue(), "true", requested, 20);
        call.enqueue(new Callback<dietitianBean>() {
            @Override
            public void onResponse(Call<dietitianBean> call, Response<dietitianBean> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    // Rolls back only when nothing has moved page since this request, so a newer
                    // request or a reset is not undone.
                    if (page == requested) {
                        page--;
                    }
                    listener.onError("");
                }
            }

            @Override
            public void onFailure(Call<dietitianBean> call, Throwable t) {
                t.printStackTrace();
                if (page == requested) {
                    page--;
                }
                listener.onError("");
            }
        });
    }
    @SuppressLint("CheckResult")
    public void deleteDirectly(String id) {
        // Puts id in the URL path. The Boolean body goes to the same onSuccess that receives
        // friend pages.
        Call<Boolean> call = service.deleteDirectly(TokenStorer.getTokenHeaderValue(), id);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError("");
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                t.printStackTrace();
                listener.onError("");
            }
        });
    }


}
