/*
 * Splits a chat gift list into pages of ten and serves them to a ViewPager, each page a prebuilt
 * RecyclerView with a five-column grid and its own ChatGiftAdapter built with the given type. All
 * page adapters share one GiftSelectListener. Through the recorded selectedPage it clears the
 * previous page's selection when a page without one gets a tap, and it forwards each selection to
 * the outer PagerGiftSelectListener.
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
import com.pelbelia.common.bean.ChatGiftBean;
import com.pelbelia.im.R;

import java.util.ArrayList;
import java.util.List;

public class ChatGiftPagerAdapter extends PagerAdapter {
    private Context context;
    private List<RecyclerView> pages;
    /**
     * Page of the current selection, read from the selected bean; -1 before any selection.
     */
    private int selectedPage = -1;
    private PagerGiftSelectListener listener;
    /**
     * Passed to each page adapter, where it decides the name text colour.
     */
    private int type;

    public ChatGiftPagerAdapter(Context context, int type, List<ChatGiftBean> gifts) {
        this.context = context;
        pages = new ArrayList<>();
        this.type = type;
        // 10 gifts per page
        int total = gifts.size();
        // Ceiling of total/10: 10 gifts make 1 page, 11 make 2, and none make 0.
        int pageCount = total / 10;
        if (total % 10 > 0) {
            pageCount++;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        String unit = AppConfig.getInstance().getCoinName();
        ChatGiftAdapter.GiftSelectListener listener = new ChatGiftAdapter.GiftSelectListener() {
            @Override
            public void clearSelection() {
                // Called by a page adapter that held no selection, so the selection it must clear
                // is on the recorded page; -1 is skipped.
                if (selectedPage >= 0 && selectedPage < pages.size()) {
                    RecyclerView recyclerView = pages.get(selectedPage);
                    ChatGiftAdapter adapter = (ChatGiftAdapter) recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.clearCheckedGift();
                    }
                }
            }

            @Override
            public void onGiftSelected(ChatGiftBean bean) {
                // The page number was written onto the bean by setPage in the loop below.
                selectedPage = bean.getPage();
                if (ChatGiftPagerAdapter.this.listener != null) {
                    ChatGiftPagerAdapter.this.listener.onGiftSelected(bean);
                }
            }
        };
        // Slices [start, end) of ten beans each, the last one shorter; each bean is tagged with
        // its page index and added by reference to the page's new list.
        for (int i = 0, start = 0, end; i < pageCount; i++) {
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.view_gift_page, null, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false));
            end = start + 10;
            if (end > total) {
                end = total;
            }
            List<ChatGiftBean> list = new ArrayList<>();
            for (int j = start; j < end; j++) {
                ChatGiftBean bean = gifts.get(j);
                bean.setPage(i);
                list.add(bean);
            }
            // The coin name read once from AppConfig becomes every page's price unit.
            ChatGiftAdapter adapter = new ChatGiftAdapter(context, inflater, list, unit,type);
            adapter.setGiftSelectListener(listener);
            recyclerView.setAdapter(adapter);
            pages.add(recyclerView);
            start = end;
        }
    }

    public void setGiftSelectListener(PagerGiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page views are created once in the constructor and only attached here and detached
        // in destroyItem, keeping their state.
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position));
    }

    public interface PagerGiftSelectListener {
        void onGiftSelected(ChatGiftBean bean);
    }

    /**
     * Stops pulses and empties each page's list; the list passed to the constructor is not
     * touched.
     */
    public void releaseAdapters() {
        if (pages != null) {
            for (RecyclerView p : pages) {
                ChatGiftAdapter adapter = (ChatGiftAdapter) p.getAdapter();
                if (adapter != null) {
                    adapter.release();
                }
            }
        }
    }
}
