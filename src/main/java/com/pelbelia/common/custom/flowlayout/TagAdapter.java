/*
 * Builds tag views for a CommonFlowLayout from a data list and tracks which tags are checked. bind
 * must be called once first, since it stores the layout, context, inflater and selection limit
 * that rebuildViews depends on; setData then supplies items and notifyDataChanged posts a full
 * rebuild to the layout. Each rebuild creates a holder per item from the layout registered for its
 * type, wraps the holder's view in a TagView, applies preselection and calls convert to fill it.
 * Checked state is changed only through select and deselect, which also call the abstract
 * onItemChildClick and onItemChildLongClick hooks.
 */
package com.pelbelia.common.custom.flowlayout;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.pelbelia.common.utils.DensityUtils;
import com.zhy.view.flowlayout.TagView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流布局的标签适配器，负责创建标签view并处理选中状态
 */
public abstract class TagAdapter<T, K extends TagViewHolder> {

    protected List<T> data;
    protected Context context;
    /**
     * Maps item type to layout resource; it stays null unless a subclass such as TypedTagAdapter
     * fills it.
     */
    protected SparseIntArray layoutIds;
    /**
     * Per item type, ids of child views that are set to duplicate parent state during a rebuild so
     * they reflect the tag's checked state.
     */
    protected SparseArray<ArrayList<Integer>> itemViewIds;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnItemChildClickListener itemChildClickListener;
    private OnItemChildLongClickListener itemChildLongClickListener;
    private CommonFlowLayout flowLayout;
    /**
     * Currently checked TagViews keyed by item position; cleared on every rebuild.
     */
    private HashMap<Integer, TagView> selectedViews = new HashMap<>();
    /**
     * Selection limit: 1 means single choice where a new pick replaces the old, above 1 caps the
     * count, and any other value such as the default -1 leaves it unlimited.
     */
    private int maxSelect = -1;
    private boolean checkable = true;//是否可以选中，某些时候只用做展示

    /**
     * Default 5dp margins per side, used only when the inflated item view has no layout params of
     * its own.
     */
    private int marginLeft = DensityUtils.dp2px(5);
    private int marginTop = DensityUtils.dp2px(5);
    private int marginRight = DensityUtils.dp2px(5);
    private int marginBottom = DensityUtils.dp2px(5);

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    private int getItemLayout(int type) {
        // Unregistered types fall back to -404, which is then passed to the inflater as the layout
        // id.
        return layoutIds.get(type, -404);
    }
    protected abstract void onItemChildClick(View view, int position);

    protected CommonFlowLayout getFlowLayout() {
        return flowLayout;
    }

    private void setFlowLayout(CommonFlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }


    public void bind(CommonFlowLayout commonFlowLayout) {
        // Binding is allowed once; a second call throws instead of replacing the layout.
        if (getFlowLayout() != null) {
            throw new RuntimeException("Don't bind twice");
        }
        setFlowLayout(commonFlowLayout);
        getFlowLayout().setAdapter(this);
        context = flowLayout.getContext();
        inflater = LayoutInflater.from(context);
        // Overwrites any limit set earlier with setMaxSelect, so call setMaxSelect after bind to
        // keep a custom limit.
        maxSelect = flowLayout.getSelectedMax();
    }

    public void setMaxSelect(int max) {
        this.maxSelect = max;
    }

    public void setData(@Nullable List<T> data) {
        // Null becomes an empty list so the count is zero; the list is kept by reference, so later
        // edits to it show after notifyDataChanged.
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data = data;
    }

    public void notifyDataChanged() {
        // Does nothing before bind; the rebuild is posted to the layout's message queue rather
        // than run synchronously.
        if (flowLayout != null) {
            flowLayout.post(new Runnable() {
                public void run() {
                    rebuildViews();
                }
            });
        }
    }

