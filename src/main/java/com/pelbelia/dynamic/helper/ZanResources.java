/*
 * Holds three ordered tables of icon resource ids and turns any such table into Drawables.
 * loadDrawables returns an array of the same length and order, with element i loaded from
 * resources[i], or null when the context or the array is null.
 */
package com.pelbelia.dynamic.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.pelbelia.dynamic.R;

/**
 * @useScene   资源加载类
 */
public class ZanResources {

    /**
     * zan_0 and zan_5, the two ends of this table, are the unliked and liked icons that
     * DynamicCommentAdapter loads directly.
     */
    public static final int[] zanIcons = new int[]{R.mipmap.zan_0, R.mipmap.zan_1, R.mipmap.zan_2, R.mipmap.zan_3, R.mipmap.zan_4, R.mipmap.zan_5};
    public static final int[] zanVideoIcons = new int[]{R.mipmap.zan_video0, R.mipmap.zan_video1, R.mipmap.zan_video2, R.mipmap.zan_video3, R.mipmap.zan_video4, R.mipmap.zan_video5};
    public static final int[] voiceSkillIcons = new int[]{R.mipmap.icon_skill_voice_0, R.mipmap.icon_skill_voice_1, R.mipmap.icon_skill_voice_2};

    public static Drawable[] loadDrawables(Context c, int[] resources){
        if(resources == null || c == null)
            return null;

        int len = resources.length;
        Drawable[] drawables = new Drawable[len];
        for(int i = 0;i<len;i++){
            drawables[i] = ContextCompat.getDrawable(c,resources[i]);
        }

        return drawables;
    }
}
