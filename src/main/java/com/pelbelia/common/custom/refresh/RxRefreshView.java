/*
 * Wraps a SmartRefreshLayout around a RecyclerView, stacks an empty view over both in one
 * FrameLayout, and drives paging through them. Every load goes through load: the pull-down header,
 * the load-more footer, initData and refresh all end up there. load cancels the running
 * subscription, asks the DataListener for the page's Observable and takes its first emission on
 * the main thread. onPageLoaded and onPageFailed close the matching header or footer, update page,
 * hasMore and the empty view, and report back. setAdapter and setDataListner must both be called
 * first; until then load only closes the header and footer.
 */
package com.pelbelia.common.custom.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A paged list fed by Observables: pull down (or initData/refresh) loads page 1 into the
 * DataSource, reaching the end loads the next page and appends it. An empty first page shows the
 * empty view; a page shorter than the item count ends paging until the next refresh.
 */
public class RxRefreshView<T> extends FrameLayout {

    /** The adapter side: what the view pages into. */
    public interface DataSource<T> {
        /**
         * Replaces every row with page 1; called once per successful first-page load.
         */
        void setData(List<T> datas);

        /**
         * Adds a later page after the rows already held; it is called only with a non-empty list.
         */
        void appendData(List<T> datas);

        /**
         * Read only to decide whether the empty view shows; a null list counts as empty.
         */
        List<T> getArray();

        /**
         * setAdapter installs the adapter returned here, and notifyReclyDataChange calls this
         * again, so it should return that same instance.
         */
        RecyclerView.Adapter returnRecyclerAdapter();

        default void notifyReclyDataChange() {
            returnRecyclerAdapter().notifyDataSetChanged();
        }
    }

    /** Supplies each page and hears how each load ended. */
    public abstract static class DataListener<T> {
        /**
         * Only the first item the Observable emits is used, and a source that completes without
         * emitting counts as an empty page. Returning null is reported through onError as a
         * NullPointerException.
         */
        public abstract Observable<List<T>> loadData(int page);

        /** After the page is in the adapter; called for every page. */
        public abstract void onSuccess(List<T> list);

        /**
         * Gets the error of a failed page, including a null Observable; the list, page and footer
         * state stay as they were.
         */
        public abstract void onError(Throwable e);
    }

    /** Sees page 1 before it goes into the adapter, and may reorder or fill it in place. */
    public interface RefreshListener<T> {
        /**
         * Called only for page 1 and before setData, with the same list object that is then stored
         * and passed to onSuccess.
         */
        void onDataRefreshed(List<T> datas);
    }

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private View emptyView;
    private CharSequence noDataTip;

    private DataSource<T> dataSource;
    private DataListener<T> dataListener;
    private RefreshListener<T> refreshListener;

    /**
     * Last page shown. It becomes 1 after any page-1 success and advances only when a later page
     * brings rows, so load-more asks for page + 1.
     */
    private int page;
    private int itemCount = 1;
    /**
     * The footer is on only while both this and hasMore are true; see updateLoadMore.
     */
    private boolean loadMoreEnable = true;
    private boolean hasMore;
    /**
     * Set by load for page 1 and cleared when that load ends; a load-more requested meanwhile is
     * refused.
     */
    private boolean refreshing;
    /**
     * Page of the subscription held in loading, so cancelLoading knows whether that load had a
     * footer open.
     */
    private int loadingPage;
    /**
     * Null while no load is running; each page result clears it.
     */
    private Disposable loading;

