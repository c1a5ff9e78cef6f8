/*
 * Keeps one shared copy of the user's health record and most recent diet plan, fetched over
 * Retrofit with RxJava, and pushes each new value to registered listeners. Every request runs on
 * the io scheduler and delivers on the Android main thread. The result goes into a static cache,
 * and notifyListener is called with the bit for what changed. The fetch methods report errors to
 * the caller, while notifyRefresh only prints them. A separate score is kept as 100 minus two
 * deductions. destroy drops the instance and both caches, so the next getInstance builds a new
 * service and listener list.
 */
package com.norleto.kdietitian.ralnolia.user.proxy;

import com.norleto.kdietitian.ralnolia.bean.DietPlanList;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.user.model.HealthService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class HealthProxy {

    // Bit flags selecting which cached data to refresh / notify about
    private static final int HEALTH = 1;
    /**
     * HEALTH | RECENT_DIET_PLAN is 3, which notifyRefresh() uses to request both.
     */
    private static final int RECENT_DIET_PLAN = 2;

    /**
     * Created on the first getInstance call, and again after destroy sets it back to null.
     */
    private static HealthProxy instance;
    private HealthService service;
    /**
     * Listeners are held weakly, so registering does not keep them alive. Entries whose listener
     * was collected stay in the list but are skipped by notifyListener.
     */
    private List<WeakReference<OnHealthInfoChangedListener>> references;
    /**
     * Null until the first successful fetch and again after destroy. It is static, so
     * getHealthCache works without touching the instance.
     */
    private static Health healthCache;
    private static DietPlanList recentDietPlanCache;
    /**
     * Each deduction is replaced, not added to, by its setter. Both are zeroed by resetScore and
     * by every new instance.
     */
    private static int losePointDueToWeight = 0;
    private static int losePointDueToHabit = 0;


    /**
     * resetScore runs here so that an instance built after destroy starts again at a score of 100.
     */
    private HealthProxy() {
        Retrofit retrofit = RetrofitHelper.getDefaultRetrofit();
        service = retrofit.create(HealthService.class);
        references = new ArrayList<>();
        resetScore();
    }

    public static HealthProxy getInstance() {
        if (instance == null)
            instance = new HealthProxy();
        return instance;
    }

    /**
     * The same listener installed twice gets two entries and is notified twice per change.
     */
    public void install(OnHealthInfoChangedListener listener) {
        references.add(new WeakReference<>(listener));
    }

    /**
     * Removes only the first entry whose live referent equals the listener. The break right after
     * remove is needed, because continuing the for-each over a modified ArrayList would throw
     * ConcurrentModificationException.
     */
    public void uninstall(OnHealthInfoChangedListener listener) {
        for (WeakReference<OnHealthInfoChangedListener> reference : references) {
            if (reference.get() != null && reference.get().equals(listener)) {
                references.remove(reference);
                break;
            }
        }
    }

    public static void resetScore() {
        losePointDueToWeight = 0;
        losePointDueToHabit = 0;
    }

    /**
     * On success the health cache is replaced by the wrapper's content and HEALTH listeners are
     * told. On failure only throwableConsumer runs, and the cache is left unchanged.
     */
    public void fetchHealthInfoForMe(Consumer<Throwable> throwableConsumer) {
        service.getHealth(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<Health>>() {
                    @Override
                    public void accept(Wrapper<Health> healthWrapper) throws Exception {
                        healthCache = healthWrapper.getContent();
                        notifyListener(HEALTH);
                    }
                }, throwableConsumer);
    }

    /**
     * Keeps only the last element of the returned list; an empty list leaves the cache as it was.
     */
    public void fetchRecentDietPlanForMe(Consumer<Throwable> throwableConsumer) {
        service.getRecentDietPlan(TokenStorer.getTokenHeaderValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DietPlanList>>() {
                    @Override
                    public void accept(List<DietPlanList> dietPlanWrapper) throws Exception {
                        // The early return avoids get(-1) on an empty list and also skips the
                        // notification.
                        if (dietPlanWrapper.isEmpty())
                            return;
                        recentDietPlanCache = dietPlanWrapper.get(dietPlanWrapper.size() - 1);
                        notifyListener(RECENT_DIET_PLAN);
                    }
                }, throwableConsumer);
    }

    public void notifyRefresh() {
        notifyRefresh(HEALTH | RECENT_DIET_PLAN);
    }

    /**
     * Shared by both requests in notifyRefresh(int), so its failures never reach a caller.
     */
    private static final Consumer<Throwable> PRINT_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };

    /**
     * Each set bit starts its own request; a failed request is only printed, not passed to the
     * caller.
     */
    public void notifyRefresh(int status) {
        // The two requests are independent subscriptions, so with both bits set their
        // notifications can arrive in either order.
        if ((status & RECENT_DIET_PLAN) != 0)
            service.getRecentDietPlan(TokenStorer.getTokenHeaderValue())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<DietPlanList>>() {
                        @Override
                        public void accept(List<DietPlanList> dietPlanWrapper) throws Exception {
                            if (dietPlanWrapper.isEmpty())
                                return;
                            recentDietPlanCache = dietPlanWrapper.get(dietPlanWrapper.size() - 1);
                            notifyListener(RECENT_DIET_PLAN);
                        }
                    }, PRINT_ERROR);
        if ((status & HEALTH) != 0)
            service.getHealth(TokenStorer.getTokenHeaderValue())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Wrapper<Health>>() {
                        @Override
                        public void accept(Wrapper<Health> healthWrapper) throws Exception {
                            healthCache = healthWrapper.getContent();
                            notifyListener(HEALTH);
                        }
                    }, PRINT_ERROR);
    }

    /**
     * Called only from main-thread subscribers, so listener callbacks run on the main thread. Each
     * caller in this class passes a single flag.
     */
    private void notifyListener(int status) {
        for (WeakReference<OnHealthInfoChangedListener> reference : references) {
            OnHealthInfoChangedListener listener = reference.get();
            if (listener != null) {
                if ((status & HEALTH) != 0)
                    listener.onHealthChanged(healthCache);
                if ((status & RECENT_DIET_PLAN) != 0)
                    listener.onRecentDietPlanChanged(recentDietPlanCache);
            }
        }
    }

    /**
     * Example: loseScoreDueToWeight(10) and then loseScoreDueToHabit(15) make getScore return 75.
     * A later loseScoreDueToWeight(5) makes it 80.
     */
    public static void loseScoreDueToWeight(int losePoint) {
        losePointDueToWeight = losePoint;
    }

    public static void loseScoreDueToHabit(int losePoint) {
        losePointDueToHabit = losePoint;
    }

    /**
     * No bounds are applied, so deductions totalling 120 give -20.
     */
    public static int getScore() {
        return 100 - losePointDueToHabit - losePointDueToWeight;
    }

    public static Health getHealthCache() {
        return healthCache;
    }

    public static DietPlanList getRecentDietPlanCache() {
        return recentDietPlanCache;
    }

    /**
     * The listener list goes away with the old instance, so listeners must install again on the
     * next one. The score deductions stay until that new instance's constructor resets them.
     */
    public static void destroy() {
        instance = null;
        recentDietPlanCache = null;
        healthCache = null;
    }

    public interface OnHealthInfoChangedListener {
        void onRecentDietPlanChanged(DietPlanList planList);
        void onHealthChanged(Health health);
    }
}
