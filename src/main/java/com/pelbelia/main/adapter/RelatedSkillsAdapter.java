/*
 * Shows the selectable related skills as single lines of text. setData puts a made-up "no choice"
 * skill with id "-1" at the front of any non-null list before passing it on. When a row is bound,
 * the skill name is shown as it is for that entry or for skills whose switchX is 1. Every other
 * skill gets a "not open" suffix added to its name.
 */
package com.pelbelia.main.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MySkillBean;

import java.util.List;

/**
 * 相关技能 控件里面使用 再选到某个技能后如果没开权限 提示一下
 */
public class RelatedSkillsAdapter extends BaseRecyclerAdapter {

    public RelatedSkillsAdapter(List mData) {
        super(mData);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_single_textview;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((BaseReclyViewHolder) helper, (MySkillBean) item);
    }

    protected void bindItem(BaseReclyViewHolder holder, MySkillBean item) {

        // The "-1" entry has no switchX value of its own, so it is matched by id to keep the
        // suffix off it.
        if (item.getSwitchX() == 1 || TextUtils.equals("-1", item.getId())) {
            holder.setText(R.id.text_view, item.getSkillname());
        } else {
            holder.setText(R.id.text_view, item.getSkillname() + ResUtils.getLocalizedString(R.string.not_open));
        }
    }

    @Override
    public void setData(List mData) {
        if (mData != null) {
            MySkillBean skillBean = new MySkillBean();
            skillBean.setId("-1");
            skillBean.setSkillname(ResUtils.getLocalizedString(R.string.no_choose));
            // Inserted at index 0 of the caller's own list, so the list the caller holds also
            // gains the entry; each call adds another one.
            mData.add(0, skillBean);
        }
        super.setData(mData);

    }
}
