/*
 * Builds a horizontal RecyclerView inside the container when constructed and pages it one photo at
 * a time through a ViewPagerSnapHelper. The constructor only creates and adds the list. initPager
 * attaches the adapter and the snap helper, and until it runs the list shows nothing. A snap
 * listener may be set at any time, since it goes to the same helper.
 */
package com.pelbelia.dynamic.ui.item;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.custom.ViewPagerSnapHelper;
import com.pelbelia.dynamic.adapter.GalleryAdapter;

import java.util.ArrayList;

/**
 * Pages through photos one screen at a time, in a list it puts into the given container.
 */
public class PhotoPagerAdapter {
    private final RecyclerView pager;
    private final GalleryAdapter adapter;
    private final ViewPagerSnapHelper snapHelper = new ViewPagerSnapHelper();
    private final int startPosition;

    public PhotoPagerAdapter(Activity activity, ViewGroup container, ArrayList<String> photos, int position) {
        pager = new RecyclerView(activity);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A null photo list becomes an empty one, so getCount answers 0 instead of failing.
        adapter = new GalleryAdapter(photos == null ? new ArrayList<String>() : photos);
        startPosition = position;
    }

    public void setOnPageSnapListener(ViewPagerSnapHelper.OnSnapListener listener) {
        snapHelper.setOnSnapListener(listener);
    }

    public void initPager() {
        pager.setAdapter(adapter);
        snapHelper.attachToRecyclerView(pager);
    }

    /** Shows the photos again, at the page the pager was opened at. */
    public void refreshPages() {
        adapter.notifyReclyDataChange();
        // This always scrolls to the position given at construction, not to the page last snapped
        // to.
        pager.scrollToPosition(startPosition);
    }

    public int getCount() {
        return adapter.getItemCount();
    }

    /** Removes the photo at position; answers position, or -1 when there was none. */
    public int removeItem(int position) {
        // The boolean from removeItemAt becomes an index: removing photo 2 of 5 answers 2, and a
        // removal that fails answers -1.
        return adapter.removeItemAt(position) ? position : -1;
    }
}
