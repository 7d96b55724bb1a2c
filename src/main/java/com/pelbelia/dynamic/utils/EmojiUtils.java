/*
 * Turns face tags in text into inline images 18dp square, loaded through the app context.
 * formatContent builds prefix plus content and may colour a range of the content. It then scans
 * the whole text, prefix included, for bracketed tags and swaps each known one for its image.
 */
package com.pelbelia.dynamic.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.adapter.ImChatFacePagerAdapter;
import com.pelbelia.common.utils.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text with emoji: the tags of the faces ("[微笑]") shown as their images.
 */
public class EmojiUtils {
    /**
     * Matches a bracket pair holding at least one character and no bracket, so in "[[smile]" only
     * "[smile]" matches.
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+]");
    private static final int HIGHLIGHT = Color.parseColor("#5A8DEE");

    /** The tag, shown as the face image resId. */
    public static CharSequence createEmojiSpan(String tag, int resId) {
        SpannableString span = new SpannableString(tag);
        span.setSpan(imageSpan(resId), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * prefix and the content with its faces as images, the content's characters start to end
     * (none when end is below start) highlighted.
     */
    public static CharSequence formatContent(String content, int start, int end, String prefix) {
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
        int offset = builder.length();
        builder.append(content == null ? "" : content);
        // start and end count from the content, so they are shifted by the prefix length: with a
        // 4-char prefix, start 0 and end 3 colour builder chars 4 to 7. An empty range, or one
        // past the content's end, is skipped.
        if (start >= 0 && end > start && offset + end <= builder.length()) {
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT), offset + start, offset + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher matcher = FACE.matcher(builder.toString());
        while (matcher.find()) {
            int res = ImChatFacePagerAdapter.getFaceRes(matcher.group());
            // A result of 0 leaves the tag as plain text.
            if (res != 0) {
                builder.setSpan(imageSpan(res), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static ImageSpan imageSpan(int resId) {
        Drawable drawable = ContextCompat.getDrawable(CommonAppContext.sInstance, resId);
        int size = DensityUtils.dp2px(18);
        // Every face gets the same fixed bounds, so ImageSpan draws it at 18dp whatever the
        // drawable's own size.
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable);
    }
}
