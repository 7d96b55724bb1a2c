// Plain stand-in for U-Verify one-click login (a sign-in service, not served): getLoginToken shows
// the registered page with a privacy checkbox and a login button; with the box checked the button
// hands a fresh token to the listener. No carrier is asked.
package com.umeng.umverify;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.UUID;

public class UMVerifyHelper {
    private static UMVerifyHelper instance;

    private final Context context;
    private UMTokenResultListener tokenListener;
    private UMAuthUIControlClickListener clickListener;
    private UMAuthRegisterXmlConfig xmlConfig;
    private UMAuthUIConfig uiConfig = new UMAuthUIConfig.Builder().create();
    private Dialog page;

    private UMVerifyHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper(context);
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        tokenListener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /**
     * The body is empty because this stub keeps no added views to remove, while the SDK clears the
     * custom views registered on its login page.
     */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    /** "CMCC", "CUCC", "CTCC" from the SIM's operator code, else "". */
    public String getCurrentCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "";
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "";
        }
    }

    /** Shows the login page over the given activity context. */
    public void getLoginToken(Context activity, int timeout) {
        // timeout is ignored and onTokenFailed is never called here, while the SDK reports a
        // failed or timed-out token request through it.
        quitLoginPage();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (xmlConfig != null) {
            View body = LayoutInflater.from(activity).inflate(xmlConfig.layoutId, root, false);
            root.addView(body);
            xmlConfig.delegate.setRootView(body);
            xmlConfig.delegate.onViewCreated(body);
        }
        CheckBox privacy = new CheckBox(activity);
        privacy.setText("同意服务条款");
        privacy.setChecked(uiConfig.privacyChecked);
        privacy.setOnCheckedChangeListener((b, checked) -> click("700003", "{\"isChecked\":" + checked + "}"));
        root.addView(privacy);
        Button login = new Button(activity);
        login.setText(uiConfig.logBtnText);
        login.setOnClickListener(v -> {
            click("700002", "{\"isChecked\":" + privacy.isChecked() + "}");
            if (privacy.isChecked() && tokenListener != null) {
                tokenListener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + UUID.randomUUID() + "\"}");
            }
        });
        root.addView(login);
        page = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        page.setContentView(root);
        page.setOnCancelListener(d -> click("700000", "{}"));
        page.show();
    }

    private void click(String code, String json) {
        if (clickListener != null) {
            clickListener.onClick(code, context, json);
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }
}
