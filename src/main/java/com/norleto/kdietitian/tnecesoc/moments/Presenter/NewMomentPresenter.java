/*
 * Posts a new moment (text, optional images, optional article id and a shared flag) and reports
 * progress to an OnPostFinishListener. postMoment signals onPosting first, then either compresses
 * the images asynchronously and continues from the compression callback, or posts straight away
 * when there are none. actualPostMoment builds the form, attaches each compressed file as a
 * multipart part, sends the request with the stored token header and passes the outcome to the
 * listener. Compressed files are recycled after the server responds and after a network failure.
 */
package com.norleto.kdietitian.tnecesoc.moments.Presenter;

import android.content.Context;
import android.net.Uri;

import com.norleto.kdietitian.ralnolia.bean.Moment;
import com.norleto.kdietitian.ralnolia.global.Wrapper;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.tnecesoc.moments.service.MomentService;
import com.norleto.kdietitian.tnecesoc.moments.view.OnPostFinishListener;
import com.norleto.kdietitian.tnecesoc.util.ImageCompressHelper;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMomentPresenter {

    private OnPostFinishListener listener;
    private MomentService service;

    /**
     * The Retrofit service is built once here and reused for every post from this presenter.
     */
    public NewMomentPresenter(Context context, OnPostFinishListener listener) {
        this.listener = listener;
        this.service = RetrofitHelper.getDefaultRetrofit(context)
                .create(MomentService.class);
    }


    public void postMoment(final boolean shared,
                           final String text,
                           List<Uri> imagesUri,
                           final String articleId) {
        listener.onPosting();
        // The article id is only sent on the path without images, because the compression callback
        // passes null in its place.
        if (imagesUri != null && !imagesUri.isEmpty()) {
            // compress images
            ImageCompressHelper.compressImagesAsync(imagesUri, new ImageCompressHelper.OnImageCompressListener() {
                @Override
                public void onFinish(List<File> res) {
                    actualPostMoment(shared, text, res, null);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A compression failure ends the post here, so no request is sent and no files
                    // are recycled.
                    listener.onFailure(t.toString());
                }
            });
        } else {
            actualPostMoment(shared, text, null, articleId);
        }
    }

    private void actualPostMoment(final boolean shared,
                                  final String text,
                                  final List<File> imgs,
                                  final String articleId) {

        MomentService.MomentForm form = new MomentService.MomentForm(text, articleId, shared);

        Call<Wrapper<Moment>> call;
        // A null or empty list selects the overload that sends only the form, with no parts.
        if (imgs != null && !imgs.isEmpty()) {
            // add image
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (File file : imgs) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Each part uses the same field name "image" together with the file's own name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
                parts.add(body);
            }
            call = service.postMoment(TokenStorer.getTokenHeaderValue(), form, parts);
        } else {
            call = service.postMoment(TokenStorer.getTokenHeaderValue(), form);
        }

        call.enqueue(new Callback<Wrapper<Moment>>() {
            @Override
            public void onResponse(Call<Wrapper<Moment>> call, Response<Wrapper<Moment>> response) {
                // A non-2xx status reports the HTTP status message to the listener instead of
                // reading the body.
                if (response.isSuccessful()) {
                    listener.onFinish(response.body().getContent());
                } else {
                    listener.onFailure(response.message());
                }
                // Recycling runs after the listener in both callbacks, and imgs is null on the
                // text-only path.
                ImageCompressHelper.recycleCompressedImages(imgs);
            }

            @Override
            public void onFailure(Call<Wrapper<Moment>> call, Throwable t) {
                t.printStackTrace();
                listener.onFailure(t.getMessage());
                ImageCompressHelper.recycleCompressedImages(imgs);
            }
        });
    }

}