    private void rebuildViews() {
        // Every rebuild starts from scratch: all child views and recorded selections are
        // discarded, so checked state carries over only through isPreSelected.
        flowLayout.removeAllViews();
        selectedViews.clear();
        for (int i = 0; i < getCount(); i++) {
            T data = getItem(i);
            int type = getItemType(data);
            K holder = createHolder(flowLayout, type, i);

            TagView tagView = new TagView(context);
            if (itemViewIds != null) {
                // Child views listed for this type copy the drawable state of the item view, which
                // in turn copies the TagView, so the checked state passes down two levels.
                ArrayList<Integer> _ids = itemViewIds.get(type, new ArrayList<>());
                for (Integer id : _ids) {
                    View childView = holder.findView(id);
                    if (childView != null) {
                        childView.setDuplicateParentStateEnabled(true);
                    }
                }
            }

            //这个必须要设置，否则checked无效
            holder.itemView.setDuplicateParentStateEnabled(true);
            // The item view's own layout params move to the wrapping TagView and the item view is
            // then stretched to fill it, so margins from the item layout apply to the whole tag.
            if (holder.itemView.getLayoutParams() != null) {
                tagView.setLayoutParams(holder.itemView.getLayoutParams());
            } else {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(marginLeft ,marginTop,marginRight,marginBottom);
                tagView.setLayoutParams(lp);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.itemView.setLayoutParams(lp);
            tagView.addView(holder.itemView);

            // Preselection is skipped when the adapter is not checkable; with maxSelect 1 each
            // later preselected item deselects the earlier ones, so only the last stays checked.
            if (isPreSelected(data, i) && checkable) {
                if (maxSelect == 1) {
                    if (selectedViews.size() > 0) {
                        for (Map.Entry<Integer, TagView> entry : selectedViews.entrySet()) {
                            TagView tag = entry.getValue();
                            int p = entry.getKey();
                            deselect(p, tag);
                        }
                        selectedViews.clear();
                    }
                }
                selectedViews.put(i, tagView);
                select(i, tagView);
            }
            // The tag is added to the layout before convert runs on its holder.
            flowLayout.addView(tagView);
            convert(holder, data);
            // Non-checkable adapters get no click handlers, so item click and long-click listeners
            // are not wired either.
            if (checkable) {
                bindItemListeners(tagView, holder);
            }
        }
    }

    /**
     * Subclasses override to mark items checked on each rebuild; the default checks none.
     */
    protected boolean isPreSelected(T t, int position) {
        return false;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    private K createHolder(ViewGroup parent, int type, int position) {
        K holder = inflateHolder(parent, type);
        holder.setAdapter(this);
        holder.setPosition(position);
        holder.setItemType(type);
        return holder;
    }

    private K inflateHolder(ViewGroup parent, int type) {
        int layout = getItemLayout(type);
        return newHolder(parent, layout);
    }

    /**
     * Instantiates the holder class found in the adapter's generic arguments by reflection; a
     * non-static inner class needs the enclosing instance as first constructor argument, so this
     * adapter is passed. If no class is found or construction throws, the exception is swallowed
     * and a plain TagViewHolder is used.
     */
    @SuppressWarnings("all")
    private K newHolder(ViewGroup parent, int layout) {
        View view = inflateView(layout, parent);
        Class<?> holderClass = getHolderClass();
        if (holderClass != null) {
            try {
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    Constructor<?> c = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                    c.setAccessible(true);
                    return (K) c.newInstance(this, view);
                }
                Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            } catch (Exception ignored) {
            }
        }
        return (K) new TagViewHolder(view);
    }

    private Class<?> getHolderClass() {
        // Walks up from the runtime class, checking each generic superclass's type arguments, and
        // returns the first TagViewHolder subtype; e.g. for FooAdapter extends TagAdapter<String,
        // MyHolder> it returns MyHolder, and null if no argument qualifies.
        for (Class<?> z = getClass(); z != null; z = z.getSuperclass()) {
            Type type = z.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type t : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (t instanceof Class && TagViewHolder.class.isAssignableFrom((Class<?>) t)) {
                        return (Class<?>) t;
                    }
                }
            }
        }
        return null;
    }

    private View inflateView(@LayoutRes int layout, ViewGroup parent) {
        // attachToRoot is false so the parent only supplies layout params; the view is attached
        // later inside a TagView.
        return inflater.inflate(layout, parent, false);
    }

    /**
     * 给标签设置点击和长按监听
     */
    private void bindItemListeners(TagView view, TagViewHolder holder) {
        if (holder == null || view == null) {
            return;
        }
        if (holder.itemView == null) {
            return;
        }

        // Clicks are wired only when an item click listener is set; a click first toggles the
        // checked state, then notifies the listener, so the listener sees the new state.
        if (this.getOnItemClickListener() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(view, holder.getPosition());
                    dispatchItemClick(v, holder.getPosition());
                }
            });
        }

        if (this.getOnItemLongClickListener() != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return dispatchItemLongClick(v, holder.getPosition());
                }
            });
        }
    }

    private void toggleSelect(TagView v, int position) {
        // With maxSelect 1 all checked tags are unchecked and this one replaces them; with a limit
        // above 1 a click past it is ignored, e.g. maxSelect 3 with three checked leaves a fourth
        // unchecked. A checked tag is always unchecked on click.
        if (!v.isChecked()) {
            if (maxSelect == 1) {
                if (selectedViews.size() > 0) {
                    for (Map.Entry<Integer, TagView> entry : selectedViews.entrySet()) {
                        TagView tag = entry.getValue();
                        int p = entry.getKey();
                        deselect(p, tag);
                    }
                }
                select(position, v);
                selectedViews.clear();
                selectedViews.put(position, v);
            } else {
                if (maxSelect > 1 && selectedViews.size() >= maxSelect) {
                    return;
                }
                select(position, v);
                selectedViews.put(position, v);
            }
        } else {
            deselect(position, v);
            selectedViews.remove(position);
        }
    }

    /**
     * Besides setting the checked flag, select calls onItemChildClick and deselect calls
     * onItemChildLongClick, giving subclasses a hook for each transition.
     */
    private void select(int position, TagView v) {
        v.setChecked(true);
        onItemChildClick(v, position);
    }

    private void deselect(int position, TagView v) {
        v.setChecked(false);
        onItemChildLongClick(v, position);
    }

    /**
     * Reached from the tag click handler, which is installed only while this listener is non-null.
     */
    public void dispatchItemClick(View view, int position) {
        OnItemClickListener click = getOnItemClickListener();
        click.onItemClick(this, view, position);
    }

    /**
     * Its return value becomes the long-click result, telling the view whether the event was
     * consumed.
     */
    public boolean dispatchItemLongClick(View view, int position) {
        OnItemLongClickListener longClick = getOnItemLongClickListener();
        return longClick.onItemLongClick(this, view, position);
    }

    protected abstract void onItemChildLongClick(View view, int position);

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.itemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener onItemChildLongClickListener) {
        this.itemChildLongClickListener = onItemChildLongClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return this.itemLongClickListener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return this.itemClickListener;
    }

    protected int getItemType(T item) {
        // Every item shares type -255 unless overridden, the same value TagViewHolder starts with.
        return -255;
    }

    protected abstract void convert(K holder, T data);

    public interface OnItemClickListener {
        void onItemClick(TagAdapter tagAdapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(TagAdapter tagAdapter, View view, int position);
    }

    public interface OnItemChildClickListener {
    }

    public interface OnItemChildLongClickListener {
    }
}
