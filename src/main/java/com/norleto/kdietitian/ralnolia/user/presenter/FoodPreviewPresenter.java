/*
 * Builds a daily nutrition summary. After the cached profile is refreshed, it fetches the eat
 * records from the server, splits them by meal, sums protein, fat and carbohydrate per meal and
 * overall, and then sends the lists, the limits, the per-meal figures and the totals to the view.
 * The three totals are fields shared with previewDataNew: peek zeroes them, and the four
 * previewDataNew calls add to them while also filling the four per-meal fields that the view calls
 * then read.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.annotation.SuppressLint;

import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.bean.food.Eat;
import com.norleto.kdietitian.ralnolia.bean.food.FoodIntake;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.bean.FoodPreviewData;
import com.norleto.kdietitian.ralnolia.user.contract.FoodPreviewContract;
import com.norleto.kdietitian.ralnolia.user.model.FoodMaxIntake;
import com.norleto.kdietitian.ralnolia.user.model.FoodService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class FoodPreviewPresenter implements FoodPreviewContract.Presenter {
    private FoodPreviewContract.View listener;

    private FoodService service;

    private Realm realm;

    /**
     * Set by previewDataNew for the matching meal and read when showPreview is called.
     */
    private FoodPreviewData breakfastData;
    private FoodPreviewData lunchData;
    private FoodPreviewData dinnerData;
    private FoodPreviewData extraData;

    /**
     * Running sums across all four meals; zeroed in peek before any previewDataNew call adds to
     * them.
     */
    private float proteinTotal;
    private float fatTotal;
    private float carbohydrateTotal;

    private FoodMaxIntake foodMaxIntake;

    public FoodPreviewPresenter(FoodPreviewContract.View listener){
        this.listener = listener;
        this.foodMaxIntake = new FoodMaxIntake();

        realm = Realm.getDefaultInstance();

        service = RetrofitHelper.getDefaultRetrofit()
                .create(FoodService.class);
    }

    @Override
    public void peek() {
        // The totals are zeroed before the asynchronous work starts, so the four previewDataNew
        // calls in the response sum from zero.
        proteinTotal = 0;
        fatTotal = 0;
        carbohydrateTotal = 0;

        // The eat request is sent only once the profile refresh reports success; a refresh failure
        // goes straight to the view's onError.
        ProfileCacheManager.notifyRefresh(new ProfileCacheManager.SimpleCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onFetched(Profile profile) {

                // An empty string is passed where a meal type goes, and the response is split into
                // meals locally.
                service.getEat(TokenStorer.getTokenHeaderValue(),"")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Wrapper<List<Eat>>>() {
                            @Override
                            public void accept(Wrapper<List<Eat>> eatWrapper) throws Exception {

                                //定义四个列表代表四餐
                                ArrayList<Eat> b = new ArrayList<>();
                                ArrayList<Eat> l = new ArrayList<>();
                                ArrayList<Eat> d = new ArrayList<>();
                                ArrayList<Eat> e = new ArrayList<>();
                                // Each eat is routed by comparing its type string with the enum
                                // names; an eat whose type matches none of the four is left out of
                                // every list and of the totals.
                                for (Eat eat : eatWrapper.getContent()) {
                                    if (eat.getType().equals(FoodIntake.Type.breakfast.name())) {
                                        b.add(eat);
                                    } else if (eat.getType().equals(FoodIntake.Type.lunch.name())) {
                                        l.add(eat);
                                    } else if (eat.getType().equals(FoodIntake.Type.dinner.name())) {
                                        d.add(eat);
                                    } else if (eat.getType().equals(FoodIntake.Type.extra.name())) {
                                        e.add(eat);
                                    }
                                }

                                // These calls must come before showPreview and showLose, because
                                // they set the per-meal fields and the totals that those calls
                                // read.
                                previewDataNew(b, FoodIntake.Type.breakfast);
                                previewDataNew(l, FoodIntake.Type.lunch);
                                previewDataNew(d, FoodIntake.Type.dinner);
                                previewDataNew(e, FoodIntake.Type.extra);

                                listener.showListData(b, l, d, e);

                                // A new FoodMaxIntake is created after each profile refresh
                                // instead of reusing the one built in the constructor.
                                foodMaxIntake = new FoodMaxIntake();
                                listener.showMax(foodMaxIntake.getMaxCarbohydrate(),
                                        foodMaxIntake.getMaxProtein(), foodMaxIntake.getMaxFat());

                                listener.showPreview(breakfastData, lunchData, dinnerData, extraData);
                                listener.showLose(carbohydrateTotal, proteinTotal, fatTotal);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) {
                                error.printStackTrace();
                                listener.onError(error.toString());
                            }
                        });
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Worked example: two breakfast eats with real protein 10 and 5.5 give breakfast protein 15.5
     * and raise proteinTotal by 15.5. A null or empty list yields zeros, which are still added and
     * stored.
     */
    private FoodPreviewData previewDataNew(List<Eat> eatList, FoodIntake.Type type) {
        float protein = 0, fat = 0, carbohydrate = 0;
        if (eatList != null) {
            for (Eat eat : eatList) {
                protein += eat.getRealProtein();
                fat += eat.getRealFat();
                carbohydrate += eat.getRealCarbohydrate();
            }
        }

        //统计食物摄入总量
        proteinTotal += protein;
        fatTotal += fat;
        carbohydrateTotal += carbohydrate;

        FoodPreviewData data = new FoodPreviewData()
                .setType(type)
                .setProtein(protein)
                .setFat(fat)
                .setCarbohydrate(carbohydrate);
        // Besides being returned, the data is kept in the field for its meal; a type outside the
        // four cases is returned only.
        switch (type) {
            case breakfast:
                breakfastData = data;
                break;
            case lunch:
                lunchData = data;
                break;
            case dinner:
                dinnerData = data;
                break;
            case extra:
                extraData = data;
                break;
            default:
        }
        return data;
    }
}
