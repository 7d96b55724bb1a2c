/*
 * Receives a clicked push through the push SDK's click activity and shows a layout. When the
 * intent carries a non-empty body extra, it parses that body as JSON into a UMessage, passes it to
 * PushManager's click handling with the application context, and finishes.
 */
package com.pelbelia.common.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {

    private static String TAG = MipushTestActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        // The raw body is logged before parsing, so it appears even when it is not valid JSON.
        Logger.d(TAG, body);
        if (!TextUtils.isEmpty(body)) {
            UMessage msg = null;
            try {
                // A body that is not valid JSON only has its stack trace printed; the dispatch and
                // finish below still run.
                msg = new UMessage(new JSONObject(body));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushManager.getInstance().handleMessageClick(CommonAppContext.sInstance, msg);
            finish();
        }
    }
}
