/*
 * Lets the user pick products to recommend in a chat, either by typing keywords that a presenter
 * turns into search results or by viewing a list passed in through the intent. Search results
 * arrive in show() and are merged with the products the user has already ticked. The merged list
 * becomes the adapter's data. Item-child clicks then toggle selection or open a product page by
 * indexing into that merged list. In search mode the toolbar's right button returns the ticked
 * products through setResult under "product-id", the key that obtainFromResult reads back.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.ProductChatAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductChatBean;
import com.norleto.kdietitian.ralnolia.dietitian.bean.ProductGoods;
import com.norleto.kdietitian.ralnolia.dietitian.contract.ProductContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.ProductPresenter;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.ralnolia.widget.ClearableEditText;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ProductListByChatActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener, ProductContract.View {


    /**
     * Set from the "search" extra in onCreate. True shows the keyword box and the confirm button;
     * false shows only the passed-in goods.
     */
    private boolean search = true;

    @BindView(R.id.tv_search)
    ClearableEditText editText;
    @BindView(R.id.product_list)
    RecyclerView product_list;
    private Unbinder unbinder;
    /**
     * Products last supplied, first from the "goods" extra and then replaced by each search result
     * set in show().
     */
    ArrayList<ProductGoods> productGoodsBean;
    /**
     * Products the user has ticked. They are kept across searches so each new result list still
     * starts with them.
     */
    ArrayList<ProductGoods> addedProductGoodsBean;
    /**
     * Merged list handed to the adapter; positions in onItemChildClick are used as indexes into
     * it.
     */
    ArrayList<ProductGoods> totalProductGoodsBean;

    ProductChatAdapter adapter;
    ProductContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427455);
        // Binding must happen before init(), which uses editText and product_list.
        unbinder = ButterKnife.bind(this);
        //绑定Presenter
        presenter = new ProductPresenter(this);
        // Null when no "goods" extra was passed; the non-search branch of init checks for that.
        productGoodsBean = (ArrayList<ProductGoods>) getIntent().getSerializableExtra("goods");
        addedProductGoodsBean = new ArrayList<>();
        totalProductGoodsBean = new ArrayList<>();
        search = getIntent().getBooleanExtra("search", true);
        // Runs after the presenter exists because the text watcher it installs calls
        // presenter.keyMsg.
        init();
        initToolbar();
    }

    private void initToolbar() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, "推荐商品");
    }

    /**
     * Returns null when there is no result intent.
     */
    public static ArrayList<ProductGoods> obtainFromResult(Intent data) {
        return data == null ? null : (ArrayList<ProductGoods>) data.getSerializableExtra("product-id");
    }

    public static void start(Context context, ArrayList<ProductGoods> goodsBeams, boolean search) {
        context.startActivity(new Intent(context, ProductListByChatActivity.class)
                .putExtra("goods", goodsBeams)
                .putExtra("search", search)
        );
    }

    /**
     * Sets up the list and then, depending on search, either the confirm button or a read-only
     * list built from the passed goods.
     */
    private void init() {
        adapter = new ProductChatAdapter(this);
        adapter.setOnItemChildClickListener(this);
        product_list.setLayoutManager(new LinearLayoutManager(this));
        product_list.addItemDecoration(new BlankItemDecoration(this, 2131165453));
        product_list.setAdapter(adapter);
        if (search) {
            editText.setVisibility(View.VISIBLE);
            adapter.setChecked(true);
            WbToolbarPlugin.setToolbarRightNonMenuButtonsText(this, WbToolbarPlugin.rightButtonText(getString(2131690233), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects only the ticked entries of the current merged list. A missing or
                    // empty list and a list with nothing ticked both end in the same toast and
                    // keep the activity open.
                    ArrayList<ProductGoods> selectList = new ArrayList<>();
                    if(totalProductGoodsBean!=null&&totalProductGoodsBean.size()>0){
                        for (ProductGoods bean : totalProductGoodsBean) {
                            if (bean.isIsSelected()) {
                                selectList.add(bean);
                            }
                        }
                        if (selectList.size() > 0) {
                            setResult(Activity.RESULT_OK, new Intent().putExtra("product-id",selectList));
                            finish();
                        } else {
                            WbToastFactory.create("请选择推荐的商品").show();
                        }
                    }else {
                        WbToastFactory.create("请选择推荐的商品").show();
                    }
                }
            }));

        } else {
            if (productGoodsBean != null) {
                editText.setVisibility(View.GONE);
                adapter.setChecked(false);
                // addedProductGoodsBean is still empty here, so the merged list is just a copy of
                // the passed goods after duplicate removal.
                totalProductGoodsBean=new ArrayList<>();
                totalProductGoodsBean.addAll(addedProductGoodsBean);
                totalProductGoodsBean.addAll(productGoodsBean);

                iteratorToRemoveChild(totalProductGoodsBean);
                adapter.replaceData(totalProductGoodsBean);
                adapter.loadMoreComplete();
            }
        }
        setEditText();
    }

    /**
     * Removes unticked entries whose id matches a ticked entry, so a product that is both already
     * chosen and returned again appears once, ticked. For example, a ticked id 7 from
     * addedProductGoodsBean followed by an unticked id 7 from a new search leaves only the ticked
     * 7. Duplicates that share the same state are all kept.
     */
    private void iteratorToRemoveChild(ArrayList<ProductGoods> goods) {
        // Inner comparisons run over this copy because goods itself shrinks through
        // iterator.remove while it is being walked.
        ArrayList<ProductGoods> newList = new ArrayList<>(goods);
        Iterator<ProductGoods> iterator = goods.iterator();
        while (iterator.hasNext()) {
            ProductGoods del = iterator.next();
            for (ProductGoods g : newList) {
                if (g.getId().equals(del.getId()) && g.isIsSelected() != del.isIsSelected()) {
                    if (!del.isIsSelected()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    private void setEditText() {
        // Every text change, including clearing the field, sends the full current text to the
        // presenter as a new search.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String keyWord = charSequence.toString();
                presenter.keyMsg(keyWord);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void show(List<ProductChatBean> result) {
        // Replaces the previous results. Prices are parsed with Double.parseDouble, which throws
        // NumberFormatException for a non-numeric string.
        productGoodsBean = new ArrayList<>();
        int i = 0;
        for (ProductChatBean b : result) {
            ProductGoods goods = new ProductGoods();
            goods.setTId(String.valueOf(b.getId()));
            goods.setCodityName(b.getCodityName());
            goods.setTId("" + i);
            goods.setId("" + b.getId());
            goods.setImg(b.getImgUrl());
            goods.setNowPrice(Double.parseDouble(b.getNowPrice()));
            goods.setIsSelected(false);
            productGoodsBean.add(goods);
        }
        // Ticked products go first, then the new results, before duplicates are removed.
        totalProductGoodsBean = new ArrayList<>();
        totalProductGoodsBean.addAll(addedProductGoodsBean);
        totalProductGoodsBean.addAll(productGoodsBean);
        // Results shown after a search always carry tick boxes.
        adapter.setChecked(true);

        iteratorToRemoveChild(totalProductGoodsBean);
        adapter.replaceData(totalProductGoodsBean);
        adapter.loadMoreComplete();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_product_type_radioButton:
                // The radio button's state after the click decides whether the entry joins or
                // leaves addedProductGoodsBean. The contains check, which uses equals, keeps an
                // entry from being added twice.
                if (((AppCompatRadioButton) view).isChecked()) {
                    totalProductGoodsBean.get(position).setIsSelected(true);
                    if (!addedProductGoodsBean.contains(totalProductGoodsBean.get(position))) {
                        addedProductGoodsBean.add(totalProductGoodsBean.get(position));
                    }
                } else {
                    totalProductGoodsBean.get(position).setIsSelected(false);
                    addedProductGoodsBean.remove(totalProductGoodsBean.get(position));
                }
                break;
            case R.id.tv_product_type_relativeLayout:
                // Opens the product page with the entry's id appended to a relative path.
                ShowWebActivity.startMe(Objects.requireNonNull(this), "showpro.php?id=" + totalProductGoodsBean.get(position).getId());
                break;
        }
    }
}
