package com.pelbelia.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.c.f;
import com.bumptech.glide.c_2;
import com.bumptech.glide.i;
import com.pelbelia.common.R;

import java.io.File;

/**
 * Static helpers wrapping Glide requests; every method returns without loading when context is
 * null.
 */
public class ImageLoader {

    /**
     * Shared transforms created once and reused by every request.
     */
    private static jp.wasabeef.glide.transformations.b_2 blurTransform;
    private static RoundedCornerTransform roundedTransform;

    static {
        ImageLoader.blurTransform = new jp.wasabeef.glide.transformations.b_2(40);
        ImageLoader.roundedTransform = new RoundedCornerTransform(10, false, false);
    }



    public static void load(final Context context, String url, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // A null url is replaced with an empty string before being passed on.
        if (url == null) {
            url = "";
        }
        ((i)((i)c_2.b(context).a(url)).b(false)).a(imageView);
    }

    public static void loadRounded(final Context context, final String url, final ImageView imageView) {
        if (context == null) {
            return;
        }
        ((i)((i)((i)c_2.b(context).g().a(url)).b(false)).a(f.b(ImageLoader.roundedTransform))).a(imageView);
    }

    public static void loadWithPlaceholder(final Context context, final String url, final ImageView imageView, final int place) {
        if (context == null) {
            return;
        }
        ((i)((i)((i)c_2.b(context).g().a(url)).b(false)).b(place)).a(imageView);
    }

    public static void loadAvatar(final Context context, final String url, final ImageView view) {
        if (context == null) {
            return;
        }
        loadWithPlaceholder(context, url, view, R.mipmap.icon_avatar_placeholder);
    }

    public static void loadFile(final Context context, final File file, final ImageView imageView) {
        if (context == null) {
            return;
        }
        ((i)((i)c_2.b(context).g().a(file)).b(false)).a(imageView);
    }
    public static void loadResource(final Context context, final int res, final ImageView imageView) {
        if (context == null) {
            return;
        }
        ((i)((i)c_2.b(context).g().a(Integer.valueOf(res))).b(false)).a(imageView);
    }

    /**
     * Clears Glide's memory cache for the given context; unlike the other methods, no null check
     * on context.
     */
    public static void clearMemory(final Context context) {
        c_2.a(context).f();
    }

    /**
     * Treats path as a local file path and loads it through a file Uri.
     */
    public static void loadFromPath(final Context context, final String path, final ImageView imageView) {
        if (context == null) {
            return;
        }
        ((i)((i)c_2.b(context).g().a(Uri.fromFile(new File(path)))).b(false)).a(imageView);
    }

    public static void loadFromUri(final Context context, final String uri, final ImageView imageView) {
        if (context == null) {
            return;
        }
        ((i)((i)c_2.b(context).g().a(Uri.parse(uri))).b(false)).a(imageView);
    }

    /**
     * Delivers the drawable to a callback instead of an ImageView; callback may be null, in which
     * case results are dropped.
     */
    public static void loadDrawable(final Context context, final String url, final ImageLoadCallback callback) {
        if (context == null) {
            return;
        }
        ((i)((i)c_2.b(context).g().a(url)).b(false)).a(new com.bumptech.glide.c.a.f<Drawable>() {
            @Override
            public void a(@NonNull final Drawable resource, @Nullable final com.bumptech.glide.c.b.b_2<? super Drawable> transition) {
                if (callback != null) {
                    callback.onLoaded(resource);
                }
            }

            @Override
            public void c(@Nullable final Drawable placeholder) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * place is passed to a different builder call than in loadWithPlaceholder.
     */
    public static void loadWithError(final Context context, final String url, final ImageView imageView, final int place) {
        if (context == null) {
            return;
        }
        ((i)((i)((i)c_2.b(context).g().a(url)).b(false)).a(place)).a(imageView);
    }


    /**
     * Receives results of loadDrawable: onLoaded with the drawable, or onFailed.
     */
    public interface ImageLoadCallback {
        void onLoaded(final Drawable drawable);

        void onFailed();
    }
}
