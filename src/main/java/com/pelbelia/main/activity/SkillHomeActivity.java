/*
 * Shows one skill of a user and turns an order for it into a paid flash order. initView fetches
 * the user's skills and keeps the one whose id matches skillId; until it arrives, order does
 * nothing. The first order tap checks the form, works out the amount, creates the flash order and
 * locks the form. Once dripId is set, later taps skip straight to payment with the same id and
 * amount. PayDialogFragment takes the order id, the receiving uid and the amount, and a paid order
 * closes the page.
 */
package com.pelbelia.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.custom.VoiceView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.wallet.PayCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.PayDialogFragment;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;

/**
 * One skill of a user (extras touid, skillId): its name, level, price and voice clip, and the
 * order: how many units, when and what for; the order is placed as a flash order for that skill
 * and paid to this user in PayDialogFragment.
 */
public class SkillHomeActivity extends AbsActivity {
    private String toUid;
    private String skillId;
    private SkillBean skill;
    /** The flash order placed here; its terms are then fixed and a refused payment is tried again on it. */
    private String dripId;
    private int amount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill_home;
    }

    @Override
    protected void initView() {
        toUid = getIntent().getStringExtra("touid");
        skillId = getIntent().getStringExtra("skillId");
        // Wired before the skills load; order checks skill for null, so taps are ignored until
        // then.
        setOnClickListener(R.id.btn_order, v -> order());
        MainApi.getSkills(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    return;
                }
                // The list holds all of the user's skills, and the first entry whose id equals the
                // extra is shown. If none matches, the page stays empty and ordering stays off.
                for (SkillBean bean : JSON.parseArray(Arrays.toString(info), SkillBean.class)) {
                    if (TextUtils.equals(bean.getSkillId(), skillId)) {
                        skill = bean;
                        showSkill();
                        return;
                    }
                }
            }
        }, toUid);
    }

    private void showSkill() {
        setTitleText(skill.getSkillName());
        ImageLoader.load(mContext, skill.getSkillThumb(), (ImageView) findViewById(R.id.thumb));
        ((TextView) findViewById(R.id.skill_name)).setText(skill.getSkillName());
        ((TextView) findViewById(R.id.skill_level)).setText(skill.getSkillLevel());
        ((TextView) findViewById(R.id.skill_price)).setText(skill.getPirceResult(AppConfig.getInstance().getCoinName()));
        ((TextView) findViewById(R.id.skill_des)).setText(skill.getDes());
        // The voice view is set up and shown only when the skill has a voice clip; otherwise it
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(skill.getSkillVoice())) {
            VoiceView voiceView = findViewById(R.id.voiceView);
            voiceView.setDefaultDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_skill_voice_2));
            voiceView.setDuration(skill.getSkillVoiceDuration());
            voiceView.setPlayPath(skill.getSkillVoice());
            voiceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trimmed text of a field, so a field holding only spaces counts as empty.
     */
    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    private void order() {
        if (skill == null) {
            return;
        }
        // Once the order exists its terms are fixed, so a later tap only opens payment again.
        if (dripId != null) {
            pay();
            return;
        }
        String nums = text(R.id.nums);
        // Units and time are required, while the description may stay empty.
        if (nums.isEmpty() || text(R.id.time).isEmpty()) {
            ToastUtil.showToast(R.string.flash_order_incomplete);
            return;
        }
        // The total is unit price times units, for example a price of 20 and 3 units gives 60; it
        // is kept for later payment attempts.
        amount = skill.getPriceVal() * Integer.parseInt(nums);
        MainApi.createDripOrder(skillId, nums, text(R.id.time), text(R.id.des), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // dripid comes from the first info object; setting it before pay makes every
                    // later tap a retry on this same order.
                    dripId = JSON.parseObject(info[0]).getString("dripid");
                    // Locking the three fields keeps the shown terms equal to the order that was
                    // placed.
                    for (int id : new int[]{R.id.nums, R.id.time, R.id.des}) {
                        findViewById(id).setEnabled(false);
                    }
                    pay();
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    private void pay() {
        // A new dialog is built for each attempt, carrying the order id and amount kept on the
        // activity.
        final PayDialogFragment payDialog = new PayDialogFragment();
        // The payee is the skill's owner from the touid extra.
        payDialog.setDripId(dripId).setLiveUid(toUid);
        payDialog.setAmount(amount);
        payDialog.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                payDialog.dismiss();
                ToastUtil.showToast(R.string.skill_order_paid);
                finish();
            }

            // A failed payment leaves the order placed, and the next order tap opens a fresh
            // dialog for it.
            @Override
            public void onFailure() {
            }
        });
        payDialog.showDialog(getSupportFragmentManager());
    }
}
