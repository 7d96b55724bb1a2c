/*
 * Shows skill classes as rows with a thumbnail and a name, and reports taps through an
 * OnItemClickListener. The constructor builds one click listener that every SkillClassViewHolder
 * attaches to its root view. bind stores the bean as that view's tag so the listener can recover
 * which item was tapped. Entries flagged isMore draw a fixed label and a local icon in place of
 * the remote thumbnail.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillClassBean;

import java.util.List;

public class MainHomeClassAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * 游戏数据列表
     */
    private List<SkillClassBean> items;

    /**
     * 监听游戏项点击事件
     */
    private OnItemClickListener<SkillClassBean> onItemClickListener;

    /**
     * 点击游戏项的封装型监听器
     */
    private View.OnClickListener itemClickListener;

    /**
     * 构造方法中通过注入上下文和列表数据来获取LayoutInflater对象以及点击事件监听处理
     *
     * @param context 上下文
     * @param items   游戏数据列表
     */
    public MainHomeClassAdapter(Context context, List<SkillClassBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // Shared by all holders, so it must exist before any holder is created; the inner holder
        // class reads it straight from this adapter.
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded only when ClickUtils.isFastClick() returns true; otherwise
                // it is dropped before the tag is read.
                if (!com.pelbelia.common.utils.ClickUtils.isFastClick()) {
                    return;
                }
                Object object = v.getTag();
                if (object != null && onItemClickListener != null) {
                    // The position argument is always 0 here, so listeners must rely on the bean
                    // and not on the index.
                    onItemClickListener.onItemClick((SkillClassBean) object, 0);
                }
            }
        };
    }

    /**
     * 用新的数据列表替换原有的数据列表
     *
     * @param items 数据列表
     */
    public void setItems(List<SkillClassBean> items) {
        // A null list is ignored and the previous one stays. A non-null list is kept by reference,
        // so later changes to it reach the screen only after another notify.
        if (items == null) return;
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * 设置游戏项点击事件监听器
     *
     * @param onItemClickListener 点击事件监听器
     */
    public void setOnItemClickListener(OnItemClickListener<SkillClassBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 返回列表数据的数量
     *
     * @return itemCount
     */
    @Override
    public int getItemCount() {
        // The constructor must be given a non-null list, since the size is read here without a
        // check.
        return items.size();
    }

    /**
     * 创建列表项的UI视图持有者
     *
     * @param parent
     * @param viewType
     * @return viewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 将游戏数据绑定到列表项
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SkillClassViewHolder.
        bindItemViewHolder((SkillClassViewHolder) holder, position);
    }

    /**
     * 创建列表项的UI视图持有者
     *
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    public SkillClassViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillClassViewHolder(inflater.inflate(R.layout.item_main_home_class, parent, false));
    }

    /**
     * 将游戏数据绑定到列表项
     *
     * @param holder
     * @param position
     */
    public void bindItemViewHolder(@NonNull SkillClassViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * 列表项的UI控件容器及持有者
     */
    class SkillClassViewHolder extends RecyclerView.ViewHolder {

        /**
         * 游戏头像
         */
        ImageView thumbView;

        /**
         * 游戏昵称
         */
        TextView nameView;

        /**
         * 构造函数中通过注入列表项布局文件的方式获取各UI控件的实例
         * 并为整个列表项绑定点击事件监听器
         *
         * @param itemView 列表项
         */
        public SkillClassViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.name);
            // Every row shares the adapter's single listener; which row was tapped comes from the
            // tag set in bind, not from the holder.
            itemView.setOnClickListener(itemClickListener);
        }

        /**
         * 将指定的游戏数据绑定到该列表项，为控件赋值数据
         *
         * @param itemBean 指定的游戏数据
         */
        void bind(SkillClassBean itemBean) {
            // The tag is rewritten on every bind so a recycled row reports the bean it now shows.
            itemView.setTag(itemBean);
            // The isMore branch uses fixed text and a local icon, so it needs no thumb URL. Both
            // branches set both views, which replaces whatever a recycled row showed before.
            if (itemBean.isMore()) {
                nameView.setText("更多游戏");
                thumbView.setImageResource(R.mipmap.icon_game_more);
            } else {
                nameView.setText(itemBean.getName());
                ImageLoader.load(context, itemBean.getThumb(), thumbView);
            }
        }
    }

}
