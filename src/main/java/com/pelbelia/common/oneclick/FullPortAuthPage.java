/*
 * Sets the one-click login page to a plain full-screen style. configure() first drops any XML and
 * view configs registered earlier on the shared verifyHelper, so no custom views linger from
 * another page style. It then installs a UI config with a transparent status bar the page draws
 * under, and the user and privacy agreement links.
 */
package com.pelbelia.common.oneclick;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.pelbelia.common.AgreementUrls;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * Authorization page in the helper's own full-screen portrait style, with no custom views.
 */
public class FullPortAuthPage extends BaseAuthPage {

    public FullPortAuthPage(Activity activity, UMVerifyHelper verifyHelper) {
        super(activity, verifyHelper);
    }

    @Override
    public void configure() {
        verifyHelper.removeAuthRegisterXmlConfig();
        verifyHelper.removeAuthRegisterViewConfig();
        verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setPrivacyState(false)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setAppPrivacyOne("《用户协议》", AgreementUrls.USER_AGREEMENT)
                .setAppPrivacyTwo("《隐私协议》", AgreementUrls.PRIVACY_POLICY)
                .create());
    }
}
