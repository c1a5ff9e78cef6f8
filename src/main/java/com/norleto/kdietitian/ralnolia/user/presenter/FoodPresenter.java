/*
 * Drives the food screen for one meal type. It searches foods on the server page by page, records
 * eaten foods both on the server and in a local Realm store, and lists a meal's intake or the
 * local history. Each public call starts an RxJava request on the io scheduler or an asynchronous
 * Realm transaction, and the result reaches the view listener on the main thread or in the
 * transaction's callback. The search methods share searchPage and searchNameCache, so
 * fuzzySearchFood must run before loadMoreSearchResult. The meal type given to the constructor
 * filters the intake query, the posted eats and the local intake records.
 */
package com.norleto.kdietitian.ralnolia.user.presenter;

import android.util.Log;

import com.norleto.kdietitian.ralnolia.bean.food.Eat;
import com.norleto.kdietitian.ralnolia.bean.food.Food;
import com.norleto.kdietitian.ralnolia.bean.food.FoodHistory;
import com.norleto.kdietitian.ralnolia.bean.food.FoodIntake;
import com.norleto.kdietitian.ralnolia.bean.food.FoodRealm;
import com.norleto.kdietitian.ralnolia.global.Page;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.contract.FoodContract;
import com.norleto.kdietitian.ralnolia.user.model.FoodService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class FoodPresenter implements FoodContract.Presenter {
    /**
     * Matched by whole-string equality, so a lone "(" or "，" is rejected while "(rice" passes;
     * both the ASCII and the full-width forms of each mark are listed.
     */
    private static final List<String> invalidSearchParamList = Arrays.asList(
            "(", ")", ",", "（", "）", "，", ":", "：", ".", "。"
    );

    private FoodContract.View listener;

    private Realm realm;
    /**
     * Index of the next page to request; fuzzySearchFood resets it and every request built takes
     * the current value and increments it.
     */
    private int searchPage;
    /**
     * Name from the last fuzzySearchFood, reused by loadMoreSearchResult to fetch further pages of
     * the same query.
     */
    private String searchNameCache;
    private FoodIntake.Type type;
    private FoodService service;

    public FoodPresenter(FoodContract.View listener, FoodIntake.Type type) {
        this.listener = listener;
        this.type = type;
        init();
    }

    private void init() {
        // The presenter's own Realm, from which the asynchronous transactions are started; each
        // transaction body receives a separate background Realm as its parameter.
        realm = Realm.getDefaultInstance();

        service = RetrofitHelper.getDefaultRetrofit()
                .create(FoodService.class);
    }

    @Override
    public boolean validSearchParam(String param) {
        return !invalidSearchParamList.contains(param);
    }

    @Override
    public void fuzzySearchFood(String name) {
        // A new search restarts paging: page 0 is requested here and the post-increment leaves
        // searchPage at 1 for the first load-more call. The page size is fixed at 8.
        searchPage = 0;
        searchNameCache = name;

        service.fuzzySearchFood(TokenStorer.getTokenHeaderValue(), name, searchPage++, 8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<Food>>() {
                    @Override
                    public void accept(Page<Food> foodPage) throws Exception {
                        // First-page results go to onSearchedFood, while later pages from
                        // loadMoreSearchResult go to onLoadMoreSearchedFood.
                        listener.onSearchedFood(foodPage.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        listener.onError(throwable.toString());
                    }
                });
    }

    @Override
    public void loadMoreSearchResult() {
        // With no earlier fuzzySearchFood, or after a search for an empty name, there is no query
        // to continue, so an error is reported and no request is sent.
        if (searchNameCache == null || searchNameCache.isEmpty()) {
            Log.e("FoodPresenter", "loadMoreSearchResult: wtf?");
            listener.onError("load more error: no param");
            return;
        }

        // Requests the current page and then advances it, so after a fresh search successive calls
        // ask for pages 1, 2, 3. The counter moves when the request is built, not when it
        // succeeds, so a failed page is not requested again by the next call.
        service.fuzzySearchFood(TokenStorer.getTokenHeaderValue(),
                searchNameCache, searchPage++, 8)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Page<Food>>() {
                    @Override
                    public void accept(Page<Food> foodPage) throws Exception {
                        listener.onLoadMoreSearchedFood(foodPage.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        listener.onError(throwable.toString());
                    }
                });
    }

    /**
     * 查找今天本餐的摄入记录
     */
    private FoodIntake findTodayAndThisMeal(Realm realm) {
        // Matches the record whose date equals FoodIntake.parseDate applied to the current time
        // and whose type string equals this presenter's meal name; returns null when there is none
        // yet.
        return realm.where(FoodIntake.class)
                .equalTo("date", FoodIntake.parseDate(System.currentTimeMillis()))
                .equalTo("type", type.name())
                .findFirst();
    }

    private FoodHistory findFoodHistory(Realm realm) {
        // Only the first FoodHistory is read, so the local history is kept as a single record.
        return realm.where(FoodHistory.class).findFirst();
    }

    /**
     * Must run inside a transaction on the given Realm because it may create an object; the first
     * food of this meal today creates the day's FoodIntake, stamped with the current time and meal
     * type, and later foods are added to it.
     */
    private synchronized void updateFoodIntake(Realm realm, FoodRealm food) {
        FoodIntake foodIntake = findTodayAndThisMeal(realm);
        if (foodIntake == null) {
            foodIntake = realm.createObject(FoodIntake.class);
            foodIntake.setDate(System.currentTimeMillis()).setType(type);
        }
        foodIntake.addFood(food);
    }

    /**
     * When no record exists for today's meal, nothing is removed and no error is raised.
     */
    private synchronized void removeFoodIntake(Realm realm, String id) {
        FoodIntake foodIntake = findTodayAndThisMeal(realm);
        if (foodIntake != null) {
            foodIntake.removeFood(id);
        }
    }

    /**
     * Creates the single history record on first use, then appends the food to it.
     */
    private synchronized void updateFoodHistory(Realm realm, FoodRealm food) {
        FoodHistory history = findFoodHistory(realm);
        if (history == null) {
            history = realm.createObject(FoodHistory.class);
        }
        history.addFood(food);
    }

    /**
     * The server is updated first, and the local FoodIntake changes only after the post succeeds,
     * so a failed post leaves the local store untouched.
     */
    private void updateFoodIntake(final FoodRealm food) {
        final FoodService.FamilyEat eat = new FoodService.FamilyEat();
        eat.setFoodId(food.getId());
        eat.setType(type.name());
        // The intake amount is truncated to an integer before being sent as text, e.g. 150.7
        // becomes "150".
        int foodInt = (int) food.getIntake();
        eat.setIntake(String.valueOf(foodInt));

        service.postEat(TokenStorer.getTokenHeaderValue(), eat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<Eat>>>() {
                    @Override
                    public void accept(final Wrapper<List<Eat>> eatWrapper) throws Exception {
                        // Without a Realm instance the server result is accepted, but the local
                        // write and the success notification are both skipped.
                        if (realm == null) {
                            return;
                        }
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                updateFoodIntake(realm, food);
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // The view receives the list of eats returned by the post, not the
                                // local record.
                                listener.onNotifyUpdates(eatWrapper.getContent());
                            }
                        }, new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                error.printStackTrace();

                                listener.onError(error.toString());
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();

                        listener.onError(error.toString());
                    }
                });
    }

    /**
     * Local only: the history change runs in an asynchronous Realm transaction with no server
     * call, and success is reported as onNotifyUpdates(false).
     */
    private void updateFoodHistory(final FoodRealm food) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                updateFoodHistory(realm, food);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onNotifyUpdates(false);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();

                listener.onError(error.toString());
            }
        });
    }

    @Override
    public void intakeFood(Food food, String username) {
        // The food is converted once, and the same FoodRealm goes to both updates. The history
        // write and the server post start independently, so either may finish first, and each
        // reports its own onNotifyUpdates or onError.
        FoodRealm foodRealm = FoodRealm.from(food);
        //将摄入的食物保存到历史
        updateFoodHistory(foodRealm);
        //将摄入的食物保存到家庭
        updateFoodIntake(foodRealm);
    }

    @Override
    public void removeIntakeFood(final Food food, final int position) {
        // The deletion goes to the server first, by the food's id; the local intake record is
        // changed only when the server answers true.
        service.deleteEat(TokenStorer.getTokenHeaderValue(), food.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        // A false answer reports a failure with a retry message for the user and
                        // keeps the local record.
                        if (!b) {
                            if (listener != null) {
                                listener.removeIntakeFoodEnd(false, position, "移除不成功, 请稍后再试！");
                            }
                            return;
                        }
                        if (realm == null) {
                            return;
                        }
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Removes the food from today's local record by the same id that
                                // was sent to the server.
                                removeFoodIntake(realm, food.getId());
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    // The position the caller passed in is handed back unchanged,
                                    // with an empty message on success.
                                    listener.removeIntakeFoodEnd(true, position, "");
                                }
                            }
                        }, new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                error.printStackTrace();

                                listener.onError(error.toString());
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();

                        listener.onError(error.toString());
                    }
                });
    }

    @Override
    public void getIntakeFood() {
        final List<Food> res = new Vector<>();
        // The meal's intake is read from the server, filtered by this presenter's type name, not
        // from the local FoodIntake records; each Eat is converted to a Food before the list is
        // shown.
        service.getEat(TokenStorer.getTokenHeaderValue(), type.name())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<Eat>>>() {
                    @Override
                    public void accept(Wrapper<List<Eat>> eatWrapper) throws Exception {
                        for (Eat eat : eatWrapper.getContent()) {
                            res.add(FoodRealm.to(eat));
                        }
                        listener.onShowIntakeFood(res);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();

                        listener.onError(error.toString());
                    }
                });
    }

    @Override
    public void getHistoryFood() {
        // The list is filled inside the background transaction and read in the success callback;
        // Vector's synchronized methods are used on both sides.
        final List<Food> res = new Vector<>();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Managed Realm objects are bound to the transaction's thread, so each history
                // entry is converted with FoodRealm.to inside the transaction. With no history
                // record or no food list, an empty list is shown.
                FoodHistory history = findFoodHistory(realm);
                if (history != null && history.getFoods() != null) {
                    for (FoodRealm food : history.getFoods()) {
                        res.add(FoodRealm.to(food));
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.onShowHistoryFood(res);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();

                listener.onError(error.toString());
            }
        });
    }



}
