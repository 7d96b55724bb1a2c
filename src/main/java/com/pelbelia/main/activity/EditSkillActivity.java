/*
 * Edits the price and the labels of one of the user's skills. The skill arrives as JSON in the
 * extra "data" and is parsed into the field that both views draw from. Each dialog's listener
 * calls the server at once, passing a callback built by saved(). Only after code 0 does saved()
 * apply the change to the local skill, redraw both views and post DressingMarker.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MySkillBean;
import com.pelbelia.main.bean.SkillLabelBean;
import com.pelbelia.main.data.DressingMarker;
import com.pelbelia.main.dialog.SkillLabelDialogFragment;
import com.pelbelia.main.dialog.SkillPriceDialogFragment;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one of the signed-in user's skills: its price (SkillPriceDialogFragment) and labels
 * (SkillLabelDialogFragment); each change is saved at once and tells MySkillActivity to reload.
 */
public class EditSkillActivity extends AbsActivity implements View.OnClickListener {
    /**
     * A new object parsed from the extra, so edits made here change only this screen's copy until
     * the posted event makes other screens reload.
     */
    private MySkillBean skill;
    private TextView priceView;
    private TextView labelView;

    public static void start(Context context, MySkillBean skill) {
        // The whole skill travels as a JSON string, and initView parses it back.
        context.startActivity(new Intent(context, EditSkillActivity.class).putExtra("data", JSON.toJSONString(skill)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_skill;
    }

    @Override
    protected void initView() {
        skill = JSON.parseObject(getIntent().getStringExtra("data"), MySkillBean.class);
        setTitleText(skill.getSkillName());
        priceView = findViewById(R.id.price);
        labelView = findViewById(R.id.labels);
        findViewById(R.id.btn_price).setOnClickListener(this);
        findViewById(R.id.btn_labels).setOnClickListener(this);
        showSkill();
    }

    private void showSkill() {
        priceView.setText(skill.getPirceResult(AppConfig.getInstance().getCoinName()));
        // Labels are shown separated by spaces, for example ["Fun","Calm"] becomes "Fun Calm"; a
        // null array shows nothing.
        labelView.setText(skill.getLabels() == null ? "" : TextUtils.join(" ", skill.getLabels()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_price) {
            SkillPriceDialogFragment dialog = new SkillPriceDialogFragment();
            dialog.setSkillInfo(AppConfig.getInstance().getCoinName(), skill);
            // The price chosen in the dialog goes to the server first; the local price changes
            // only inside the success callback.
            dialog.setListener(bean -> MainApi.setSkillPrice(skill.getSkillId(), bean.getCoin(), saved(() -> skill.setSkillPrice(bean.getCoin()))));
            dialog.show(getSupportFragmentManager(), "SkillPriceDialogFragment");
        } else if (v.getId() == R.id.btn_labels) {
            // The dialog's preselection is rebuilt from the label names alone, because the local
            // skill stores no label ids.
            List<SkillLabelBean> current = new ArrayList<>();
            for (String name : skill.getLabels() == null ? new String[0] : skill.getLabels()) {
                SkillLabelBean label = new SkillLabelBean();
                label.setName(name);
                current.add(label);
            }
            SkillLabelDialogFragment dialog = new SkillLabelDialogFragment();
            dialog.setSkillId(skill.getSkillId());
            dialog.setLabels(current);
            dialog.setListener(labels -> {
                List<String> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                // A null result is treated as an empty list, which sends an empty id string and
                // leaves an empty names array.
                for (SkillLabelBean label : labels == null ? new ArrayList<SkillLabelBean>() : labels) {
                    ids.add(label.getId());
                    names.add(label.getName());
                }
                // The server receives the ids joined by commas, for example "3,7", while the
                // matching names are kept for the local copy.
                MainApi.setSkillLabels(skill.getSkillId(), TextUtils.join(",", ids),
                        saved(() -> skill.setLabels(names.toArray(new String[0]))));
            });
            dialog.show(getSupportFragmentManager(), "SkillLabelDialogFragment");
        }
    }

    /** Applies the change once the server took it, and has the skill list reload. */
    private HttpCallback saved(Runnable change) {
        // On code 0 the change runs before showSkill(), so the views draw the new value. On any
        // other code the local skill is left as it was and the message is shown.
        return new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    change.run();
                    showSkill();
                    EventBus.getDefault().post(new DressingMarker());
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        };
    }
}
