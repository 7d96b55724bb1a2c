/*
 * Drives the photo picker under Robolectric against an album seeded by Album.withImages, checking
 * what it returns, how it previews a photo and how it holds to its limit. Each test seeds images
 * first. Then open starts the activity with a max_photo_num extra, waits for the adapter to fill
 * and lays the list out so view holders exist. check then clicks a photo's check mark by its album
 * index.
 */
package com.pelbelia.dynamic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.ServerTest;
import com.pelbelia.dynamic.Album;
import com.pelbelia.dynamic.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectPhotoActivityTest extends ServerTest {

    /**
     * The wait for more than one item reflects that position 0 is not a photo. Measuring and
     * laying out at 1000 by 4000 binds view holders; without it findViewHolderForAdapterPosition
     * returns null.
     */
    private SelectPhotoActivity open(int max) {
        SelectPhotoActivity activity = Robolectric.buildActivity(SelectPhotoActivity.class,
                new Intent().putExtra("max_photo_num", max)).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.reclyView)).getAdapter().getItemCount() > 1);
        RecyclerView list = activity.findViewById(R.id.reclyView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return activity;
    }

    private static void check(SelectPhotoActivity activity, int item) {
        RecyclerView list = activity.findViewById(R.id.reclyView);
        // Adapter positions run one ahead of album indices: album photo 0 sits at position 1, so
        // checking item 2 clicks position 3.
        list.findViewHolderForAdapterPosition(item + 1).itemView.findViewById(R.id.check_imageView).performClick();
        // Idling the main looper runs what the click posted before the next assertion reads the
        // title.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void returnsTheCheckedPhotos() throws Exception {
        List<String> album = Album.withImages(3);
        // A limit of 0 still shows 9 as the maximum in the confirm title below, so a zero extra
        // falls back to that count.
        SelectPhotoActivity activity = open(0);
        check(activity, 0);
        check(activity, 2);
        TextView confirm = activity.findViewById(R.id.tv_right_title);
        assertEquals("完成(2/9)", confirm.getText().toString());
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of(album.get(0), album.get(2)), shadowOf(activity).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void previewOfALaterPhotoShowsItAsOneOfOne() throws Exception {
        List<String> album = Album.withImages(3);
        SelectPhotoActivity activity = open(0);
        RecyclerView list = activity.findViewById(R.id.reclyView);
        // Position 3 is album photo 2. The preview intent carries only that one photo, so the
        // gallery opened from it counts 1/1, not 3/3.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(List.of(album.get(2)), preview.getStringArrayListExtra("data"));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, preview).setup().get();
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.tv_right_title)).getText().toString());
    }

    @Test
    public void refusesPhotosBeyondTheLimit() throws Exception {
        Album.withImages(2);
        // With a limit of 1 the second check is refused: the title stays at 1/1 and the screen
        // does not finish.
        SelectPhotoActivity activity = open(1);
        check(activity, 0);
        check(activity, 1);
        assertEquals("完成(1/1)", ((TextView) activity.findViewById(R.id.tv_right_title)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
