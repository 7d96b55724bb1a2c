/*
 * Fills an about page with the app icon, name and version, and with contact details read from the
 * shared app configuration. initView sets the title, then initViews caches the text views, and
 * then bindData writes into them. The cached views must exist before bindData runs. The website
 * and phone lines carry clickable spans: the first opens the configured company web page in the
 * in-app browser, and the second hands the number to the system dialer. The two agreement entries
 * open fixed agreement pages in the same browser.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelia.common.AgreementUrls;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ColorClickableSpan;
import com.pelbelia.main.R;

public class AboutUsActivity extends AbsActivity {

    private ImageView appIcon;
    private TextView appName;
    private TextView appVersion;
    private TextView wechatText;
    private TextView websiteText;
    private TextView kfPhoneText;
    private TextView emailText;
    private TextView userServiceAgreementText;
    private TextView privacyPolicyText;
    private TextView techSupportText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("关于我们");

        // initViews must run before bindData, because bindData writes into the cached fields and
        // would hit null references otherwise.
        initViews();
        bindData();
    }

    private void bindData() {
        ImageLoader.load(mContext, AppConfig.getInstance().getAppIconUrl(), (ImageView) findViewById(R.id.iv_about_us_appicon));
        // Declared final so the span click handlers can still read the web address and phone
        // number when they are tapped later.
        final ConfigBean config = AppConfig.getInstance().getConfig();
        appName.setText(AppConfig.getInstance().getAppName());
        appVersion.setText("版本v" + AppConfig.getInstance().getVersion());
        wechatText.setText("微信公众号：" + config.getWechat_official());

        // the clickable part covers the address after the 5-character label
        SpannableString spannableString =new SpannableString("官方网址：www.app.example");
        // Characters 5 to 20 are the 15-character address after the label. Tapping it opens
        // config.getCompany_web(), not the address text that is displayed.
        spannableString.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.forward(AboutUsActivity.this.mContext, config.getCompany_web());
            }
        }, 5, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not respond.
        websiteText.setMovementMethod(LinkMovementMethod.getInstance());
        websiteText.setText(spannableString);

        // The label before the number is 5 characters long, so the span runs from 5 to s.length().
        // For an 11-digit number, s is 16 characters and the span covers characters 5 to 15.
        String s = "客服电话：" + config.getCompany_telephone();
        SpannableString kfPhoneSpannableString = new SpannableString(s);
        kfPhoneSpannableString.setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AboutUsActivity.this.dialPhone(config.getCompany_telephone());
            }
        }, 5, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        kfPhoneText.setMovementMethod(LinkMovementMethod.getInstance());
        kfPhoneText.setText(kfPhoneSpannableString);

        emailText.setText("邮箱：" + config.getE_mail());
        techSupportText.setText("技术支持：" + config.getCompany_name());

        userServiceAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(mContext, AgreementUrls.USER_AGREEMENT);
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forward(mContext, AgreementUrls.PRIVACY_POLICY);
            }
        });
    }

    private void initViews() {
        appIcon = findViewById(R.id.iv_about_us_appicon);
        appName = findViewById(R.id.tv_about_us_appname);
        appVersion = findViewById(R.id.tv_about_us_appversion);
        wechatText = findViewById(R.id.tv_about_us_wechat);
        websiteText = findViewById(R.id.tv_about_us_website);
        kfPhoneText = findViewById(R.id.tv_about_us_kf_phone);
        emailText = findViewById(R.id.tv_about_us_email);
        userServiceAgreementText = findViewById(R.id.user_service_agreement);
        privacyPolicyText = findViewById(R.id.privacy_policy);
        techSupportText = findViewById(R.id.tv_about_us_tech_support);
    }

    /**
     * ACTION_DIAL needs no call permission. It only opens the dialer with the number filled in,
     * and the user still has to place the call.
     */
    private void dialPhone(String phoneNum){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }
}
