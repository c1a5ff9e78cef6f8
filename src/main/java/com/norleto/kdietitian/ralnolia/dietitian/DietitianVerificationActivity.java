/*
 * Shows the dietitian's rating and up to five verification photos. Photo URLs come from the cached
 * profile and are loaded with Glide into the bound ImageViews; tapping one opens the Transferee
 * viewer on that photo. RatingPresenter fetches the rating and reports back through onShowRating
 * or onError. ButterKnife.bind in onCreate must come before init, because init uses the bound
 * views, and the binding is released in onDestroy.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Rating;
import com.norleto.kdietitian.ralnolia.dietitian.contract.RatingContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.RatingPresenter;
import com.norleto.kdietitian.ralnolia.dietitian.view.RatingBarHelper;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.global.ProfileCacheManager;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.util.TransfereeBuilder;

import java.util.Arrays;
import java.util.List;

public class DietitianVerificationActivity extends AppCompatActivity implements RatingContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427409);
        unbinder = ButterKnife.bind(this);

        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690510);

        init();
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private Unbinder unbinder;
    private RatingContract.Presenter presenter;
    /**
     * Built once in init and given a fresh configuration on each photo tap.
     */
    private Transferee transferee;

    @BindView(R.id.dietitian_rating_bar)
    RatingBar ratingBar;

    /**
     * Five slots in layout order; URLs beyond the fifth are never displayed.
     */
    @BindViews({R.id.dietitian_v_photo_1,
            R.id.dietitian_v_photo_2,
            R.id.dietitian_v_photo_3,
            R.id.dietitian_v_photo_4,
            R.id.dietitian_v_photo_5})
    ImageView[] verificationPhotos;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void init() {
        presenter = new RatingPresenter(this);
        transferee = TransfereeBuilder.build(this);

        initRatingBar();
        initVerificationPhotos();
        // Requested after the views are set up; the answer arrives through onShowRating or
        // onError.
        presenter.getRating();
    }

    private void initRatingBar() {
        RatingBarHelper.init(ratingBar);
    }

    private void initVerificationPhotos() {
        // If the list is null, all five slots keep the visibility the layout gives them.
        List<String> photos = ProfileCacheManager.getProfile().getVerification().getDietitianV().getImageUrls();
        if (photos != null) {
            // Every slot is hidden first, so only slots that receive a URL end up visible.
            for (ImageView iv : verificationPhotos) {
                iv.setVisibility(View.GONE);
            }

            // Bounded by both sizes: with 3 URLs, slots 0 to 2 are shown and 3 and 4 stay gone;
            // with 7 URLs, only the first 5 are shown.
            for (int i = 0; i < photos.size() && i < verificationPhotos.length; ++i) {
                verificationPhotos[i].setVisibility(View.VISIBLE);
                // Each listener captures its own index, so the viewer opens on the photo that was
                // tapped.
                verificationPhotos[i].setOnClickListener(getOnShowOriginalPicturesClickListener(i, photos));

                Glide.with(this)
                        .load(photos.get(i))
                        .placeholder(2131558511)
                        .error(2131558511)
                        .into(verificationPhotos[i]);
            }
        }
    }

    private View.OnClickListener getOnShowOriginalPicturesClickListener(int index, List<String> photos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLs and thumbnails are passed in matching order, so index i in the source list
                // belongs to verificationPhotos[i].
                TransferConfig config = TransferConfig.build()
                        .setNowThumbnailIndex(index)
                        .setSourceImageList(photos)
                        .setOriginImageList(Arrays.asList(verificationPhotos))
                        .setProgressIndicator(new ProgressPieIndicator())
                        .setIndexIndicator(new NumberIndexIndicator())
                        .setJustLoadHitImage(true)
                        .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                        .create();

                transferee.apply(config);
                transferee.show();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
        if (transferee != null) {
        }
    }

    @Override
    public void onShowRating(Rating rating) {
        // RatingBarHelper writes the fetched Rating into the bar prepared by initRatingBar.
        RatingBarHelper.setRating(ratingBar, rating);
    }

    @Override
    public void onError(String msg) {
        Errors.error(msg);
    }
}
