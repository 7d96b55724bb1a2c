/*
 * Splits the knapsack gift list into pages of ten and serves them to a ViewPager, each page a
 * prebuilt RecyclerView with a five-column grid and its own ChatGiftKnapsackAdapter. A single
 * KnapsackGiftSelectListener is shared by all page adapters. It remembers which page holds the
 * checked gift, clears that page when a page with no selection of its own gets a tap, and forwards
 * each selection to the outer listener. updateGift writes a new quantity into the shared bean and
 * refreshes its page.
 */
package com.pelbelia.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveGiftInfo;
import com.pelbelia.im.R;

import java.util.ArrayList;
import java.util.List;

public class ChatGiftKnapsackPagerAdapter extends PagerAdapter {
    private Context context;
    private List<RecyclerView> pages;
    private List<LiveGiftInfo> gifts;
    /**
     * Page index of the current selection, copied from the selected bean's page; -1 until
     * something is selected.
     */
    private int selectedPage = -1;
    private OnKnapsackGiftSelectedListener listener;

    public ChatGiftKnapsackPagerAdapter(Context context, List<LiveGiftInfo> gifts) {
        this.context = context;
        this.gifts = gifts;
        pages = new ArrayList<>();
        // 10 gifts per page
        int total = gifts.size();
        // Ceiling of total/10: 23 gifts give 2 full pages plus one for the last 3, so 3 pages, and
        // an empty list gives none.
        int pageCount = total / 10;
        if (total % 10 > 0) {
            pageCount++;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        String unit = AppConfig.getInstance().getCoinName();
        ChatGiftKnapsackAdapter.KnapsackGiftSelectListener listener = new ChatGiftKnapsackAdapter.KnapsackGiftSelectListener() {
            @Override
            public void clearSelection() {
                // Reached when a page adapter with no selection of its own gets a tap; the range
                // check skips the -1 start value.
                if (selectedPage >= 0 && selectedPage < pages.size()) {
                    RecyclerView recyclerView = pages.get(selectedPage);
                    ChatGiftKnapsackAdapter adapter = (ChatGiftKnapsackAdapter) recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.clearCheckedGift();
                    }
                }
            }

            @Override
            public void onGiftSelected(LiveGiftInfo bean) {
                // Relies on setPage in the loop below, which tags each bean with the index of the
                // page it was put on.
                selectedPage = bean.getPage();
                if (ChatGiftKnapsackPagerAdapter.this.listener != null) {
                    ChatGiftKnapsackPagerAdapter.this.listener.onGiftSelected(bean);
                }
            }
        };
        // All pages are built up front; for 23 gifts the slices are [0,10), [10,20) and [20,23).
        // Each page gets a new list holding the same bean objects, so a change to a bean shows in
        // both gifts and its page.
        for (int i = 0, start = 0, end; i < pageCount; i++) {
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.view_gift_page, null, false);
            recyclerView.setHasFixedSize(true);
            // Five columns with at most ten items per page give up to two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false));
            end = start + 10;
            if (end > total) {
                end = total;
            }
            List<LiveGiftInfo> list = new ArrayList<>();
            for (int j = start; j < end; j++) {
                LiveGiftInfo bean = gifts.get(j);
                bean.setPage(i);
                list.add(bean);
            }
            ChatGiftKnapsackAdapter adapter = new ChatGiftKnapsackAdapter(context, inflater, list, unit);
            adapter.setGiftSelectListener(listener);
            recyclerView.setAdapter(adapter);
            pages.add(recyclerView);
            start = end;
        }
    }

    public void setGiftSelectListener(OnKnapsackGiftSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The prebuilt view is reused rather than inflated, so its checked state survives a
        // destroyItem and a later instantiateItem.
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position));
    }

    /**
     * Each page adapter empties its own per-page list; the gifts list held here keeps its beans.
     */
    public void releaseAdapters() {
        if (pages != null) {
            for (RecyclerView p : pages) {
                ChatGiftKnapsackAdapter adapter = (ChatGiftKnapsackAdapter) p.getAdapter();
                if (adapter != null) {
                    adapter.release();
                }
            }
        }
    }

    public void updateGift(LiveGiftInfo bean) {
        // A quantity of "0" is ignored, so the item keeps showing its previous count.
        if (bean.getNums().equals("0")){
            return;
        }
        // Matches the first gift with the same id, copies the new quantity onto it, and fully
        // rebinds its page; no payload is sent, so bind rewrites the quantity text.
        for (int i = 0; i < gifts.size(); i ++){
            if (gifts.get(i).getGiftid().equals(bean.getGiftid())) {
                gifts.get(i).setNums(bean.getNums());
                ChatGiftKnapsackAdapter adapter = (ChatGiftKnapsackAdapter) pages.get(gifts.get(i).getPage()).getAdapter();
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public interface OnKnapsackGiftSelectedListener {
        void onGiftSelected(LiveGiftInfo bean);
    }
}
