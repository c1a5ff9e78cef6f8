/*
 * Binds a user's collected items into list rows, choosing one of four layouts for each item: a
 * moment, a commodity, an article, or an invalid placeholder used when the item has no type. The
 * constructor fixes an operation code, and that code decides for every row whether the corner icon
 * shows a delete image, an add image or nothing. convert sets that icon first and then passes the
 * item to the builder for its type. Taps on a moment's grid images go to the listener given to
 * setMomentItemClickListener, and that listener must be set before such a tap happens.
 */
package com.norleto.kdietitian.ralnolia.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jaeger.ninegridimageview.GridImageView;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.bean.Article;
import com.norleto.kdietitian.ralnolia.bean.Collection;
import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.bean.User;
import com.norleto.kdietitian.ralnolia.commerce.bean.Commodity;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.util.AvatarHelper;
import com.norleto.kdietitian.ralnolia.util.GlideSquareTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CollectionAdapter extends BaseQuickAdapter<CollectionListItem, BaseViewHolder> {
    /**
     * Operation code. After construction it is always 777, 778 or 779: 777 shows the delete icon,
     * 778 shows the add icon, and 779 hides the icon.
     */
    private int operation;

    private OnMomentItemClickListener momentItemClickListener;

    /**
     * The three layout keys are the ordinals of the collection type enum, so an item's
     * getItemType() must return the matching ordinal for its layout to be found.
     */
    private static final int TYPE_MOMENT = Collection.Type.moment.ordinal();
    private static final int TYPE_COMMODITY = Collection.Type.commodity.ordinal();
    private static final int TYPE_ARTICLE = Collection.Type.article.ordinal();

    public void setMomentItemClickListener(OnMomentItemClickListener momentItemClickListener) {
        this.momentItemClickListener = momentItemClickListener;
    }

    public CollectionAdapter(int operation) {
        // The adapter starts with no data, and rows are supplied later through the base adapter.
        super(null);
        // An unknown code falls back to 777, so passing 5, for example, gives rows with the delete
        // icon.
        if (validOperation(operation)) {
            this.operation = operation;
        } else {
            this.operation = 777;
        }
        // The delegate is installed here in the constructor, so it chooses the layout for every
        // row the adapter creates.
        initDelegate();
    }

    private boolean validOperation(int operation) {
        return operation == 777 || operation == 778 || operation == 779;
    }

    private void initDelegate() {
        setMultiTypeDelegate(new MultiTypeDelegate<CollectionListItem>() {
            @Override
            protected int getItemType(CollectionListItem item) {
                // An item with no type gets the key 404, which maps to the invalid layout, so it
                // never reaches a content builder that would read its missing data.
                return isItemContentNull(item) ? 404 : item.getItemType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(TYPE_MOMENT, R.layout.user_item_collection_moment)
                .registerItemType(TYPE_COMMODITY, R.layout.user_item_collection_commodity)
                .registerItemType(TYPE_ARTICLE, R.layout.user_item_collection_article)
                .registerItemType(404, R.layout.user_item_collection_invalid);
    }

    /**
     * Only the type is checked, so an item that has a type but a null moment, commodity or article
     * still goes to its builder.
     */
    private boolean isItemContentNull(CollectionListItem item) {
        return item.getType() == null;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionListItem item) {
        // The icon is set on every row, invalid ones included, so the operation control looks the
        // same throughout the list.
        initOperationIcon(helper);

        // Invalid rows get nothing beyond the operation icon.
        if (!isItemContentNull(item)) {
            switch(item.getType()) {
                case moment:
                    initMomentCollection(helper, item);
                    break;
                case commodity:
                    initCommodityCollection(helper, item);
                    break;
                case article:
                    initArticleCollection(helper, item);
                    break;
                default:
                    break;
            }
        }
    }

    private void initOperationIcon(BaseViewHolder helper) {
        // The icon is registered for the base adapter's child-click callback in every mode, before
        // the switch runs.
        helper.addOnClickListener(R.id.iv_collection_operation);
        switch (operation) {
            case 777:
                helper.setImageResource(R.id.iv_collection_operation, R.mipmap.user_collection_delete_icon);
                break;
            case 778:
                helper.setImageResource(R.id.iv_collection_operation, R.mipmap.user_collection_add_icon);
                break;
            // Any other code, which after construction can only be 779, hides the icon.
            default:
                helper.setVisible(R.id.iv_collection_operation, false);
        }
    }

    /**
     * Fills a moment row with the author name, the text, a badge for any role other than normal,
     * an optional quoted article, the avatar and the image grid.
     */
    private void initMomentCollection(BaseViewHolder helper, CollectionListItem item) {
        Moment moment = item.getMoment();
        Moment.ArticleQuote article = item.getMoment().getArticle();
        helper.setText(R.id.tv_moment_nickname, moment.getNickname())
                .setText(R.id.tv_moment_text, moment.getText())
                .setVisible(R.id.iv_v_badge, !item.getMoment().getRole().equals(User.Role.normal))
                .setVisible(R.id.layout_moment_article, article != null)
                .addOnClickListener(R.id.nine_grid_view);
        // The quoted article's texts and click target are set only when an article exists; the
        // block's visibility was already tied to this same null check above.
        if (article != null) {
            helper.setText(R.id.tv_article_title, article.getTitle())
                    .setText(R.id.tv_article_brief, article.getBrief())
                    .addOnClickListener(R.id.layout_moment_article);
            ImageView ivArticleCover = helper.getView(R.id.iv_article_cover);
            // The cover is center-cropped and shows the placeholder colour while loading and after
            // a failure.
            Glide.with(ivArticleCover.getContext())
                    .load(article.getCover())
                    .centerCrop()
                    .placeholder(R.color.image_placeholder)
                    .error(R.color.image_placeholder)
                    .into(ivArticleCover);
        }
        // The title view in the moment layout is hidden for every collected moment.
        helper.setVisible(R.id.tv_moment_title, false);

        AvatarHelper.loadAvatar(helper.getView(R.id.iv_avatar), moment.getAvatarUrl());

        // getImages() must not be null here; an empty list hides the grid instead of setting an
        // adapter.
        if (moment.getImages().size() > 0) {
            final NineGridImageView<String> imageLayout = helper.getView(R.id.nine_grid_view);
            // A new grid adapter is built on every bind, so its click callback closes over this
            // row's grid view.
            imageLayout.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String url) {
                    // fitCenter keeps each whole image inside its cell, and dontAnimate turns off
                    // Glide's transition.
                    Glide.with(context).load(url).placeholder(R.color.default_new_album).fitCenter().dontAnimate().into(imageView);
                }

                @Override
                protected ImageView generateImageView(Context context) {
                    // Each cell is a GridImageView, cropped to fill the cell.
                    GridImageView iv = new GridImageView(context);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return iv;
                }

                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> images) {
                    // The list of child image views is rebuilt on every click from the grid's
                    // current children.
                    List<ImageView> viewList = new ArrayList<>();
                    // One view is taken per URL, by child index, so the views and URLs line up.
                    // For example, with 3 images and a tap on the second, index is 1 and both
                    // lists hold 3 entries.
                    int childrenCount = images.size();
                    for (int i = 0; i < childrenCount; i++) {
                        viewList.add((ImageView) imageLayout.getChildAt(i));
                    }
                    // The listener gets the tapped index together with both lists, so it can match
                    // the tapped view to its URL.
                    momentItemClickListener.onMomentItemImageClick(context, viewList, images, index);
                }

            });
            // The URLs are handed to the grid, which shows them through the adapter set above.
            imageLayout.setImagesData(moment.getImages());
        } else {
            // This runs only for a moment with no images.
            helper.setVisible(R.id.nine_grid_view, false);
        }
    }

    /**
     * Fills a commodity row with its name, default price, availability marker and square cover.
     */
    private void initCommodityCollection(BaseViewHolder helper, CollectionListItem item) {
        Commodity commodity = item.getCommodity();
        // defaultPrice() must return a price, because its value is read without a null check.
        Commodity.Price defaultPrice = commodity.defaultPrice();
        // The price is printed with two decimals in the device locale, so 12.5 becomes 12.50, or
        // 12,50 where the locale uses a decimal comma. The unavailable marker shows when
        // getAvailable() is false, and the picture is a click target.
        helper.setText(R.id.tv_collection_commodity_name, commodity.getName())
                .setText(R.id.tv_collection_commodity_price, String.format(Locale.getDefault(), "%.2f", defaultPrice.getPrice()))
                .setVisible(R.id.commodity_not_available, !commodity.getAvailable())
                .addOnClickListener(R.id.iv_commodity_pic);

        ImageView imageView = helper.getView(R.id.iv_commodity_pic);
        // The square transform and the default cover apply to every commodity picture, including
        // while it loads and after a failure.
        Glide.with(imageView.getContext()).load(commodity.cover())
                .placeholder(R.mipmap.user_commodity_default_cover)
                .error(R.mipmap.user_commodity_default_cover)
                .dontAnimate()
                .transform(new GlideSquareTransform(imageView.getContext()))
                .into(imageView);
    }

    /**
     * An article row shows the title, brief and cover; unlike the other two builders, it registers
     * no click targets.
     */
    private void initArticleCollection(BaseViewHolder helper, CollectionListItem item) {
        Article article = item.getArticle();
        helper.setText(R.id.tv_collection_article_title, article.getTitle())
                .setText(R.id.tv_collection_article_brief, article.getBrief());

        ImageView imageView = helper.getView(R.id.iv_collection_article_cover_image);
        // The article cover uses the commodity default cover as both its placeholder and its error
        // image.
        Glide.with(imageView.getContext())
                .load(article.getCover())
                .placeholder(R.mipmap.user_commodity_default_cover)
                .error(R.mipmap.user_commodity_default_cover)
                .into(imageView);
    }

    /**
     * Receives taps on a moment's grid images. viewList and imageUrlList run in parallel, and
     * imageIndex points into both.
     */
    public interface OnMomentItemClickListener {
        void onMomentItemImageClick(Context context, List<ImageView> viewList, List<String> imageUrlList, int imageIndex);
    }
}
