/*
 * Binds visit records into rows showing the visitor's nickname, age, sex badge, avatar, a tip
 * sentence worded by sex, and the visit time. It is built on BaseRecyclerAdapter: getLayoutId
 * gives the row layout, and convert casts each item to VisitBean before bindFoot fills the views.
 */
package com.pelbelia.main.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.VisitBean;

import java.util.List;

/**
 *   我的足迹
 */

public class FootAdapter extends BaseRecyclerAdapter{
    /**
     * Resolved once per adapter and put into the tip string in bindFoot.
     */
    private String manText = ResUtils.getLocalizedString(R.string.man_onther);
    private String womanText = ResUtils.getLocalizedString(R.string.woman_onther);

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindFoot((BaseReclyViewHolder) holder, (VisitBean) o);
    }

    public FootAdapter(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_foot;
    }


    protected void bindFoot(BaseReclyViewHolder holder, VisitBean bean) {
        VisitBean.UserInfo userinfo = bean.getUserinfo();
        // With no userinfo, only the time below is set.
        if (userinfo != null) {
            String sex = userinfo.getSex();
            if (TextUtils.isEmpty(sex)) {
                // A null or empty sex falls back to "0" so Integer.valueOf has a number to parse;
                // a non-numeric value would still throw NumberFormatException.
                sex = "0";
            }
            holder.setText(R.id.tv_name, userinfo.getUser_nickname());
            // Prefixing "" turns age into a String, so an int age is not taken as a string
            // resource id.
            holder.setText(R.id.age, "" + userinfo.getAge());
            Drawable drawable = IconRes.getSexIcon(Integer.valueOf(sex));
            View ll_sex_group = holder.getView(R.id.ll_sex_group);
            holder.setImageDrawable(R.id.sex,drawable);
            ll_sex_group.setBackground(IconRes.getSexBackground(Integer.valueOf(sex)));
            holder.setImageUrl(userinfo.getAvatar(),R.id.img_avator);
            // Only "1" picks the male wording; every other value, including the "0" fallback,
            // picks the female wording.
            if (sex.equals("1")) {
                holder.setText(R.id.tv_foot_tip, ResUtils.getLocalizedString(R.string.foot_onther_page,manText));
            } else {
                holder.setText(R.id.tv_foot_tip, ResUtils.getLocalizedString(R.string.foot_onther_page,womanText));
            }
        }
        holder.setText(R.id.tv_time, bean.getDatetime());
    }
}
