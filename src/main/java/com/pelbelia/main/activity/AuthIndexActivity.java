/*
 * Entry screen for applying to become a verified user. The user must tick an agreement box before
 * the apply button opens the identity submission screen. Tapping the agreement text opens the
 * agreement page in the in-app browser.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelia.common.AgreementUrls;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.main.R;

public class AuthIndexActivity extends AbsActivity {
    private TextView protocolsText;
    private CheckBox checkBox;
    private TextView authButton;

    @Override
    protected void initView() {
        setTitleText("成为认证大神");

        protocolsText = findViewById(R.id.protocols);

        checkBox = findViewById(R.id.check);
        authButton = findViewById(R.id.auth);
        // The agreement flag is the checkbox's selected state, not its checked state. The click
        // handler flips that flag and swaps the background image to match.
        checkBox.setSelected(false);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isSelected()) {
                    checkBox.setSelected(false);
                    checkBox.setBackgroundResource(R.mipmap.icon_dynamic_report_checked_no);
                } else {
                    checkBox.setSelected(true);
                    checkBox.setBackgroundResource(R.mipmap.icon_dynamic_report_checked_yes);
                }
            }
        });

        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the box ticked, it passes auth_jump_type 1 to AuthActivity and finishes, so
                // pressing back does not return here. Without agreement, only a toast is shown.
                if (checkBox.isSelected()) {
                    startActivity(new Intent(AuthIndexActivity.this, AuthActivity.class)
                            .putExtra("auth_jump_type",1));
                    finish();
                } else {
                    Toast.makeText(AuthIndexActivity.this, "请阅读并同意大神申请协议", Toast.LENGTH_SHORT).show();
                }
            }
        });

        protocolsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(mContext, AgreementUrls.AUTH_AGREEMENT);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_index;
    }
}
