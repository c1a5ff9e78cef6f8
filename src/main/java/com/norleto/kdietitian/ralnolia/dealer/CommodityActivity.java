/*
 * Shows one commodity passed in through the launching intent: name, price, stock and description
 * as text, every image URL as a swipeable page, and the same URLs again in a vertical list that
 * grows by one image per load-more request. onCreate binds the views first, then init reads the
 * intent, fills the views and wires the list adapter, so every other method relies on the
 * commodity field set there. Tapping the like icon flips a local flag and icon and forwards the
 * change to the presenter. The contact button opens a chat unless the seller is the cached
 * profile's user.
 */
package com.norleto.kdietitian.ralnolia.dealer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.dealer.adapter.CommodityDetailImageAdapter;
import com.norleto.kdietitian.ralnolia.dealer.adapter.CommodityPreviewImagesAdapter;
import com.norleto.kdietitian.ralnolia.dealer.contract.CommodityContract;
import com.norleto.kdietitian.ralnolia.dealer.presenter.CommodityPresenter;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.Share;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.tnecesoc.friend.C2CChatActivity;
import com.norleto.kdietitian.tnecesoc.util.TransfereeBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description: 商品详情界面
 */
public class CommodityActivity extends AppCompatActivity implements
        BaseQuickAdapter.RequestLoadMoreListener,
        CommodityContract.View {

    /**
     * Assigned by ButterKnife.bind in onCreate and cleared by the unbinder in onDestroy, so they
     * are null outside that window; they are package-private so the binding class can write them.
     */
    @BindView(R.id.nested_scroll_view) NestedScrollView nestedScrollView;
    @BindView(R.id.commodity_detail_image_list) RecyclerView commodityDetailImageList;
    @BindView(R.id.commodity_name) TextView commodityName;
    @BindView(R.id.commodity_price) TextView commodityPrice;
    @BindView(R.id.commodity_stock) TextView commodityStock;
    @BindView(R.id.commodity_description) TextView commodityDesc;
    @BindView(R.id.commodity_collect) ImageView commodityCollect;
    @BindView(R.id.commodity_view_pager) ViewPager commodityViewPager;

    private Unbinder unbinder;
    private Transferee transferee;
    /**
     * Read from the intent in initIntent; every handler below dereferences it without a null
     * check, so the activity depends on start, or an equivalent intent, supplying it.
     */
    private Commodity commodity;

    private CommodityDetailImageAdapter adapter;
    private CommodityContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427379);
        // Binding must come before init, because init writes to the bound views.
        unbinder = ButterKnife.bind(this);

        transferee = TransfereeBuilder.build(CommodityActivity.this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
        if (transferee != null) {
        }
    }

    private void initIntent() {
        // Needs the Serializable extra under the key that start uses; a missing extra leaves the
        // field null and initLiked then fails.
        commodity = (Commodity) getIntent().getSerializableExtra("commodity");
        initLiked();
    }

    private void initLiked() {
        // The liked flag is recomputed for the current cached user rather than taken from the
        // serialized object; with no likes list it is false.
        commodity.setLiked(commodity.getLikes() != null
                && commodity.checkLiked(ProfileCacheManager.getProfile().getUsername()));
    }

    private void initTextViews() {
        commodityName.setText(commodity.getName());
        commodityPrice.setText(String.valueOf(commodity.getPrice()));
        commodityStock.setText(String.valueOf(commodity.getStock()));
        commodityDesc.setText(commodity.getDescription());
    }

    private void initImagePreviews() {
        // One inflated page per image URL, each loaded asynchronously with the same drawable as
        // placeholder and error image, so the pager's page count equals the URL count.
        List<View> previews = new ArrayList<View>();
        for (String url : commodity.getImageUrls()) {
            View preview = View.inflate(this, 2131427787, null);
            Glide.with(this)
                    .load(url)
                    .placeholder(2131558471)
                    .error(2131558471)
                    .into(ButterKnife.<ImageView>findById(preview, R.id.image_view));
            previews.add(preview);
        }
        commodityViewPager.setAdapter(new CommodityPreviewImagesAdapter(previews));
    }

    private void initLikedView() {
        commodityCollect.setImageResource(
                commodity.liked() ? 2131558468 : 2131558467);
    }

    private void init() {
        // initIntent must run first, because every later step reads the commodity it sets.
        initIntent();
        initTextViews();
        initImagePreviews();
        initLikedView();

        presenter = new CommodityPresenter(this);

        List<String> data = new ArrayList<>();
        // The list starts with only the first URL, so the commodity needs at least one image URL
        // or get(0) throws; the remaining URLs arrive through onLoadMoreRequested.
        Collections.addAll(data, commodity.getImageUrls().get(0));

        adapter = new CommodityDetailImageAdapter(data);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(CommodityActivity.this, commodityDetailImageList);

        commodityDetailImageList.setLayoutManager(new LinearLayoutManager(this));
        commodityDetailImageList.setAdapter(adapter);

        forbidAutoScrolling();
    }

    /**
     * Makes the pager focusable and requests focus for it after the list has been attached, so
     * focus ends on the pager rather than on the list.
     */
    private void forbidAutoScrolling() {
        commodityViewPager.setFocusable(true);
        commodityViewPager.setFocusableInTouchMode(true);
        commodityViewPager.requestFocus();
    }

    @OnClick void onBackArrowClicked() { onBackPressed(); }

    @OnClick void onShare() { Share.getInstance().actionShare(this); }

    /**
     * The flag and icon are updated before the request is handed to the presenter, so the screen
     * shows the new state at once.
     */
    @OnClick void onLikeCommodity() {
        if (commodity.liked()) {
            commodity.setLiked(false);
            commodityCollect.setImageResource(2131558467);
            presenter.cancelLikeCommodity(commodity.getId());
        } else {
            commodity.setLiked(true);
            commodityCollect.setImageResource(2131558468);
            presenter.likeCommodity(commodity.getId());
        }
    }

    @OnClick void onContactSeller() {
        // Compares the seller with the cached profile's username; a match shows a toast instead of
        // opening a chat with oneself.
        if (commodity.getSeller().equals(ProfileCacheManager.getProfile().getUsername())) {
            WbToastFactory.create(2131689892).show();
        } else {
            final String username = commodity.getSeller();
            C2CChatActivity.start(CommodityActivity.this, username);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        int size = commodity.getImageUrls().size();
        int next = adapter.getData().size();

        Log.e("CommodityActivity", "onLoadMoreRequested: size=" + size + ", next=" + next);

        if (next >= size) {
            adapter.loadMoreEnd();
        } else {
            String url = commodity.getImageUrls().get(next);
            adapter.addData(url);
            adapter.loadMoreComplete();
        }
    }

    /**
     * Packs the commodity as a Serializable extra under the key that initIntent reads.
     */
    public static void start(Context context, Commodity commodity) {
        context.startActivity(new Intent(context, CommodityActivity.class)
                .putExtra("commodity", commodity));
    }
}
