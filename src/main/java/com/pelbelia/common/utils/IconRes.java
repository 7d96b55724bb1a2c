/*
 * Supplies resource ids and drawables for icons: a digit-to-image table filled at class load, plus
 * sex-based drawables that are decoded on first request and then cached in static fields for the
 * life of the process.
 */
package com.pelbelia.common.utils;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.R;

public class IconRes {
    private static Drawable maleBackground;
    private static Drawable femaleBackground;
    private static SparseIntArray giftCountIcons;
    private static Drawable maleIcon;
    private static Drawable femaleIcon;
    private static SparseIntArray userLineIcons;

    static {
        // Keys 0 to 9 map to the gift count images of the same index.
        giftCountIcons = new SparseIntArray();
        giftCountIcons.put(0, R.mipmap.icon_live_gift_count_0);
        giftCountIcons.put(1, R.mipmap.icon_live_gift_count_1);
        giftCountIcons.put(2, R.mipmap.icon_live_gift_count_2);
        giftCountIcons.put(3, R.mipmap.icon_live_gift_count_3);
        giftCountIcons.put(4, R.mipmap.icon_live_gift_count_4);
        giftCountIcons.put(5, R.mipmap.icon_live_gift_count_5);
        giftCountIcons.put(6, R.mipmap.icon_live_gift_count_6);
        giftCountIcons.put(7, R.mipmap.icon_live_gift_count_7);
        giftCountIcons.put(8, R.mipmap.icon_live_gift_count_8);
        giftCountIcons.put(9, R.mipmap.icon_live_gift_count_9);

        userLineIcons = new SparseIntArray();
        userLineIcons.put(0, R.mipmap.o_user_line_off);
        userLineIcons.put(1, R.mipmap.o_user_line_disturb);
        userLineIcons.put(2, R.mipmap.o_user_line_chat);
        userLineIcons.put(3, R.mipmap.o_user_line_on);
    }

    public static int getGiftCountIcon(int index) {
        // SparseIntArray.get returns 0 for a key outside 0 to 9, so callers receive 0 rather than
        // a resource id.
        return giftCountIcons.get(index);
    }

    public static Drawable getSexIcon(int sex) {
        // Only 1 selects the male resources; every other value, including 0 or unknown codes,
        // falls through to the female ones.
        if (sex == 1) {
            if (maleIcon == null) {
                maleIcon = ContextCompat.getDrawable(CommonAppContext.sInstance, R.mipmap.icon_sex_male);
            }
            // The same Drawable object goes to every caller, so state set on it, such as bounds or
            // tint, is seen by all views using it.
            return maleIcon;
        } else {
            if (femaleIcon == null) {
                femaleIcon = ContextCompat.getDrawable(CommonAppContext.sInstance, R.mipmap.icon_sex_female);
            }
            return femaleIcon;
        }
    }

    public static Drawable getSexBackground(int sex) {
        if (sex == 1) {
            if (maleBackground == null) {
                maleBackground = ContextCompat.getDrawable(CommonAppContext.sInstance, R.drawable.bg_sex_male);
            }
            return maleBackground;
        } else {
            if (femaleBackground == null) {
                femaleBackground = ContextCompat.getDrawable(CommonAppContext.sInstance, R.drawable.bg_sex_female);
            }
            return femaleBackground;
        }
    }


    public static int getSexIconRes(int sex) {
        // Returns a plain resource id with the same 1-versus-other rule, without caching.
        return sex == 1 ? R.mipmap.icon_sex_male_1 : R.mipmap.icon_sex_female_1;
    }

}
