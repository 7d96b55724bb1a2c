/*
 * Builds the emoji panel's pages on demand. Each page is a seven-column grid of up to PAGE_SIZE
 * face cells plus a final delete cell, and taps go straight to the InputCallback. FACES and
 * FACE_RES are parallel arrays: the tag at index i is drawn by the image at the same index.
 * getFaceRes maps a tag back to its image.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.Gravity;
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
 * The emoji panel's pages: a grid of faces, the last cell of each page deleting; a tap goes to the
 * InputCallback. FACES are the tags the text carries, FACE_RES their images.
 */
public class ImChatFacePagerAdapter extends PagerAdapter {
    /**
     * Must keep the same length and order as FACE_RES, because the pager and getFaceRes index both
     * with the same i.
     */
    public static final String[] FACES = {"[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[爱心]", "[点赞]"};
    public static final int[] FACE_RES = {R.mipmap.face_1, R.mipmap.face_2, R.mipmap.face_3, R.mipmap.face_4,
            R.mipmap.face_5, R.mipmap.face_6, R.mipmap.face_7, R.mipmap.face_8};
    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final InputCallback inputCallback;

    public ImChatFacePagerAdapter(Context context, InputCallback inputCallback) {
        this.context = context;
        this.inputCallback = inputCallback;
    }

    /** The image of the face with this tag, 0 for none. */
    public static int getFaceRes(String tag) {
        for (int i = 0; i < FACES.length; i++) {
            if (FACES[i].equals(tag)) {
                return FACE_RES[i];
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        // Ceiling division: 8 faces with pages of 20 gives (8 + 19) / 20 = 1 page, and 21 faces
        // would give 2.
        return (FACES.length + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        int size = DensityUtils.dp2px(40);
        // Page position covers indices from position*20 up to the smaller of 20 more and
        // FACES.length. Page 0 covers 0 to 7, and the delete cell then makes 9 cells: a full row
        // of 7 and two on the next row.
        for (int i = position * PAGE_SIZE; i < Math.min(FACES.length, (position + 1) * PAGE_SIZE); i++) {
            // A final copy of i for the lambda to capture.
            final int index = i;
            grid.addView(cell(FACE_RES[i], v -> inputCallback.insertEmoji(FACES[index], FACE_RES[index])), size, size);
        }
        grid.addView(cell(R.mipmap.face_delete, v -> inputCallback.deleteLastEmoji()), size, size);
        container.addView(grid);
        return grid;
    }

    private ImageView cell(int res, View.OnClickListener listener) {
        ImageView view = new ImageView(context);
        view.setImageResource(res);
        view.setForegroundGravity(Gravity.CENTER);
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
