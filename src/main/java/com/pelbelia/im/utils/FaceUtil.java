/*
 * Turns face keys in chat text into 20dp image spans. getFaceImageSpan wraps a single key, and
 * formatFaces scans text for every known key. The keys come from ImChatFacePagerAdapter.FACES and
 * their images from FACE_RES, matched by index.
 */
package com.pelbelia.im.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.adapter.ImChatFacePagerAdapter;
import com.pelbelia.common.utils.DensityUtils;

/**
 * Faces in chat text: a face is its key ("[微笑]") in the text, drawn as its image.
 */
public class FaceUtil {

    /** The key drawn as the face image. */
    public static CharSequence getFaceImageSpan(String key, int resId) {
        SpannableString span = new SpannableString(key);
        span.setSpan(imageSpan(resId), 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text with every face key in it drawn as its image. */
    public static CharSequence formatFaces(String text) {
        SpannableString span = new SpannableString(text);
        String[] keys = ImChatFacePagerAdapter.FACES;
        for (int i = 0; i < keys.length; i++) {
            // Each search resumes right after the previous match, so "[微笑][微笑]" gets two spans, at
            // 0 to 4 and 4 to 8.
            for (int at = text.indexOf(keys[i]); at >= 0; at = text.indexOf(keys[i], at + keys[i].length())) {
                span.setSpan(imageSpan(ImChatFacePagerAdapter.FACE_RES[i]), at, at + keys[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    private static ImageSpan imageSpan(int resId) {
        // The drawable is loaded through the application context, so spans can be built without an
        // activity.
        Drawable drawable = ContextCompat.getDrawable(CommonAppContext.sInstance, resId);
        int size = DensityUtils.dp2px(20);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable);
    }
}
