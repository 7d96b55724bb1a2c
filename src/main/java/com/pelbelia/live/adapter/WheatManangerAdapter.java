/*
 * Binds each LiveAnthorBean to a row showing a 1-based serial number, the user's avatar, name, age
 * and sex badge, plus a toggle button and a close button. Rows without a UserBean are drawn empty
 * with both buttons hidden. setControlHidden stores a flag read during binding and refreshes every
 * row.
 */
package com.pelbelia.live.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.live.R;

import java.util.List;

public class WheatManangerAdapter extends BaseRecyclerAdapter {


    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // The list must hold only LiveAnthorBean items, or this cast throws ClassCastException.
        bindWheatItem((BaseReclyViewHolder) holder, (LiveAnthorBean) o);
    }

    /**
     * One listener instance is shared by every row; it only swaps the toggle label to 闭麦 when
     * checked and 开麦 otherwise.
     */
    private CompoundButton.OnCheckedChangeListener wheatCheckListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                buttonView.setText("闭麦");
            }else {
                buttonView.setText("开麦");
            }
        }
    };

    public WheatManangerAdapter(List data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_wheat_controll_mannger;
    }

    protected void bindWheatItem(BaseReclyViewHolder viewHolder, LiveAnthorBean liveAuthor) {
        UserBean userBean = liveAuthor.getUserBean();
        View sexGroup=viewHolder.getView(R.id.sex_group);
        ImageView ivSex=viewHolder.getView(R.id.sex);
        ImageView ivAvatar=viewHolder.getView(R.id.img_avator);
        // Layout position 0 is shown as "1".
        viewHolder.setText(R.id.tv_serial_number, Integer.toString(viewHolder.getLayoutPosition()+1));
        if (userBean != null) {
            viewHolder.setImageUrl(userBean.getAvatar(), R.id.img_avator);
            viewHolder.setText(R.id.tv_name, userBean.getUserNiceName());
            viewHolder.setText(R.id.age, userBean.getAge());
            int sex=userBean.getSex();
            viewHolder.setImageDrawable(R.id.sex, IconRes.getSexIcon(sex));
            sexGroup.setBackground(IconRes.getSexBackground(sex));
            viewHolder.setVisible(R.id.btn_wheat_control,true);
            viewHolder.setVisible(R.id.btn_close_wheat,true);
            // The controlHidden flag hides only the toggle button; the close button stays visible
            // for an occupied seat.
            if(controlHidden){
                viewHolder.setVisible(R.id.btn_wheat_control,false);
            }else {
                viewHolder.setVisible(R.id.btn_wheat_control,true);
            }
        }else {
            // Rows are recycled, so every view filled in the branch above is reset here.
            ivAvatar.setImageResource(R.mipmap.icon_live_avatar);
            sexGroup.setBackground(null);
            ivSex.setImageResource(0);
            viewHolder.setText(R.id.age, null);
            viewHolder.setText(R.id.tv_name, null);
            viewHolder.setVisible(R.id.btn_wheat_control,false);
            viewHolder.setVisible(R.id.btn_close_wheat,false);
        }

        // The label and checked state come from isOpenWheat even for an empty seat, whose toggle
        // is hidden.
        if(liveAuthor.isOpenWheat()){
            viewHolder.setText(R.id.btn_wheat_control,"闭麦");
        }else {
            viewHolder.setText(R.id.btn_wheat_control,"开麦");
        }
        viewHolder.setChecked(R.id.btn_wheat_control,liveAuthor.isOpenWheat());
        viewHolder.setOnCheckedChangeListener(R.id.btn_wheat_control,wheatCheckListener);
        // Both buttons are registered for the adapter's child-click handling.
        viewHolder.addOnClickListener(R.id.btn_wheat_control);
        viewHolder.addOnClickListener(R.id.btn_close_wheat);
    }

    private boolean controlHidden;


    /**
     * Triggers a refresh so rows already on screen pick up the new flag.
     */
    public void setControlHidden(boolean controlHidden) {
        this.controlHidden = controlHidden;
        notifyReclyDataChange();
    }
}
