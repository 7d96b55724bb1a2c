package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelbelia.common.R;
import com.pelbelia.common.interfaces.InputCallback;
import com.pelbelia.common.utils.DensityUtils;

/**
 * The chat's face panel: pages of faces, each page ending with a delete key; tapping a face inserts
 * its key ("[微笑]") through the InputCallback.
 */
public class ImChatFacePagerAdapter extends PagerAdapter {
    public static final String[] FACE_KEYS = {"[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[爱心]", "[点赞]"};
    public static final int[] FACE_RES = {R.mipmap.face_1, R.mipmap.face_2, R.mipmap.face_3, R.mipmap.face_4,
            R.mipmap.face_5, R.mipmap.face_6, R.mipmap.face_7, R.mipmap.face_8};
    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final InputCallback callback;

    public ImChatFacePagerAdapter(Context context, InputCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return (FACE_KEYS.length + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        int size = DensityUtils.dp2px(36);
        int end = Math.min(FACE_KEYS.length, (position + 1) * PAGE_SIZE);
        for (int i = position * PAGE_SIZE; i < end; i++) {
            final int index = i;
            ImageView face = new ImageView(context);
            face.setImageResource(FACE_RES[i]);
            face.setOnClickListener(v -> callback.insertFace(FACE_KEYS[index], FACE_RES[index]));
            grid.addView(face, size, size);
        }
        ImageView delete = new ImageView(context);
        delete.setImageResource(R.mipmap.face_delete);
        delete.setOnClickListener(v -> callback.deleteFace());
        grid.addView(delete, size, size);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
