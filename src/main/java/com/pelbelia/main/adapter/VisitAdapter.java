/*
 * Binds visit records into item_recly_visit for a BaseRecyclerAdapter of raw objects. convert
 * casts the item to VisitBean, and bindVisit reads the nested UserInfo to fill the visitor's name,
 * age, sex icon, badge background, avatar and localized visit count. The visit time comes from the
 * record itself.
 */
package com.pelbelia.main.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.VideoScaleUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.VisitBean;

import java.util.List;

public class VisitAdapter extends BaseRecyclerAdapter {
    public VisitAdapter(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_visit;
    }

    @Override
    protected void convert(BaseViewHolder baseHolder, Object obj) {
        // Both casts require VisitBean items and BaseReclyViewHolder holders.
        BaseReclyViewHolder holder = (BaseReclyViewHolder) baseHolder;
        VisitBean visit = (VisitBean) obj;
        bindVisit(holder, visit);
    }

    protected void bindVisit(BaseReclyViewHolder holder, VisitBean bean) {
        VisitBean.UserInfo userInfo = bean.getUserinfo();

        if (userInfo != null) {
            holder.setText(R.id.tv_name, userInfo.getUser_nickname());
            holder.setText(R.id.age, userInfo.getAge());
            String str_sex = userInfo.getSex();
            // A null or empty sex string becomes "0", so Integer.valueOf always receives a value.
            // Any other non-numeric string still throws NumberFormatException.
            if (TextUtils.isEmpty(str_sex)) {
                str_sex = "0";
            }
            Drawable sexDrawable = IconRes.getSexIcon(Integer.valueOf(str_sex));
            holder.setImageDrawable(R.id.sex, sexDrawable);
            // The same sex code picks both the icon and the badge background.
            holder.getView(R.id.ll_sex_group).setBackground(IconRes.getSexBackground(Integer.valueOf(str_sex)));

            holder.setImageUrl(userInfo.getAvatar(), R.id.img_avator);
            // The visit count is formatted through the visit_num string resource, with nums as its
            // argument.
            VideoScaleUtil.setText((TextView) holder.getView(R.id.tv_visit_num), ResUtils.getLocalizedString(R.string.visit_num, bean.getNums()));
        }
        // Written even when UserInfo is null, so every row shows its time.
        holder.setText(R.id.tv_time, bean.getDatetime());
    }


}
