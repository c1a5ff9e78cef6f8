/*
 * Runs a search screen where the editor's done action sends the typed text to the presenter's
 * fuzzy search, and the results come back through onSearchResults to fill three lists for
 * dietitians, foods and articles. Each section is shown or hidden by whether it is null in the
 * result. Past queries are kept in the SharedPreferences file "SearchHistory", under a key of the
 * same name, as one comma-joined string. That string is loaded into a horizontal list in init and
 * rewritten on each editor action with text. Tapping a history entry searches it again, tapping a
 * dietitian or article opens its detail screen, and the scan icon hands off to the QR code helper,
 * whose result returns through onActivityResult.
 */
package com.norleto.kdietitian.ralnolia.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ArticleActivity;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.search.adapter.HistorySearchAdapter;
import com.norleto.kdietitian.ralnolia.search.adapter.SearchDietitiansAdapter;
import com.norleto.kdietitian.ralnolia.search.adapter.SearchFoodsAdapter;
import com.norleto.kdietitian.ralnolia.search.adapter.SearchedArticleAdapter;
import com.norleto.kdietitian.ralnolia.search.bean.SearchBean;
import com.norleto.kdietitian.ralnolia.search.contract.SearchContract;
import com.norleto.kdietitian.ralnolia.search.presenter.SearchPresenter;
import com.norleto.kdietitian.ralnolia.search.view.OnSearchFeedbackListener;
import com.norleto.kdietitian.ralnolia.search.view.OnSearchFeedbackListenerImpl;
import com.norleto.kdietitian.ralnolia.user.DietitianDetailActivity;
import com.norleto.kdietitian.ralnolia.user.view.QRCodeScannerHelper;
import com.norleto.kdietitian.ralnolia.util.InputHelper;
import com.norleto.kdietitian.ralnolia.util.InputManager;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the presenter's view and as the one item-click listener shared by all four adapters,
 * which onItemClick tells apart by adapter class.
 */
