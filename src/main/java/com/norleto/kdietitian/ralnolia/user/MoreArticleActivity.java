/*
 * A screen for nutrition-headline articles, with a banner on top and tabbed pages below. initView
 * creates an ArticleNutritionHeadlinePresenter for the NUTRITION_HEADLINE type and requests the
 * top articles, which come back through onShowTopArticles and fill the banner. It then attaches a
 * pager adapter for the same type and links the tab strip to the pager. Errors from the presenter
 * go to Errors.error.
 */
package com.norleto.kdietitian.ralnolia.user;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.adapter.ArticleFragmentPagerAdapter;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.article.bean.ArticleType;
import com.norleto.kdietitian.ralnolia.article.contract.ArticleNutritionHeadlineContract;
import com.norleto.kdietitian.ralnolia.article.presenter.ArticleNutritionHeadlinePresenter;
import com.norleto.kdietitian.ralnolia.article.widget.ArticleBannerHelper;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.emiyayang.info.base.ToolBarActivity;
import com.youth.banner.Banner;

import java.util.List;

public class MoreArticleActivity extends ToolBarActivity implements ArticleNutritionHeadlineContract.View {

  @BindView(R.id.article_banner)
  Banner articleBanner;

  @BindView(R.id.article_tab)
  TabLayout articleTab;

  @BindView(R.id.article_pager)
  ViewPager articlePager;

  private ArticleNutritionHeadlinePresenter articlePresenter;
  private ArticleFragmentPagerAdapter articleFragmentPagerAdapter;

  @Override
  public int getLayoutResource() {
    return 2131427438;
  }

  @Override
  public String getTooBarTitle() {
    return getString(2131690223);
  }

  @Override
  public void initView() {
    // The request is started before the pager is set up. The banner fills whenever
    // onShowTopArticles is called, independently of the tabs.
    articlePresenter= new ArticleNutritionHeadlinePresenter(MoreArticleActivity.this,
            ArticleType.NUTRITION_HEADLINE,null);
    articlePresenter.getTopArticles();
    initArticles();
  }


  private void initArticles() {
    articleFragmentPagerAdapter = ArticleFragmentPagerAdapter.Companion.create(getSupportFragmentManager(),
            ArticleType.NUTRITION_HEADLINE);
    articlePager.setAdapter(articleFragmentPagerAdapter);
    // setupWithViewPager builds one tab per pager page from the page titles, so the adapter has to
    // be set on the pager first.
    articleTab.setupWithViewPager(articlePager);
  }


  @Override
  public void onShowTopArticles(List<Article> articleList) {
    // Only the top-articles callback updates the screen. The list articles are shown by the
    // pager's fragments.
    ArticleBannerHelper.INSTANCE.setup(articleBanner, articleList);
  }

  @Override
  public void onShowArticles(List<Article> articleList) {

  }

  @Override
  public void onShowMoreArticles(List<Article> articleList) {

  }

  @Override
  public void onError(String error) {

    Errors.error(error);
  }
}
