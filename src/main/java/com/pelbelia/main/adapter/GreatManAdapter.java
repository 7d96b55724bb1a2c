/*
 * Fills the rows of a skill list, one per GreateManBean, showing the user's avatar, name, sex and
 * age, plus skill stats, price, order count and labels. When a skill has a voice clip, a VoiceView
 * replaces the text description. The frame drawables and one SeatAnimator are created once in the
 * constructor, and every row's VoiceView is given that same animator. stopAnimator lets the owner
 * halt it.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.SeatAnimator;
import com.pelbelia.common.custom.VoiceView;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.dynamic.helper.ZanResources;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.GreateManBean;

import java.util.List;

public class GreatManAdapter extends BaseRecyclerAdapter {
    /**
     * Frames loaded once for all rows; the last frame also serves as the VoiceView's idle image.
     */
    private Drawable[] drawables;
    /**
     * One animator shared by every row, so playback state is not per row.
     */
    private SeatAnimator frameAnimator;

    public GreatManAdapter( List<GreateManBean> data, Context context) {
        super(data);
        drawables = ZanResources.loadDrawables(context, ZanResources.voiceSkillIcons);
        // Each animation cycle lasts 3000 ms; the repeat count set in fillItem is based on this.
        frameAnimator = SeatAnimator.create(drawables).setDuration(3000L);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast requires the base adapter to supply BaseReclyViewHolder instances.
        BaseReclyViewHolder vh2 = (BaseReclyViewHolder) helper;
        GreateManBean itemBean = (GreateManBean) item;
        fillItem(vh2, itemBean);
    }

    @Override
    public int getLayoutId() {
        // The row layout reported to the base adapter.
        return R.layout.item_recly_greate_man;
    }

    protected void fillItem(final BaseReclyViewHolder helper, GreateManBean itemBean) {
        UserBean userBean = itemBean.getUserinfo();
        VoiceView voiceView=helper.getView(R.id.voiceView);
        // The idle image is set on every bind, before the skill data decides whether the voice
        // view shows at all.
        voiceView.setDefaultDrawable(drawables[drawables.length - 1]);
        TextView desView=helper.getView(R.id.tv_des);
        if (userBean != null) {
            helper.setImageUrl(userBean.getAvatar(), R.id.img_avatar);
            helper.setText(R.id.tv_name, userBean.getUserNiceName());
            helper.setImageDrawable(R.id.sex, IconRes.getSexIcon(userBean.getSex()));
            helper.getView(com.pelbelia.dynamic.R.id.ll_sex_group).setBackground(IconRes.getSexBackground(userBean.getSex()));
            helper.setText(R.id.age,userBean.getAge()+"");
        }
        //技能信息
        final SkillBean skillBean = itemBean.getAuthinfo();
        // Without skill info both the voice view and the description are hidden, and the skill
        // text fields keep whatever they held before.
        if (skillBean != null) {
            helper.setText(R.id.tv_star, skillBean.getStarLevel() + "");
            helper.setText(R.id.tv_level, skillBean.getSkillLevel());
            helper.setText(R.id.tv_coin, skillBean.getPirceResult(AppConfig.getInstance().getCoinName()));
            helper.setText(R.id.tv_order_num, ResUtils.getLocalizedString(R.string.game_order_num_1, skillBean.getOrderNum()) +" | ");
            String [] labels = skillBean.getLabels();
            // The label icon is shown only when there is at least one label; an empty array hides
            // it.
            if (labels != null && labels.length != 0) {
                helper.setText(R.id.tv_label, joinLabels(labels));
                helper.setVisible(R.id.img_label_icon, true);
            } else {
                helper.setVisible(R.id.img_label_icon, false);
            }
            desView.setText(skillBean.getDes());
            int secondTime=skillBean.getSkillVoiceDuration();
            String url=skillBean.getSkillVoice();
            // INVISIBLE rather than GONE keeps the space of the hidden view, so the voice view and
            // the description can take turns in the same spot.
            if (!TextUtils.isEmpty(url)){
                voiceView.setDuration(secondTime);
                voiceView.setPlayPath(url);
                voiceView.setValueFrameAnimator(frameAnimator);
                voiceView.setVisibility(View.VISIBLE);
                desView.setVisibility(View.INVISIBLE);
                // Repeats the 3-second cycle about once per 3 seconds of clip, using integer
                // division: a 10-second clip gives 10/3 = 3.
                frameAnimator.setRepeatCount(secondTime/3);
            }else {
                voiceView.setVisibility(View.INVISIBLE);
                desView.setVisibility(View.VISIBLE);
            }
        }else{
            voiceView.setVisibility(View.INVISIBLE);
            desView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Each label is followed by two spaces, trailing ones included: {"a","b"} gives "a  b  ".
     */
    private String joinLabels(String[] labels) {
        StringBuilder sb = new StringBuilder();
        for (String label : labels) {
            sb.append(label);
            sb.append("  ");
        }
        return sb.toString();
    }

    /**
     * Stops the shared animator; the null check only guards the call.
     */
    public void stopAnimator(){
        if (frameAnimator != null) {
            frameAnimator.stop();
        }
    }
}
