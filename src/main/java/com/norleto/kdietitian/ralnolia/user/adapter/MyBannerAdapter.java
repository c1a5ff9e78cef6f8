/*
 * A view-pager adapter for the user home banner that shows a score page followed by ad images,
 * looping endlessly when more than one item is present. Slot 0 of imgIds is always null and stands
 * for the score page, and any position whose remainder by the list size is 0 shows it. setWeights
 * and displayScore write into the views of the score page most recently inflated, so calls made
 * before the first score page exists only store values, and instantiateItem applies them later.
 * startLoop moves the pager forward on a timer.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.ShowWebActivity;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.health.PhysicalHealthActivity;
import com.norleto.kdietitian.ralnolia.login.InitializeProfileActivity;
import com.norleto.kdietitian.ralnolia.login.model.MarketBean;
import com.norleto.kdietitian.ralnolia.user.BroswerActivity;
import com.norleto.kdietitian.ralnolia.user.DietPlanPostActivity;
import com.norleto.kdietitian.ralnolia.user.WeightProgressActivity;
import com.norleto.kdietitian.ralnolia.user.proxy.HealthProxy;
import com.norleto.kdietitian.ralnolia.util.AdvertisementUtil;
import com.norleto.kdietitian.ralnolia.util.progress.ArcProgress;
import com.norleto.kdietitian.ralnolia.widget.NumberTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MyBannerAdapter extends PagerAdapter {

    /**
     * Starts as a list holding only the null score-page slot, so getCount is 1 before any banners
     * are set.
     */
    private List<MarketBean> imgIds = new ArrayList<>();

    /**
     * These view fields are reassigned each time a score page is inflated, so they always point at
     * the latest score page and are null until the first one is built.
     */
    private RelativeLayout zeroSettingView;
    private TextView zeroButton;
    private RelativeLayout weightView;
    private LinearLayout healthView;
    private NumberTextView aimWeightValue;
    private TextView tvLoseWeight;
    private NumberTextView tvHealthIndex;
    private ArcProgress arcProgress;
    private Context context;
    private TextView physicalhealth;
    /**
     * Target and remaining weight from setWeights; only aimWeight is read back, by setWeightText.
     */
    private double aimWeight, loseWeight;
    private Timer timer;

    public MyBannerAdapter(Context context) {
        this.context = context;
        imgIds.add(null);
    }

    public void setImgIds(List<MarketBean> imgIds) {
        // slot 0 is reserved for the score page
        List<MarketBean> marketBeans = imgIds == null ? new ArrayList<>() : imgIds;
        this.imgIds = marketBeans;
        // Inserts the null into the list the caller passed in, so that list is changed as well; a
        // null argument gets a new list that holds only the score page.
        marketBeans.add(0, null);
        notifyDataSetChanged();
    }

    public int getImgIdsCount() {
        return imgIds == null ? 0 : imgIds.size();
    }

    /**
     * Stores the values and updates the text at once if a score page exists; otherwise
     * instantiateItem applies them when the score page is built.
     */
    public void setWeights(double aimWeight, double loseWeight) {
        this.aimWeight = aimWeight;
        this.loseWeight = loseWeight;
        setWeightText();
        notifyDataSetChanged();
    }


    private void setWeightText() {
        // No score page has been inflated yet, so there are no views to update.
        if (aimWeightValue == null) return;
        if (this.aimWeight > 0) {
            zeroSettingView.setVisibility(View.GONE);
            weightView.setVisibility(View.VISIBLE);
            healthView.setVisibility(View.VISIBLE);
            aimWeightValue.setText(aimWeight + "");
            // Gap between the target and the cached profile weight, for example target 60 and
            // weight 65 give -5.0, which Math.abs turns into 5.0 in the text.
            double losetmp = aimWeight - ProfileCacheManager.getProfile().getHealth().getWeight();
            tvLoseWeight.setText(String.format("还剩%skg", Math.abs(losetmp)));
        } else {
            zeroSettingView.setVisibility(View.VISIBLE);
            weightView.setVisibility(View.GONE);
            healthView.setVisibility(View.GONE);
            zeroButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DietPlanPostActivity.startMeForResult((Activity) context, HealthProxy.getHealthCache(), 50f, 11);
                }
            });
        }
        // This block runs after the one above and sets healthView's visibility again, so in the
        // end it depends only on whether the profile weight is positive.
        if (ProfileCacheManager.getProfile().getHealth().getWeight() > 0) {
            healthView.setVisibility(View.VISIBLE);
            physicalhealth.setText("健康记录");
            physicalhealth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhysicalHealthActivity.Companion.launch(context);
                }
            });
        } else {
            healthView.setVisibility(View.GONE);
            physicalhealth.setText("完善资料");
            physicalhealth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InitializeProfileActivity.startMe(context, false);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void displayScore() {
        // Emits one item after a 200 ms delay, and observeOn brings it back to the main thread
        // before the views are touched.
        Observable.just("")
                .delay(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                            if (ProfileCacheManager.getProfile().getHealth().getWeight() > 0)
                            {
                                if (arcProgress != null) {
                                    int score = HealthProxy.getScore();
                                    arcProgress.setProgress(score);
                                    tvHealthIndex.setText(String.valueOf(score));
                                }
                            }
                            else
                            {
                                arcProgress.setProgress(0);
                                tvHealthIndex.setText("");
                            }

                        }, Throwable::printStackTrace);
    }

    @Override
    public int getCount() {
        // Returns 0 for an empty list, 1 for the score page alone, and Integer.MAX_VALUE for more
        // items so the pager can scroll without end; instantiateItem maps each position back with
        // position % size.
        return imgIds == null || imgIds.size() < 1 ? 0 : imgIds.size() > 1 ? Integer.MAX_VALUE : imgIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key is the inflated view itself, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {

        View view;
        // With the score page and two banners, the size is 3, so positions 0, 3, 6 and so on show
        // the score page, and position 4 shows imgIds.get(1).
        if (position % imgIds.size() == 0) {
            view = View.inflate(container.getContext(), R.layout.user_home_banner_score, null);
            zeroSettingView = view.findViewById(R.id.ll_weight_zero_setting_view);
            zeroButton = view.findViewById(R.id.ll_weight_zero_setting_button);
            weightView = view.findViewById(R.id.ll_weight_view);
            healthView = view.findViewById(R.id.ll_health_index_view);
            aimWeightValue = view.findViewById(R.id.aim_weight_value);
            tvHealthIndex = view.findViewById(R.id.tv_health_index);
            tvLoseWeight = view.findViewById(R.id.lose_weight);
            arcProgress = view.findViewById(R.id.arc_progress);
            physicalhealth = view.findViewById(R.id.tv_physical_health);
            // Applies any weights and score stored before this page existed to the newly found
            // views.
            setWeightText();
            displayScore();
            view.findViewById(R.id.ll_weight).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens weight progress only when the cached health data has a positive
                    // height; otherwise it sends the user to profile setup.
                    if (HealthProxy.getHealthCache() != null && HealthProxy.getHealthCache().getHeight() > 0) {
                        WeightProgressActivity.start((Activity) context, ProfileCacheManager.getProfile().getUsername(),
                                HealthProxy.getHealthCache().getWeight(), HealthProxy.getHealthCache().getHeight());
                    } else {
                        InitializeProfileActivity.startMe(context, AdvertisementUtil.getInstance().getDietitian());
                    }
                }
            });
        } else {
            view = View.inflate(container.getContext(), R.layout.user_home_banner_image, null);
            MarketBean lunboBean = imgIds.get(position % imgIds.size());
            if (lunboBean != null) {
                // A click handler is attached only when the type is non-empty: "codity" opens a
                // product web page by content id, "no" does nothing, and any other type is passed
                // to BroswerActivity.
                if (!TextUtils.isEmpty(lunboBean.getType()))
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lunboBean.getType().equals("codity")) {
                                ShowWebActivity.startMe(Objects.requireNonNull(container.getContext()), "showpro.php?id=" + lunboBean.getContent());
                            } else if (!lunboBean.getType().equals("no")) {
                                BroswerActivity.startMe(container.getContext(), lunboBean.getType());
                            }
                        }
                    });
                Glide.with(context).load(lunboBean.getMarketImg()).into((ImageView) view.findViewById(R.id.iv_image));
            }

        }
        // The pager expects the page to be added to the container here and its key returned;
        // destroyItem removes the same view.
        container.addView(view);
        return view;
    }

    /**
     * Moves to the next page every time ms, on the main thread through the handler. A call again
     * cancels the loop started before.
     */
    public void startLoop(final ViewPager viewPager, int time) {
        // The Timer fires on a background thread, so each tick is sent through this handler and
        // the pager is moved on the thread whose looper the handler is bound to.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // getCount is only 0, 1 or Integer.MAX_VALUE, so the pager advances only when
                // banners exist besides the score page.
                if (getCount() >= 2) {
                    int i = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(i + 1);
                }
            }
        };
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, time, time);
    }
}
