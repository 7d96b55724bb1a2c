/*
 * Bottom dialog that loads a lottery rules page or play guide into a WebView. The url and a from
 * flag come from the fragment arguments. from picks the title: 0 or missing gives the rules title,
 * and any other value gives the play-guide title. initView sets the WebView up for wide-viewport
 * pages with JavaScript, DOM storage, database, zoom and file access enabled, then loads the url.
 * The back button dismisses the dialog.
 */
package com.pelbelia.im.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.im.R;

public class LotteryRuleDialogFragment extends AbsDialogFragment implements View.OnClickListener  {

    private ImageView backButton;               //后退键
    private WebView ruleWebView;                //显示规则/玩法的webview
    private TextView titleText;                 //标题文字

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_rule;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.bottomToTopAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 70% of the screen height, truncated to an int; a 2000-pixel screen gives
        // 1400.
        params.height = (int) (ForegroundUtil.getScreenHeight(getActivity()) * 0.7);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        super.initView();
        Bundle mBundle = getArguments();
        if (mBundle == null) {
            // Without arguments the view is left unbound: no title, no page, and no listener on
            // the back button.
            return;
        }
        String url = mBundle.getString("url");
        int from = mBundle.getInt("from", 0);
        backButton = findViewById(R.id.iv_live_dialog_back);
        backButton.setOnClickListener(this);

        //标题文字
        titleText = findViewById(R.id.tv_title);

        if(from == 0){
            titleText.setText(ResUtils.getLocalizedString(R.string.live_gift_lottery_rule));
        }else{
            titleText.setText(ResUtils.getLocalizedString(R.string.live_gift_lottery_playway));
        }
        //打开网页

        ruleWebView = findViewById(R.id.webView);

        WebSettings mWebSettings = ruleWebView.getSettings();


        mWebSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        mWebSettings.setLoadWithOverviewMode(true);//设置webview推荐使用的窗口，使html界面自适应屏幕
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebSettings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        // Scripts may open new windows without a user gesture.
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSupportZoom(true);//设置webview支持缩放

        mWebSettings.setDomStorageEnabled(true);//开启DOM
        mWebSettings.setDatabaseEnabled(true);//开启DataBase
        mWebSettings.setAppCacheEnabled(true);//开启Cache
        mWebSettings.setGeolocationEnabled(true);
        // Images load automatically on KitKat and later, and are held back on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, pages may mix secure and insecure content.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The url from the arguments is loaded as given.
        ruleWebView.loadUrl(url);

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_live_dialog_back) {
            dismiss();
        }
    }



}
