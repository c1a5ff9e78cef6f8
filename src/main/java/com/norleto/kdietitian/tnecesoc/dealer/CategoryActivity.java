/*
 * Shows the commodities for one category taken from the launch intent, lets the user tick a
 * checkbox per row to change that commodity's membership, and serves as the CategoryManagementView
 * handed to CategoryManagementPresenter. onCreate does not run its body directly: it builds a join
 * point and passes it to WbRestarterAspect's around advice. That advice either runs the body
 * (super.onCreate, layout, Butter Knife binding, reading the extra, building the list) or restarts
 * the process through ProcessPhoenix. The view methods setup, push, update and showFailure forward
 * to the adapter, while getCategory and get expose the category and the rows.
 */
package com.norleto.kdietitian.tnecesoc.dealer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarterAspect;
import com.norleto.kdietitian.ralnolia.bean.Commodity;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.dealer.adapter.CategoryManagementAdapter;
import com.norleto.kdietitian.tnecesoc.dealer.presenter.CategoryManagementPresenter;
import com.norleto.kdietitian.tnecesoc.dealer.view.CategoryManagementView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class CategoryActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener, CategoryManagementView {

    @BindView(R.id.list_commodities)
    RecyclerView listCommodities;

    private Unbinder unbinder;
    private CategoryManagementPresenter categoryPresenter;
    private CategoryManagementAdapter categoryAdapter;
    /**
     * Category name read from the "category" extra, or null if the extra is absent; it becomes the
     * toolbar title, the adapter's argument and the answer to getCategory.
     */
    private String category;

    /**
     * The "category" key written here must match the key read in initIntent, or the activity opens
     * with a null category.
     */
    public static void start(Context context, String category) {
        Intent starter = new Intent(context, CategoryActivity.class);
        starter.putExtra("category", category);
        context.startActivity(starter);
    }

    /**
     * Static description of onCreate's execution, built once by the static initializer and reused
     * to make a fresh join point on each onCreate call.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CategoryActivity.java", CategoryActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.norleto.kdietitian.tnecesoc.dealer.CategoryActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wraps this instance and the bundle so the advice can read the method's annotation and
        // take the bundle back out of the arguments.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        onCreate_aroundBody1$advice(this, savedInstanceState, joinPoint, WbRestarterAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
        return;
    }

    // Restarts the whole process when the app was not entered through a @WbRestarter-annotated onCreate
    private static final Object onCreate_aroundBody1$advice(CategoryActivity activity, Bundle savedInstanceState, JoinPoint thisJoinPoint, WbRestarterAspect aspectInstance, ProceedingJoinPoint joinPoint) {
        // Reads @WbRestarter by reflection from the Method behind the join point's signature;
        // onCreate here is shown with only @Override.
        WbRestarter wbRestarter = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(WbRestarter.class);
        if (wbRestarter != null) {
            WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
            activity.onCreate_aroundBody0((Bundle) joinPoint.getArgs()[0], joinPoint);
        } else if (!WbRestarterAspect.ajc$inlineAccessFieldGet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started()) {
            WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
            ProcessPhoenix.triggerRebirth(KDApplication.getInstance());
        } else {
            activity.onCreate_aroundBody0((Bundle) joinPoint.getArgs()[0], joinPoint);
        }
        return null;
    }

    /**
     * Order matters: the layout must be set before ButterKnife.bind looks up list_commodities, and
     * initIntent must fill category before initView reads it.
     */
    private void onCreate_aroundBody0(Bundle savedInstanceState, JoinPoint joinPoint) {
        super.onCreate(savedInstanceState);
        setContentView(2131427370);
        this.unbinder = ButterKnife.bind(this);
        initIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy where binding never happened, for example when the
        // advice restarted the process instead of running the body.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    private void initIntent() {
        category = getIntent().getStringExtra("category");
    }

    private void initView() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, category);
        categoryAdapter = new CategoryManagementAdapter(category);
        categoryAdapter.setOnItemChildClickListener(this);
        listCommodities.setLayoutManager(new LinearLayoutManager(this));
        listCommodities.setAdapter(categoryAdapter);
        // The presenter is created only after the adapter is attached to the list, so any view
        // call that reaches the adapter finds it already in place.
        categoryPresenter = new CategoryManagementPresenter(this);
        categoryPresenter.loadCommodities();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.cb_commodity_belonging:
                AppCompatCheckBox checkBox = (AppCompatCheckBox) view;
                // By the time this listener runs, the click has already toggled the checkbox, so
                // isChecked gives the new membership for the row at this adapter position.
                categoryPresenter.setCommodityCategory(position, checkBox.isChecked());
                break;
        }
    }

    @Override
    public void showFailure(String msg) {
        Errors.error(msg);
        // Besides reporting the message, this marks the adapter's current load-more attempt as
        // failed.
        categoryAdapter.loadMoreFail();
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public void update(int position, Commodity commodity) {
        categoryAdapter.setData(position, commodity);
    }

    @Override
    public void setup(List<Commodity> commodities) {
        categoryAdapter.replaceData(commodities);
    }

    @Override
    public void push(List<Commodity> commodities) {
        // setup replaces all rows, while push appends a page. A null or empty page calls
        // loadMoreEnd and adds nothing.
        if (commodities == null || commodities.isEmpty()) {
            categoryAdapter.loadMoreEnd();
        } else {
            categoryAdapter.addData(commodities);
            categoryAdapter.loadMoreComplete();
        }
    }

    @Override
    public Commodity get(int position) {
        // Uses the same adapter positions as setCommodityCategory and update.
        return categoryAdapter.getItem(position);
    }
}
