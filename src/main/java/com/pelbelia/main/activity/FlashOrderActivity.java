/*
 * Builds the form for publishing a flash order. The skill choices come from the server as radio
 * buttons, each tagged with its skill id. publish() checks that a skill, a count and a time are
 * given, then creates the order. On success it opens the matching screen with the returned order
 * id and closes this form.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillClassBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;

/**
 * Publishes a flash order: the skill, how many units, when and what for. The providers of that
 * skill see it in the order hall, and the buyer waits on the matching screen.
 */
public class FlashOrderActivity extends AbsActivity {

    private RadioGroup skillGroup;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FlashOrderActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_order;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.flash_order));
        skillGroup = findViewById(R.id.skills);
        MainApi.getHomeClass(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    return;
                }
                // Arrays.toString joins the info elements into JSON array text, for example
                // {"{a}","{b}"} becomes "[{a}, {b}]", which is then parsed as a list of skills.
                for (SkillClassBean bean : JSON.parseArray(Arrays.toString(info), SkillClassBean.class)) {
                    RadioButton button = new RadioButton(mContext);
                    // Buttons made in code need their own ids so the RadioGroup can track which
                    // one is checked; the skill id rides in the tag for publish().
                    button.setId(View.generateViewId());
                    button.setTag(bean.getId());
                    button.setText(bean.getName());
                    skillGroup.addView(button);
                }
            }
        });
        setOnClickListener(R.id.submit, v -> publish());
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    private void publish() {
        // With nothing checked the id is -1 (View.NO_ID), and findViewById returns null for it,
        // which the check below reports as incomplete.
        View skill = skillGroup.findViewById(skillGroup.getCheckedRadioButtonId());
        // The description is the only part that may be left empty.
        if (skill == null || text(R.id.nums).isEmpty() || text(R.id.time).isEmpty()) {
            ToastUtil.showToast(R.string.flash_order_incomplete);
            return;
        }
        MainApi.createDripOrder((String) skill.getTag(), text(R.id.nums), text(R.id.time), text(R.id.des), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The first info element carries the new order's "dripid", which the matching
                    // screen receives.
                    FlashOrderMatchingGodActivity.start(mContext, JSON.parseObject(info[0]).getString("dripid"));
                    finish();
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }
}