    /**
     * Builds the view tree in code. The refresh layout fills the frame, and the empty view is
     * added after it so it draws on top. The footer starts disabled until a page shows there is
     * more.
     */
    public RxRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Set before setEmptyView, which copies noDataTip into a TextView.
        noDataTip = context.getString(R.string.no_data);
        TextView tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText(noDataTip);
        setEmptyView(tipView);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                load(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Appending to a list that is about to be replaced would mix pages, so the footer
                // is closed at once instead.
                if (refreshing) {
                    layout.finishLoadMore();
                    return;
                }
                load(page + 1);
            }
        });
    }

    /**
     * Only installs the DataSource's adapter; nothing is loaded until initData, refresh or a pull.
     */
    public void setAdapter(DataSource<T> dataSource) {
        this.dataSource = dataSource;
        recyclerView.setAdapter(dataSource.returnRecyclerAdapter());
    }

    public void setDataListner(DataListener<T> dataListener) {
        this.dataListener = dataListener;
    }

    public void setRefreshDataLisnter(RefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Replaces both the layout manager and the gap decoration; see RecyclerSetting.apply.
     */
    public void setReclyViewSetting(RecyclerSetting setting) {
        setting.apply(recyclerView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setNoDataTip(String tip) {
        // Kept so that a later TextView empty view also gets it; a custom layout from
        // setEmptyLayoutId is left unchanged.
        noDataTip = tip;
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(tip);
        }
    }

    public void setNoDataTip(int tipRes) {
        setNoDataTip(getContext().getString(tipRes));
    }

    /** Replaces the no-data text with this layout. */
    public void setEmptyLayoutId(int layoutId) {
        // Inflated against this frame for its layout params but not attached, since setEmptyView
        // adds it; the new view keeps the old one's visibility.
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    /** A page with fewer rows than this is the last one; the default 1 stops at an empty page. */
    public void setItemCount(int itemCount) {
        // With itemCount 20, a page of 20 rows keeps the footer on and a page of 19 turns it off.
        this.itemCount = itemCount;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Applies at once, but the footer still needs hasMore from the last page to turn on.
        updateLoadMore();
    }

    /** Loads page 1 without the pull-down header. */
    public void initData() {
        load(1);
    }

    /** Reloads page 1 showing the pull-down header. */
    public void refresh() {
        // autoRefresh starts the header, whose onRefresh calls load(1); when it returns false no
        // refresh started, so page 1 is loaded directly.
        if (!refreshLayout.autoRefresh()) {
            load(1);
        }
    }

    /** True while page 1 is being loaded, from the call of loadData until its result. */
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends any running refresh or load-more and shows the empty view if there is nothing to list. */
    public void showError() {
        // Only the view changes; page, hasMore and the data are left as they are.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        emptyView.setVisibility(isListEmpty() ? VISIBLE : GONE);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Swaps the empty view in place. The new view takes the old one's visibility (GONE when there
     * was none), gets the current tip if it is a TextView, and fills the frame unless it already
     * has layout params. It is added last so it sits above the list.
     */
    private void setEmptyView(View view) {
        int visibility = emptyView == null ? GONE : emptyView.getVisibility();
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view instanceof TextView) {
            ((TextView) view).setText(noDataTip);
        }
        view.setVisibility(visibility);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(view);
    }

    private void load(final int p) {
        // There is nothing to load, but the header or footer that triggered this call must still
        // be closed or it would keep spinning.
        if (dataListener == null || dataSource == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Cancelling first means only the newest request reaches onPageLoaded. For example, a
        // pull-down during a load-more disposes the load-more and closes its footer.
        cancelLoading();
        loadingPage = p;
        // Set before loadData is called, so isRefreshing is already true while the Observable is
        // built.
        refreshing = p == 1;
        Observable<List<T>> observable = dataListener.loadData(p);
        if (observable == null) {
            onPageFailed(p, new NullPointerException("loadData(" + p + ") returned null"));
            return;
        }
        // first(default) turns a source that completes without items into an empty list, so the
        // header still closes. observeOn puts the view updates in the result handlers on the main
        // thread.
        loading = observable.first(new ArrayList<T>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onPageLoaded(p, list), e -> onPageFailed(p, e));
    }

    /** A newer load replaces a running one; a replaced load-more ends its footer. */
    private void cancelLoading() {
        if (loading != null && !loading.isDisposed()) {
            loading.dispose();
            if (loadingPage > 1) {
                refreshLayout.finishLoadMore();
            }
        }
        // Cleared even when nothing was running, so loading only ever holds the current
        // subscription.
        loading = null;
    }

    /**
     * Example with itemCount 10: page 1 of 10 rows is set, page becomes 1 and the footer turns on.
     * Page 2 of 4 rows is appended, page becomes 2 and the footer turns off.
     */
    private void onPageLoaded(int p, List<T> list) {
        loading = null;
        // The isEmpty test keeps an itemCount of 0 or less from leaving the footer on after an
        // empty page.
        hasMore = !list.isEmpty() && list.size() >= itemCount;
        if (p == 1) {
            refreshing = false;
            refreshLayout.finishRefresh();
            if (refreshListener != null) {
                // Runs before setData, so any change the listener makes to the list is what the
                // adapter gets.
                refreshListener.onDataRefreshed(list);
            }
            dataSource.setData(list);
            page = 1;
        } else {
            refreshLayout.finishLoadMore();
            // An empty later page appends nothing and leaves page unchanged, so a following
            // load-more would ask for the same number again.
            if (!list.isEmpty()) {
                dataSource.appendData(list);
                page = p;
            }
        }
        // Recomputed from the DataSource after each page, so an empty first page shows the empty
        // view and any rows hide it.
        emptyView.setVisibility(isListEmpty() ? VISIBLE : GONE);
        updateLoadMore();
        // Called last, after the adapter, empty view and footer are already updated.
        dataListener.onSuccess(list);
    }

    /**
     * Leaves data, page, hasMore and the empty view untouched; callers can use showError to update
     * the empty view.
     */
    private void onPageFailed(int p, Throwable e) {
        loading = null;
        if (p == 1) {
            refreshing = false;
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        dataListener.onError(e);
    }

    private void updateLoadMore() {
        refreshLayout.setEnableLoadMore(loadMoreEnable && hasMore);
    }

    private boolean isListEmpty() {
        // Without a DataSource the list counts as empty.
        List<T> data = dataSource == null ? null : dataSource.getArray();
        return data == null || data.isEmpty();
    }

    /**
     * Layout of a RecyclerView: a vertical list, or a grid of spanCount columns, with gaps (in dp)
     * between items, painted in color when it is not transparent.
     */
    public static class RecyclerSetting {
        /**
         * Gaps are kept in dp and converted to pixels in apply, using the display density of
         * context.
         */
        private final Context context;
        private final int spanCount;
        private final int color;
        private final int horizontalSpace;
        private final int verticalSpace;

        private RecyclerSetting(Context context, int spanCount, int color, int horizontalSpace, int verticalSpace) {
            this.context = context;
            this.spanCount = spanCount;
            this.color = color;
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
        }

        /** A vertical list with space dp between items. */
        public static RecyclerSetting create(Context context, int space) {
            // With a span count of 1, apply picks a LinearLayoutManager, so no horizontal gap is
            // needed.
            return new RecyclerSetting(context, 1, Color.TRANSPARENT, 0, space);
        }

        /** A grid of spanCount columns with space dp between columns and between rows. */
        public static RecyclerSetting create(Context context, int spanCount, int space) {
            return new RecyclerSetting(context, spanCount, Color.TRANSPARENT, space, space);
        }

        /** A grid of spanCount columns; the gaps between columns and rows are painted in color. */
        public static RecyclerSetting create(Context context, int spanCount, int color, int horizontalSpace, int verticalSpace) {
            return new RecyclerSetting(context, spanCount, color, horizontalSpace, verticalSpace);
        }

        /** Sets the layout manager and replaces a gap decoration set by an earlier setting. */
        public void apply(RecyclerView recyclerView) {
            // A spanCount of 1 or less gives a vertical list.
            if (spanCount > 1) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            // Walks backwards so that removing an index does not shift the ones still to be
            // checked. Decorations of other types are kept.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (recyclerView.getItemDecorationAt(i) instanceof SpaceDecoration) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
            // Rounded dp times density: 8 dp at density 2.75 gives 22 px. When both gaps are zero,
            // no decoration is added.
            if (horizontalSpace > 0 || verticalSpace > 0) {
                float density = context.getResources().getDisplayMetrics().density;
                recyclerView.addItemDecoration(new SpaceDecoration(color,
                        Math.round(horizontalSpace * density), Math.round(verticalSpace * density)));
            }
        }
    }

    /**
     * Pixel gaps between items. Grid columns share each horizontal gap, every row except the first
     * gets a top gap, and when there is a paint the gap areas are filled with it.
     */
    private static class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final int horizontal;
        private final int vertical;
        private final Paint paint;
        private final Rect bounds = new Rect();

        SpaceDecoration(int color, int horizontal, int vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
            // A color with alpha 0 gets no Paint, and onDraw then draws nothing.
            if (Color.alpha(color) != 0) {
                paint = new Paint();
                paint.setColor(color);
            } else {
                paint = null;
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // A view that is being removed has no adapter position and keeps zero offsets.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                int spans = grid.getSpanCount();
                int column = lookup.getSpanIndex(position, spans);
                int size = lookup.getSpanSize(position);
                // Splits each gap between its two neighbours so that all columns stay equally wide.
                outRect.left = column * horizontal / spans;
                // With 3 spans and horizontal 30: column 0 gets left 0 and right 20, column 1 gets
                // 10 and 10, column 2 gets 20 and 0. Each column loses 20 px, and the two sides of
                // each gap add up to 30.
                outRect.right = horizontal - (column + size) * horizontal / spans;
                // The span group index is the row, so only row 0 has no top gap.
                outRect.top = lookup.getSpanGroupIndex(position, spans) > 0 ? vertical : 0;
            } else {
                // In a list, every item except the first gets the vertical gap above it.
                outRect.top = position > 0 ? vertical : 0;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Fills the four strips between each child's decorated bounds (its offsets plus
            // margins) and its own edges. onDraw paints before the children, so only the gaps show
            // the color.
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (paint == null || manager == null) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                manager.getDecoratedBoundsWithMargins(child, bounds);
                int left = child.getLeft();
                int top = child.getTop();
                int right = child.getRight();
                int bottom = child.getBottom();
                canvas.drawRect(bounds.left, bounds.top, bounds.right, top, paint);
                canvas.drawRect(bounds.left, bottom, bounds.right, bounds.bottom, paint);
                canvas.drawRect(bounds.left, top, left, bottom, paint);
                canvas.drawRect(right, top, bounds.right, bottom, paint);
            }
        }
    }
}
