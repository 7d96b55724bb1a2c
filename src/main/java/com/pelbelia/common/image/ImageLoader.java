/*
 * Static helpers that start Glide loads into an ImageView or a callback. The source can be a URL
 * string, a File, a path, a URI string or a resource id. Every load method returns without loading
 * when context is null; clearMemory has no such check. The transformations are built once in the
 * static block and shared by every request that applies them. Each request passes
 * skipMemoryCache(false), so Glide's memory cache stays in use.
 */
package com.pelbelia.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelia.common.R;

import java.io.File;

public class ImageLoader {

    private static jp.wasabeef.glide.transformations.BlurTransformation blurTransform;
    private static RoundedCornerTransform roundedTransform;

    static {
        // Both transforms are built when the class is first loaded. The rounded one has a 10 dp
        // radius and both flags false, so all four corners are rounded.
        ImageLoader.blurTransform = new jp.wasabeef.glide.transformations.BlurTransformation(40);
        ImageLoader.roundedTransform = new RoundedCornerTransform(10, false, false);
    }



    public static void load(final Context context, String url, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // A null URL is replaced with an empty string here only; the other URL methods pass url to
        // Glide unchanged.
        if (url == null) {
            url = "";
        }
        Glide.with(context).load(url).skipMemoryCache(false).into(imageView);
    }

    public static void loadRounded(final Context context, final String url, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // Uses the shared rounded transform, so every rounded load has the same radius and corner
        // flags.
        Glide.with(context).asDrawable().load(url).skipMemoryCache(false).apply(RequestOptions.bitmapTransform(ImageLoader.roundedTransform)).into(imageView);
    }

    public static void loadWithPlaceholder(final Context context, final String url, final ImageView imageView, final int place) {
        if (context == null) {
            return;
        }
        // place is a drawable resource id that is shown while the request is still pending.
        Glide.with(context).asDrawable().load(url).skipMemoryCache(false).placeholder(place).into(imageView);
    }

    public static void loadAvatar(final Context context, final String url, final ImageView view) {
        if (context == null) {
            return;
        }
        // Delegates to loadWithPlaceholder with the fixed avatar placeholder resource.
        loadWithPlaceholder(context, url, view, R.mipmap.icon_avatar_placeholder);
    }

    public static void loadFile(final Context context, final File file, final ImageView imageView) {
        if (context == null) {
            return;
        }
        Glide.with(context).asDrawable().load(file).skipMemoryCache(false).into(imageView);
    }
    public static void loadResource(final Context context, final int res, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // Boxing with Integer.valueOf makes Glide treat the value as an Android resource id.
        Glide.with(context).asDrawable().load(Integer.valueOf(res)).skipMemoryCache(false).into(imageView);
    }

    public static void clearMemory(final Context context) {
        // Glide.get needs a non-null context, and Glide requires clearMemory to run on the main
        // thread.
        Glide.get(context).clearMemory();
    }

    public static void loadFromPath(final Context context, final String path, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // The path is wrapped as a file Uri; a null path makes new File throw NullPointerException
        // before Glide is reached.
        Glide.with(context).asDrawable().load(Uri.fromFile(new File(path))).skipMemoryCache(false).into(imageView);
    }

    public static void loadFromUri(final Context context, final String uri, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // Uri.parse accepts any scheme string, such as content or file URIs, but throws on a null
        // uri.
        Glide.with(context).asDrawable().load(Uri.parse(uri)).skipMemoryCache(false).into(imageView);
    }

    public static void loadDrawable(final Context context, final String url, final ImageLoadCallback callback) {
        if (context == null) {
            return;
        }
        // A CustomTarget built with no size asks Glide for the image at its original size and
        // hands the drawable to callback instead of a view.
        Glide.with(context).asDrawable().load(url).skipMemoryCache(false).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull final Drawable resource, @Nullable final com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                // With a null callback the load still runs, and its result is dropped.
                if (callback != null) {
                    callback.onLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable final Drawable errorDrawable) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onLoadCleared(@Nullable final Drawable placeholder) {
            }
        });
    }

    public static void loadWithError(final Context context, final String url, final ImageView imageView, final int place) {
        if (context == null) {
            return;
        }
        // Here place is shown only when the load fails, unlike loadWithPlaceholder, where it shows
        // during loading.
        Glide.with(context).asDrawable().load(url).skipMemoryCache(false).error(place).into(imageView);
    }


    /**
     * Receives loadDrawable results: onLoaded with the drawable, or onFailed with no error detail.
     */
    public interface ImageLoadCallback {
        void onLoaded(final Drawable drawable);

        void onFailed();
    }
}
