/*
 * Shows one collected moment, passed in through the launching intent, as a single-row list below a
 * header, and responds to taps on its images and its content. start puts the item under the
 * "moment" extra. onCreate binds the views with Butter Knife, gets a Transferee for this activity
 * and then runs init, which reads the item back and sets up the adapter and the RecyclerView.
 * Tapping an image opens a full-screen image viewer, tapping the content opens the linked article,
 * and onDestroy releases the view bindings.
 */
package com.norleto.kdietitian.tnecesoc.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.article.ShowArticleProxy;
import com.norleto.kdietitian.ralnolia.user.adapter.CollectionAdapter;
import com.norleto.kdietitian.ralnolia.user.bean.CollectionListItem;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;
import com.norleto.kdietitian.tnecesoc.util.RecyclerViewUtil;

import java.util.Collections;
import java.util.List;

public class SingleCollectionActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener , CollectionAdapter.OnMomentItemClickListener {

    private CollectionAdapter adapter;
    private CollectionListItem item;
    private Unbinder unbinder;
    private Transferee transferee;
    @BindView(R.id.collection_list)
    RecyclerView collectionList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_collection);
        // Must follow setContentView so collectionList can be found; init uses that field, so it
        // runs afterwards.
        unbinder = ButterKnife.bind(this);
        // 获取Transferee实例
        transferee = Transferee.getDefault(this);

        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (transferee != null) {
        }
    }

    public static void start(Context context, CollectionListItem item){
        Intent intent = new Intent(context, SingleCollectionActivity.class);
        // The key must match the one init reads with getSerializableExtra.
        intent.putExtra("moment", item);
        context.startActivity(intent);
    }

    private void init(){
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_new_moment);
        // getSerializableExtra returns null if the activity was started without this extra.
        item = (CollectionListItem) getIntent().getSerializableExtra("moment");
        adapter = new CollectionAdapter(779);
        // The header view sits above the single moment row.
        adapter.setHeaderView(View.inflate(this, R.layout.include_title, null));
        // Uses the moment as the adapter's only data item, so the list shows exactly one row.
        adapter.replaceData(Collections.singletonList(item));
        // This activity handles both the image taps on the moment and the child-view taps.
        adapter.setMomentItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        collectionList.addItemDecoration(new BlankItemDecoration(this, R.dimen.dp_8));
        RecyclerViewUtil.installAsLinear(collectionList, adapter);
    }

    @Override
    public void onMomentItemImageClick(Context context, List<ImageView> imageViews, List<String> imageUrls, int index) {
        // Opens the preview only when each URL has a matching thumbnail view. With three URLs but
        // two views, the tap is ignored.
        if(imageViews.size() == imageUrls.size()){
            // Only preview when every thumbnail view is present
            for(ImageView imageView : imageViews){
                // One missing view also cancels the preview, so the viewer never gets a null
                // source view.
                if(imageView == null){
                    return;
                }
            }

            TransferConfig config = TransferConfig.build()
                    .setSourceImageList(imageUrls)
                    .setNowThumbnailIndex(index)
                    .setOriginImageList(imageViews)
                    .setProgressIndicator(new ProgressPieIndicator())
                    .setIndexIndicator(new NumberIndexIndicator())
                    .setJustLoadHitImage(true)
                    .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                    .create();
            // apply must come before show so that the viewer opens with this configuration.
            this.transferee.apply(config);
            this.transferee.show();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the activity's own adapter field and not the parameter; the null check skips
        // positions that have no data item.
        CollectionListItem item = this.adapter.getItem(position);
        if(item != null){
            switch (view.getId()){
                case R.id.collection_content:
                    // Only the content view leads anywhere. The chain requires the moment and its
                    // article to be present.
                    ShowArticleProxy.INSTANCE.showArticle(this, item.getMoment().getArticle().getId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate never reached the bind call.
        if(unbinder!=null)
            unbinder.unbind();
    }
}
