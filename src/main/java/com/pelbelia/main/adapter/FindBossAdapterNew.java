/*
 * Fills the same row content as FindBossAdapter, but on BaseRecyclerAdapter, which takes its row
 * layout from getLayoutId and calls convert for each item. convert casts the holder to
 * BaseReclyViewHolder and the item to BossUserBean, so any other item type throws
 * ClassCastException. The chat button is registered as a child click, so taps on it reach the
 * adapter's child-click listener rather than an item click.
 */
package com.pelbelia.main.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.BossUserBean;

import java.util.List;

public class FindBossAdapterNew extends BaseRecyclerAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindBossUser((BaseReclyViewHolder) holder, (BossUserBean) o);
    }

    public FindBossAdapterNew(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_find_boss_new;
    }

    protected void bindBossUser(BaseReclyViewHolder holder, BossUserBean bean) {
        holder.setImageUrl(bean.getAvatar(), R.id.iv_avator);
        holder.setText(R.id.tv_name, bean.getUserNiceName());
        holder.setText(R.id.age, bean.getAge());
        // One sex value sets both the icon and the badge background.
        int sexVal = bean.getSex();
        ((ImageView) holder.getView(R.id.sex)).setImageDrawable(IconRes.getSexIcon(sexVal));
        ((LinearLayout) holder.getView(R.id.ll_sex_group)).setBackground(IconRes.getSexBackground(sexVal));
        // Online above zero shows the marker; zero or below hides it.
        if (bean.getOnline() > 0) {
            holder.setVisible(R.id.iv_online, true);
        } else {
            holder.setVisible(R.id.iv_online, false);
        }
        holder.setText(R.id.tv_msg, bean.getSkill_name());
        holder.setText(R.id.tv_distance, bean.getDistance());
        // In BaseRecyclerViewAdapterHelper, addOnClickListener registers this view for the
        // adapter's OnItemChildClickListener.
        holder.addOnClickListener(R.id.tv_go_to_chat);
    }
}
