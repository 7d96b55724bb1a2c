/*
 * Sets up the UMVerifyHelper login authorization page with a custom XML layout. configure first
 * registers a click listener for the page's built-in controls. It then clears any existing view
 * and XML configs, adds the custom_full_port layout and applies the UI config.
 * BaseAuthPage.release removes all of these again. Of the handled click codes, only the back
 * button ends the flow: it quits the login page and finishes the host activity. The other codes
 * only log or read the click data.
 */
package com.pelbelia.common.oneclick;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.pelbelia.common.AgreementUrls;
import com.pelbelia.common.R;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.common.utils.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class XmlAuthPage extends BaseAuthPage {
  /**
   * Tag passed to LogUtil with every message from this page.
   */
  private final String viewName = "自定义View（Xml）";

  public XmlAuthPage(Activity activity, UMVerifyHelper verifyHelper) {
    super(activity, verifyHelper);
  }

  @Override
  public void configure() {
    verifyHelper.setUIClickListener(new UMAuthUIControlClickListener() {
      @Override
      public void onClick(String code, Context context, String data) {
        // data is parsed as JSON before the switch. A parse failure, or a missing "isChecked",
        // "name" or "url" key, throws JSONException, which is caught with no action. Codes not
        // listed here also do nothing.
        try {
          JSONObject jsonObj = new JSONObject(data);
          switch (code) {
            // 处理点击【返回按钮】事件
            case "700000":
              LogUtil.log(viewName, "点击了授权页默认返回按钮");
              verifyHelper.quitLoginPage();
              activity.finish();
              break;
            // 处理点击【切换账号】事件
            case "700001":
              LogUtil.log(viewName, "点击了授权页默认切换其他登录方式");
              break;
            // 处理点击【一键登录】事件
            case "700002":
              LogUtil.log(viewName, "点击一键登录按钮会发出此回调");
              jsonObj.getBoolean("isChecked");
              break;
            // 处理点击【复选框】事件
            case "700003":
              LogUtil.log(viewName, "checkbox状态变为" + jsonObj.getBoolean("isChecked"));
              break;
            // 处理点击【协议】事件
            case "700004":
              String protocolName = jsonObj.getString("name");
              String protocolURL = jsonObj.getString("url");
              LogUtil.log(viewName, "点击协议，name: " + protocolName + ", url: " + protocolURL);
              break;
          }
        } catch (JSONException e) {
        }
      }
    });

    // Clears any XML or view config left on the shared helper before this page adds its own.
    verifyHelper.removeAuthRegisterXmlConfig();
    verifyHelper.removeAuthRegisterViewConfig();

    // The default is portrait that follows the sensor. Only on API 26 (Build.VERSION_CODES.O) does
    // the page take its orientation from the activity behind it instead.
    int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
    }

    verifyHelper.addAuthRegisterXmlConfig(
      new UMAuthRegisterXmlConfig.Builder()
      .setLayout(R.layout.custom_full_port, new UMAbstractPnsViewDelegate() {
        @Override
        public void onViewCreated(View view) {
          // This findViewById belongs to the delegate and looks up views inside the inflated
          // custom layout.
          TextView carrierNameTextView = (TextView) findViewById(R.id.tv_carrier_name);
          String carrier = verifyHelper.getCurrentCarrierName();
          String svcName;
          // Maps the carrier code from the helper to a display name. Any code other than the three
          // listed gets the same label as CMCC.
          switch(carrier) {
            case "CMCC":
              svcName = "中国移动";
              break;
            case "CUCC":
              svcName = "中国联通";
              break;
            case "CTCC":
              svcName = "中国电信";
              break;
            default:
              svcName = "中国移动";
          }
          // The label reads as the carrier's name followed by "provides the authentication
          // service".
          carrierNameTextView.setText(svcName + "提供认证服务");
          findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Unlike the default back button, this switch link only quits the login page and
              // leaves the host activity running.
              verifyHelper.quitLoginPage();
            }
          });
        }
      })
      .build());
    // The built-in navigation bar, logo, slogan and switch-account link are hidden, and only the
    // custom layout and these fields remain. The privacy checkbox is shown and starts unchecked.
    // The vertical offsets stack the phone number at 180, the login button at 290 and the privacy
    // text at 400. The privacy line reads as the app name, "needs your consent", the two
    // agreements in 《》 brackets, then "to use". The orientation computed above is applied last.
    verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
      .setNavHidden(true)
      // basic
      .setLogoHidden(true)
      .setSloganHidden(true)
      .setSwitchAccHidden(true)
      .setPrivacyState(false)
      .setCheckboxHidden(false)
      .setLightColor(true)
      .setStatusBarColor(Color.TRANSPARENT)
      .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
      .setWebNavTextSize(20)
      // number
      .setNumberSize(28)
      .setNumberColor(Color.BLACK)
      .setNumFieldOffsetY(180)
      // login btn
      .setLogBtnMarginLeftAndRight(60)
      .setLogBtnHeight(40)
      .setLogBtnTextSize(15)
      .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
      .setLogBtnOffsetY(290)
      .setLogBtnBackgroundPath("icon_btn_login_bg")
      .setAppPrivacyOne("《用户协议》", AgreementUrls.USER_AGREEMENT)
      .setAppPrivacyTwo("《隐私协议》", AgreementUrls.PRIVACY_POLICY)
      .setAppPrivacyColor(Color.parseColor("#BDC2D1"),Color.parseColor("#2580fb"))
      .setPrivacyOffsetY(400)
      .setPrivacyTextSize(11)
      .setUncheckedImgPath("icon_select_agreement_no")
      .setCheckedImgPath("icon_select_agreement_yes")
      .setPrivacyMargin(60)
      .setPrivacyBefore(ResUtils.getLocalizedString(R.string.app_name) + "需要您同意")
      .setPrivacyEnd("方可使用")
      .setProtocolGravity(Gravity.LEFT)
      .setVendorPrivacyPrefix("《")
      .setVendorPrivacySuffix("》")
      .setScreenOrientation(screenOrientation)
      .create());
  }
}
