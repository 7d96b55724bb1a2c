/*
 * View holder for BRVAH lists that adds image setters routed through ImageLoader. Each setter
 * finds the ImageView by id and returns this, so calls can be chained with the holder's other
 * setters.
 */
package com.pelbelia.common.adapter.base;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.image.ImageLoader;

import java.io.File;

/**
 * The app's list view holder: BRVAH's holder plus image setters that load through ImageLoader
 * (value first, view id second).
 */
public class BaseReclyViewHolder extends BaseViewHolder {

    public BaseReclyViewHolder(View view) {
        super(view);
    }

    public BaseReclyViewHolder setImageUrl(String url, int viewId) {
        // The view with viewId must be an ImageView, or the cast throws ClassCastException.
        ImageLoader.load(itemView.getContext(), url, (ImageView) getView(viewId));
        return this;
    }

    public BaseReclyViewHolder setImageUrlWithRounded(String url, int viewId) {
        ImageLoader.loadRounded(itemView.getContext(), url, (ImageView) getView(viewId));
        return this;
    }

    /** A res of 0 clears the image. */
    public BaseReclyViewHolder setImageResouceId(int res, int viewId) {
        ImageLoader.loadResource(itemView.getContext(), res, (ImageView) getView(viewId));
        return this;
    }

    public BaseReclyViewHolder setImageResouceFile(File file, int viewId) {
        ImageLoader.loadFile(itemView.getContext(), file, (ImageView) getView(viewId));
        return this;
    }

    /**
     * Shows a frame of the video at url: a local file path, or a uri such as content:// or
     * file://. An empty url clears the image.
     */
    public BaseReclyViewHolder setVideoThumb(String url, int viewId) {
        ImageView view = getView(viewId);
        if (TextUtils.isEmpty(url)) {
            ImageLoader.load(itemView.getContext(), url, view);
        } else if (Uri.parse(url).getScheme() == null) {
            ImageLoader.loadFromPath(itemView.getContext(), url, view);
        } else {
            ImageLoader.loadFromUri(itemView.getContext(), url, view);
        }
        return this;
    }
}
