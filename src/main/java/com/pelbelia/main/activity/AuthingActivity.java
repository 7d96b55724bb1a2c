/*
 * Shows the user's submitted identity verification. It fetches the record once when the view is
 * built and fills in the status, name, phone number, ID number and three ID photos. The status is
 * read from the top-level object, and everything else comes from its nested "data" object.
 */
package com.pelbelia.main.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import java.io.File;

public class AuthingActivity extends AbsActivity {

    private TextView authStatusText;
    private TextView nameText;
    private TextView phoneText;
    private TextView cardNoText;

    private ImageView frontImage;
    private ImageView backImage;
    private ImageView handsetImage;

    private int authState = 0;

    private File frontFile = null;
    private File backFile = null;
    private File handsetFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setTitleText("实名认证");
        frontImage = findViewById(R.id.img1);
        backImage = findViewById(R.id.img2);
        handsetImage = findViewById(R.id.img3);

        authStatusText = findViewById(R.id.auth);
        nameText = findViewById(R.id.name);
        phoneText = findViewById(R.id.phone);
        cardNoText = findViewById(R.id.cardno);

        MainApi.getAuthInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                // Only a zero code with at least one element is used. Otherwise every field keeps
                // its layout default.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    JSONObject data = obj.getJSONObject("data");
                    // Only statuses 0 and 1 change the label; any other value leaves whatever text
                    // it had before.
                    if (obj.getIntValue("authStatus") == 0) {
                        authStatusText.setText("认证中");
                    } else if (obj.getIntValue("authStatus") == 1) {
                        authStatusText.setText("认证成功");
                    }

                    nameText.setText(data.getString("name"));
                    phoneText.setText(data.getString("mobile"));
                    cardNoText.setText(data.getString("cer_no"));

                    // The three image fields hold addresses that ImageLoader loads into the front,
                    // back and handheld views.
                    ImageLoader.load(AuthingActivity.this.mContext, data.getString("front_view"), frontImage);
                    ImageLoader.load(AuthingActivity.this.mContext, data.getString("back_view"), backImage);
                    ImageLoader.load(AuthingActivity.this.mContext, data.getString("handset_view"), handsetImage);

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authing;
    }
}