public class SearchActivity
    extends AppCompatActivity
    implements BaseQuickAdapter.OnItemClickListener, SearchContract.View {
  private static final String TAG = SearchActivity.class.getSimpleName();
  @BindView(R.id.search_text) EditText searchText;
  @BindView(R.id.default_search_layout) View defaultLayout;
  @BindView(R.id.searched_layout) View searchedLayout;
  @BindView(R.id.searched_dietitians_layout) View searchedDietitiansLayout;
  @BindView(R.id.searched_foods_layout) View searchedFoodsLayout;
  @BindView(R.id.searched_articles_layout) View searchedArticlesLayout;
  @BindView(R.id.history_search) RecyclerView history;
  @BindView(R.id.searched_foods_list) RecyclerView searchedFoodsList;
  @BindView(R.id.searched_dietitians_list) RecyclerView searchedDietitianList;
  @BindView(R.id.searched_articles_list) RecyclerView searchedArticleList;
  @BindView(R.id.search_cancel) TextView searchCancel;
  @BindView(R.id.iv_scan) ImageView imageViewScan;
  private SearchedArticleAdapter searchedArticlesAdapter;
  private SearchFoodsAdapter searchedFoodsAdapter;
  private SearchDietitiansAdapter searchedDietitiansAdapter;
  private HistorySearchAdapter historyAdapter;
  private SearchPresenter presenter;
  /**
   * Assigned in init just after the scan icon's listener is attached; that listener reads the
   * field only when clicked, by which time it has been set.
   */
  private QRCodeScannerHelper qrCodeScannerHelper;

  private Unbinder unbinder;

  private OnSearchFeedbackListener onSearchFeedbackListener;



  /**
   * ButterKnife must bind after setContentView, so the ids exist in the inflated layout, and
   * before init, which dereferences every bound view.
   */
  @WbRestarter
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_search);
      unbinder = ButterKnife.bind(this);
      init();
  }

  /**
   * Builds the adapters, attaches them to their lists, creates the presenter, and fills the
   * history row from stored preferences, starting with the default layout visible.
   */
  private void init() {
    searchCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    imageViewScan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        qrCodeScannerHelper.startScanQRCodeActivity(SearchActivity.this);
      }
    });
    qrCodeScannerHelper = QRCodeScannerHelper.getInstance();

    onSearchFeedbackListener = new OnSearchFeedbackListenerImpl(this);

    searchedDietitiansAdapter = new SearchDietitiansAdapter();
    searchedFoodsAdapter = new SearchFoodsAdapter();
    historyAdapter = new HistorySearchAdapter();
    searchedArticlesAdapter = new SearchedArticleAdapter();
    searchedDietitiansAdapter.setOnItemClickListener(this);
    searchedFoodsAdapter.setOnItemClickListener(this);
    historyAdapter.setOnItemClickListener(this);
    searchedArticlesAdapter.setOnItemClickListener(this);

    // History runs left to right in one horizontal row; the three result lists are vertical.
    history.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    history.setAdapter(historyAdapter);


    searchedDietitianList.setLayoutManager(new LinearLayoutManager(this));
    searchedDietitianList.setAdapter(searchedDietitiansAdapter);

    searchedArticleList.setLayoutManager(new LinearLayoutManager(this));
    searchedArticleList.setAdapter(searchedArticlesAdapter);

    searchedFoodsList.setLayoutManager(new LinearLayoutManager(this));
    searchedFoodsList.setAdapter(searchedFoodsAdapter);

    // Results stay hidden until the first onSearchResults call switches the layouts.
    toggleSearchLayout(false);

    presenter = new SearchPresenter(this);
    //获取历史数据
    String string = getSharedPreferences("SearchHistory", MODE_PRIVATE)
            .getString("SearchHistory", "");
    // An empty or missing entry is skipped, so the adapter keeps its initial data; a stored
    // "soup,salad" becomes the entries soup and salad.
    if (!TextUtils.isEmpty(string)){
      List<String> historotyList = Arrays.asList(string.split(","));
      historyAdapter.setNewData(historotyList);
    }




  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * Only a done action starts a search, but any editor action with non-empty text records the
   * query in history. Returning false reports the action as not consumed, so the framework's
   * default handling still runs.
   */
  @OnEditorAction(R.id.search_text)
  boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    List<String> historotyList ;
    if (!TextUtils.isEmpty(v.getText())) {
      if (InputHelper.isActionDone(actionId, event)) {
        // The cast holds because this handler is bound to search_text, which is an EditText.
        final EditText nullableTextView = (EditText) v;
        InputManager.hideSoftInput(nullableTextView);
        presenter.fuzzySearch(v.getText().toString());
      }
      String string = getSharedPreferences("SearchHistory", MODE_PRIVATE)
            .getString("SearchHistory", "");

      if (TextUtils.isEmpty(string)){
        historotyList = new ArrayList<>();
      }
      else {
        historotyList = Arrays.asList(string.split(","));
        historotyList = new ArrayList<>(historotyList);
      }
      // The new query is appended at the end of the list.
      historotyList.add( v.getText().toString());
     // A LinkedHashSet keeps the first occurrence and its order, so a repeated query keeps its old
     // place: "soup,salad" plus "soup" gives soup, salad, soup, which reduces to soup, salad.
     Set<String> lsSet= new LinkedHashSet<String>();
      lsSet.addAll(historotyList); //去除更新的重复值
      historotyList.clear();//然后清空原始集合
      historotyList.addAll(lsSet);


      setHistory(historotyList);
    }
    return false;
  }

  /**
   * Joins the list with commas and saves it with apply, which writes asynchronously; an empty list
   * leaves the stored value untouched.
   */
  private void setHistory(List<String> list) {
    SharedPreferences sp = getSharedPreferences("SearchHistory", MODE_PRIVATE);
    if (list.size()>0) {

      SharedPreferences.Editor editor = sp.edit();
      String s = StringUtils.join(list, ",");
      editor.putString("SearchHistory", s);
      editor.apply();
    }
  }

  /**
   * Every activity result is passed on to the scanner helper together with this activity.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    qrCodeScannerHelper.onScanResult(requestCode, resultCode, data, this);
  }

  /**
   * The results layout is shown even for a null result, so the user sees an empty results area
   * together with the toast.
   */
  @Override
  public void onSearchResults(SearchBean result) {
    toggleSearchLayout(true);
    if (result == null) {
      WbToastFactory.toast(R.string.message_no_record_searched);
      return;
    }
    // A null section hides its whole block; otherwise the section's content replaces the adapter's
    // data.
    if (result.getDietitians()==null){
      searchedDietitiansLayout.setVisibility(View.GONE);
    }
    else {
      searchedDietitiansLayout.setVisibility(View.VISIBLE);
      searchedDietitiansAdapter.setNewData(result.getDietitians().getContent());
    }
    if (result.getFoods()==null){
      searchedFoodsLayout.setVisibility(View.GONE);
    }
    else {
      searchedFoodsLayout.setVisibility(View.VISIBLE);
      searchedFoodsAdapter.setNewData(result.getFoods().getContent());
    }
    if (result.getArticles()==null){
      searchedArticlesLayout.setVisibility(View.GONE);
    }
    else {
      searchedArticlesLayout.setVisibility(View.VISIBLE);
      searchedArticlesAdapter.setNewData(result.getArticles().getContent());
    }
  }

  /**
   * Exactly one of the default and results layouts is visible after each call.
   */
  private void toggleSearchLayout(boolean searched) {
    if (searched) {
      defaultLayout.setVisibility(View.GONE);
      searchedLayout.setVisibility(View.VISIBLE);
    } else {
      defaultLayout.setVisibility(View.VISIBLE);
      searchedLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Error display is handed to the feedback listener created in init.
   */
  @Override
  public void onError(String msg) {
    onSearchFeedbackListener.onError(msg);
  }

  /**
   * Each branch tests a different adapter class, and the item is read from the adapter that raised
   * the click.
   */
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (adapter instanceof SearchDietitiansAdapter) {
      Profile item = ((SearchDietitiansAdapter) adapter).getItem(position);
      if (item != null) {
        // The detail screen is opened by the dietitian's username.
        DietitianDetailActivity.start(Objects.requireNonNull(this), item.getUsername());
      }
    }
    if (adapter instanceof SearchedArticleAdapter){
      Article item = ((SearchedArticleAdapter) adapter).getItem(position);
      if (item != null) {
        ArticleActivity.Companion.launch(this, item);
      }
    }
    // Calling setText does not fire the editor action, so searching from history leaves the stored
    // history unchanged.
    if (adapter instanceof HistorySearchAdapter){
      String item = ((HistorySearchAdapter) adapter).getItem(position);
      searchText.setText(item);
      presenter.fuzzySearch(item);

    }
  }
}
