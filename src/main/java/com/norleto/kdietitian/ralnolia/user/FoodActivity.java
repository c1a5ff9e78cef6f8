/*
 * Screen for choosing foods for one meal type. It shows three lists: the meal's current intake,
 * the food history, and search results that replace the default history/intake page while a search
 * is active. User actions (search, load more, add, remove) go to a FoodPresenter built in init.
 * The presenter answers through the FoodContract.View callbacks, which fill the three adapters.
 * Intake rows come from the Eat list in the starting intent, or later from
 * onNotifyUpdates(List<Eat>), with each Eat copied field by field into a Food.
 * notShowingDefaultPage records which page is visible, so Back and the update callbacks can return
 * to the default page first.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.food.Eat;
import com.norleto.kdietitian.ralnolia.bean.food.Food;
import com.norleto.kdietitian.ralnolia.bean.food.FoodIntake;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.user.adapter.FoodAdapter;
import com.norleto.kdietitian.ralnolia.user.adapter.FoodIntakeAdapter;
import com.norleto.kdietitian.ralnolia.user.adapter.FoodViewAdapter;
import com.norleto.kdietitian.ralnolia.user.contract.FoodContract;
import com.norleto.kdietitian.ralnolia.user.presenter.FoodPresenter;
import com.norleto.kdietitian.ralnolia.util.InputHelper;
import com.norleto.kdietitian.ralnolia.util.InputManager;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.widget.FoodIntakeDialog;

import java.util.ArrayList;
import java.util.List;

public class FoodActivity extends AppCompatActivity
        implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        FoodContract.View,
        FoodIntakeDialog.OnDialogInteractionListener {
    /**
     * Held so that onDestroy can release the view bindings. Unbinding nulls the bound view fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.searched_foot_list)
    RecyclerView searchedFoodList;
    @BindView(R.id.intake_foot_list)
    RecyclerView intakeFoodList;
    @BindView(R.id.history_foot_list)
    RecyclerView historyFoodList;
    @BindView(R.id.foot_default_display)
    ViewGroup foodDefaultDisplayViewGroup;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.food_history_text)
    TextView foodHistoryText;

    /**
     * History and search use FoodViewAdapter and intake uses FoodIntakeAdapter; onItemChildClick
     * tells the lists apart only by that runtime type.
     */
    private FoodAdapter historyFoodListAdapter;
    private FoodAdapter searchFoodListAdapter;
    private FoodAdapter intakeFoodListAdapter;

    private FoodContract.Presenter presenter;
    /**
     * Meal type from the "type" extra. It picks the toolbar title and is handed to the presenter.
     */
    private FoodIntake.Type type;

    /**
     * True while search results replace the default page. Only displaySearchResult sets it true
     * and displayDefault sets it false.
     */
    private boolean notShowingDefaultPage;
    /**
     * Overwritten in onCreate with the ARG_USERNAME extra, which is null when the two-argument
     * start was used.
     */
    String username = "";
    /**
     * Intake items passed by the caller; null when started without them.
     */
    ArrayList<Eat> tag;
    /**
     * Starts without a result request, so username and tag arrive as null.
     */
    public static void start(Context context, FoodIntake.Type type){
        context.startActivity(new Intent(context, FoodActivity.class).putExtra("type", type));
    }
    /**
     * Starts for a result with request code 10085; onCreate presets result code 10086. The list
     * travels as a Serializable extra, which is why it must be an ArrayList.
     */
    public static void start(Activity context, FoodIntake.Type type, String username, ArrayList<Eat>tag){
        context.startActivityForResult(new Intent(context, FoodActivity.class).putExtra("type", type).putExtra("ARG_USERNAME", username).putExtra("ARG_USERNAMETAG", tag), 10085);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foods);
        // Set up front, as finish takes the result: the caller gets 10086 however the screen is
        // left.
        setResult(10086);
        // Binding must come before init and initAdapters, which read the bound views.
        unbinder = ButterKnife.bind(this);
        username = getIntent().getStringExtra("ARG_USERNAME");
        tag = (ArrayList<Eat>) getIntent().getSerializableExtra("ARG_USERNAMETAG");
        // Must run before initToolbar and init, which both read type; a missing extra leaves type
        // null, and the switch on it then throws NullPointerException.
        initIntent();
        initToolbar();
        init();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * An empty field is ignored here; search then applies the presenter's own validity check.
     */
    @OnClick
    void onOperationDone(){
        if(!TextUtils.isEmpty(searchText.getText())){
            search(searchText);
        }
    }

    private void initIntent(){
        type = (FoodIntake.Type)(getIntent().getSerializableExtra("type"));
    }

    private void initToolbar(){
        WbToolbarPlugin.attach(this);
        // Any other type leaves the toolbar title unset.
        switch(type){
            case breakfast:
                WbToolbarPlugin.setToolbarTitle(this, R.string.breakfast);
                break;
            case lunch:
                WbToolbarPlugin.setToolbarTitle(this, R.string.lunch);
                break;
            case dinner:
                WbToolbarPlugin.setToolbarTitle(this, R.string.dinner);
                break;
            case extra:
                WbToolbarPlugin.setToolbarTitle(this, R.string.extra);
                break;
        }
    }

    /**
     * Shows the default page and hides the search list; visibility and enabled state are switched
     * as a pair, and the flag is kept in step.
     */
    private void displayDefault(){
        notShowingDefaultPage = false;
        foodDefaultDisplayViewGroup.setVisibility(View.VISIBLE);
        foodDefaultDisplayViewGroup.setEnabled(true);
        searchedFoodList.setVisibility(View.GONE);
        searchedFoodList.setEnabled(false);
    }
    private void displaySearchResult(){
        notShowingDefaultPage = true;
        foodDefaultDisplayViewGroup.setVisibility(View.GONE);
        foodDefaultDisplayViewGroup.setEnabled(false);
        searchedFoodList.setVisibility(View.VISIBLE);
        searchedFoodList.setEnabled(true);
    }

    @Override
    public void onBackPressed(){
        // The first Back press from search results only returns to the default page; the next
        // press leaves the screen.
        if(notShowingDefaultPage){
            notShowingDefaultPage = false;
            displayDefault();
            return;
        }
        super.onBackPressed();
    }

    private void init(){
        // Stays hidden until onShowHistoryFood reports a non-empty history.
        foodHistoryText.setVisibility(View.GONE);
        presenter = new FoodPresenter(this, type);
        // Adapters exist before the two presenter requests below, whose callbacks write into them.
        initAdapters();
        displayDefault();

        presenter.getHistoryFood();
        presenter.getIntakeFood();
    }

    private void initAdapters(){
        // One divider decoration is shared by all three lists.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        final FoodViewAdapter historyAdapter = new FoodViewAdapter();
        historyFoodListAdapter = historyAdapter;
        historyAdapter.setOnItemChildClickListener(this);
        historyFoodList.setLayoutManager(new LinearLayoutManager(this));
        historyFoodList.addItemDecoration(decoration);
        historyFoodList.setAdapter(historyAdapter);

        FoodIntakeAdapter foodIntakeAdapter = new FoodIntakeAdapter();
        intakeFoodListAdapter = foodIntakeAdapter;
        intakeFoodListAdapter.setOnItemChildClickListener(this);
        intakeFoodList.setLayoutManager(new LinearLayoutManager(this));
        intakeFoodList.addItemDecoration(decoration);
        intakeFoodList.setAdapter(foodIntakeAdapter);

        // Each Eat is copied into a Food with the same eight fields; for example, a tag of two
        // Eats yields two intake rows.
        List<Food> f = new ArrayList<>();
        if (tag != null && tag.size() > 0) {
            for (Eat eat : tag) {
                Food food = new Food();
                food.setId(eat.getId());
                food.setCarbohydrate(eat.getCarbohydrate());
                food.setEnergy(eat.getEnergy());
                food.setFat(eat.getFat());
                food.setImage(eat.getImage());
                food.setIntake(eat.getIntake());
                food.setName(eat.getName());
                food.setProtein(eat.getProtein());
                f.add(food);
            }
        }
        // A null or empty tag puts the intake list straight into its no-more-data state.
        if(f.isEmpty()){
            foodIntakeAdapter.loadMoreEnd(true);
        }else{
            foodIntakeAdapter.replaceData(f);
            foodIntakeAdapter.loadMoreComplete();
        }
        final FoodViewAdapter searchedAdapter = new FoodViewAdapter();
        searchFoodListAdapter = searchedAdapter;
        // Only the search list pages; scrolling to its end calls onLoadMoreRequested.
        searchedAdapter.setOnLoadMoreListener(this, searchedFoodList);
        searchedAdapter.setOnItemChildClickListener(this);
        searchedFoodList.addItemDecoration(decoration);
        searchedFoodList.setLayoutManager(new LinearLayoutManager(this));
        searchedFoodList.setAdapter(searchedAdapter);
    }
    //当点击键盘完成的时候去搜索
    private void search(TextView textView){
        // An invalid keyword only shows a toast; the page and the list stay as they were.
        if(!presenter.validSearchParam(textView.getText().toString())){
            //如果是无效的查询关键字
            WbToastFactory.create(R.string.invalid_search_param).show();
        }else{
            InputManager.hideSoftInput((EditText)textView);
            displaySearchResult();
            // Resets any earlier end or fail state of load-more before a new query starts paging
            // again.
            searchFoodListAdapter.loadMoreComplete();
            presenter.fuzzySearchFood(textView.getText().toString());
        }
    }
    @OnEditorAction
    boolean onSearch(TextView textView, int actionId, KeyEvent keyEvent){
        if(!TextUtils.isEmpty(textView.getText())){
            if(InputHelper.isActionDone(actionId, keyEvent)){
                search(textView);
            }
        }
        return false;
    }

    @Override
    public void onSearchedFood(List<Food> list){
        // An empty result keeps the previous rows and leaves the search page shown.
        if(list == null || list.size() == 0){
            WbToastFactory.create(R.string.search_food_not_found).show();
            return;
        }
        searchFoodListAdapter.setNewData(list);
    }

    @Override
    public void onLoadMoreSearchedFood(List<Food> list){
        // An empty page ends paging; otherwise rows are appended and load-more is re-armed for the
        // next page.
        if(list == null || list.isEmpty()){
            searchFoodListAdapter.loadMoreEnd(true);
            return;
        }
        searchFoodListAdapter.addData(list);
        searchFoodListAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreRequested(){
        presenter.loadMoreSearchResult();
    }

    @Override
    public void onError(String error){
        // Any error the presenter reports is shown and also marks the search list's load-more as
        // failed.
        Errors.error(error);
        searchFoodListAdapter.loadMoreFail();
    }

    @Override
    public void onShowIntakeFood(List<Food> food){
    }

    @Override
    public void onShowHistoryFood(List<Food> food){
        // foodHistoryText is null only after onDestroy unbound the views, so a late result closes
        // the screen instead of touching views.
        if(foodHistoryText == null){
            WbToastFactory.toast(R.string.not_exist_in_db);
            finish();
            return;
        }
        if(food == null || food.isEmpty()){
            foodHistoryText.setVisibility(View.GONE);
        }else{
            foodHistoryText.setVisibility(View.VISIBLE);
            historyFoodListAdapter.replaceData(food);
        }
    }

    @Override
    public void onNotifyUpdates(boolean onlyIntakeFoodPartUpdated){
        if(notShowingDefaultPage){
            displayDefault();
        }
        if(!onlyIntakeFoodPartUpdated){
            //更新历史列表
            presenter.getHistoryFood();

        }
    }


    @Override
    public void onNotifyUpdates(List<Eat> eat) {
        if(notShowingDefaultPage){
            displayDefault();
        }
        //更新历史列表
        presenter.getHistoryFood();
        List<Food> f = new ArrayList<>();
        if (eat != null && eat.size() > 0) {
            for (Eat eat1 : eat) {
                Food food = new Food();
                food.setId(eat1.getId());
                food.setCarbohydrate(eat1.getCarbohydrate());
                food.setEnergy(eat1.getEnergy());
                food.setFat(eat1.getFat());
                food.setImage(eat1.getImage());
                food.setIntake(eat1.getIntake());
                food.setName(eat1.getName());
                food.setProtein(eat1.getProtein());
                f.add(food);
            }

        }
        if(f.isEmpty()){
            intakeFoodListAdapter.loadMoreEnd(true);
        }else{
            intakeFoodListAdapter.replaceData(f);
            intakeFoodListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void removeIntakeFoodEnd(boolean isSuccess, int pos, String errorMessage){
        // pos is the row index captured when the confirm dialog opened, so the removed row is the
        // one the user confirmed.
        if(!isSuccess){
            WbToastFactory.create(errorMessage).show();
        }else{
            intakeFoodListAdapter.remove(pos);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position){
        // FoodViewAdapter serves both history and search, so a tap in either list opens the intake
        // dialog. A tap in the intake list asks to confirm removal instead. Taps on other child
        // views are ignored.
        if(adapter instanceof FoodViewAdapter){
            if(view.getId() == R.id.food_add_or_remove_button){
                final Food food = ((FoodViewAdapter)adapter).getItem(position);
                if(food == null){
                    Log.e("FoodActivity", "onItemChildClick: oops");
                    return;
                }
                FoodIntakeDialog.create(this, food, this).show();
            }
        }else if(adapter instanceof FoodIntakeAdapter){
            if(view.getId() == R.id.food_add_or_remove_button){
                final Food food = ((FoodIntakeAdapter)adapter).getItem(position);
                if(food == null){
                    Log.e("FoodActivity", "onItemChildClick: oops");
                    return;
                }
                showConfirmRemoveDialog(food, position);
            }
        }
    }

    /**
     * food and position are captured for the presenter, which returns the position in
     * removeIntakeFoodEnd.
     */
    private void showConfirmRemoveDialog(final Food food, final int position){
        new AlertDialog.Builder(this)
                .setTitle(R.string.remove_intake_food_confirm_title)
                .setMessage(R.string.remove_intake_food_confirm_message)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.removeIntakeFood(food, position);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onIntake(Food food){
        // Called when the intake dialog is confirmed. The username comes from the cached profile,
        // not from the username extra.
        presenter.intakeFood(food, ProfileCacheManager.getProfile().getUsername());

    }
}
