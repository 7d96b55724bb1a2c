/*
 * Signs the user in, one-click with this phone's number or with a QQ or WeChat account. The
 * one-click path gets a token from the verify SDK and exchanges it off the main thread for an
 * account. Both paths end in login(), which sends the identity to the server and opens
 * BindActivity with the returned "hash". The "account" extra set by forward() is passed on to
 * BindActivity. onDestroy cancels the request and releases the auth page and the login helper.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AgreementUrls;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.login.AccountSwapper;
import com.pelbelia.common.oneclick.AuthPage;
import com.pelbelia.common.oneclick.BaseAuthPage;
import com.pelbelia.common.share.AuthCallback;
import com.pelbelia.common.share.AuthUser;
import com.pelbelia.common.share.LoginHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sign-in: one-click with this phone's number, or a QQ / WeChat account; the server's answer leads
 * to binding a phone number (BindActivity).
 */
public class LoginActivity extends AbsActivity implements View.OnClickListener {

    /** @param addAccount signing in one more account, beside the one signed in */
    public static void forward(boolean addAccount) {
        // The application context is outside any task, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(CommonAppContext.sInstance, LoginActivity.class);
        intent.putExtra("account", addAccount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }

    /** After a sign-out: the login alone, over nothing else. */
    public static void relogin() {
        Intent intent = new Intent(CommonAppContext.sInstance, LoginActivity.class);
        // CLEAR_TASK clears the task, so back from the login cannot return to screens of the
        // signed-out account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }

    private LoginHelper loginHelper;
    private UMVerifyHelper verifyHelper;
    private AuthPage authPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_one_click).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        findViewById(R.id.btn_wx).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);
        loginHelper = new LoginHelper();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_one_click) {
            oneClickLogin();
        } else if (id == R.id.btn_qq) {
            thirdLogin("qq");
        } else if (id == R.id.btn_wx) {
            thirdLogin("wx");
        } else if (id == R.id.tv_agreement) {
            WebViewActivity.forward(mContext, AgreementUrls.USER_AGREEMENT);
        } else if (id == R.id.tv_policy) {
            WebViewActivity.forward(mContext, AgreementUrls.PRIVACY_POLICY);
        }
    }

    private void oneClickLogin() {
        // The SDK helper is obtained with a new listener each time, so the newest tap's listener
        // handles the token.
        verifyHelper = UMVerifyHelper.getInstance(this, new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                // The verify page is closed before the token is handled, on success and on failure
                // alike.
                verifyHelper.quitLoginPage();
                String token = JSON.parseObject(ret).getString("token");
                // The exchange runs on an io thread and its result comes back on the main thread;
                // bindToLifecycle drops it if the activity is gone by then.
                Observable.fromCallable(() -> AccountSwapper.exchangeAccount(token))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(account -> login("oneclick", JSON.parseObject(account).getString("account"), "", ""),
                                throwable -> ToastUtil.showToast(R.string.login_auth_failure));
            }

            @Override
            public void onTokenFailed(String ret) {
                verifyHelper.quitLoginPage();
                ToastUtil.showToast(R.string.login_auth_failure);
            }
        });
        // Any earlier auth page is released before a new one is made, so repeated taps do not
        // leave pages behind.
        if (authPage != null) {
            authPage.release();
        }
        authPage = BaseAuthPage.create(CommonConstants.AuthViewType.CUSTOM_XML, this, verifyHelper);
        authPage.configure();
        // The second argument is the time limit the SDK gets to obtain the token.
        verifyHelper.getLoginToken(this, 5000);
    }

    private void thirdLogin(String platform) {
        // Only success acts; cancel and error are silent, and the user stays on this screen.
        loginHelper.login(platform, new AuthCallback() {
            @Override
            public void onSuccess(Object data) {
                AuthUser user = (AuthUser) data;
                login(user.getPlatformName(), user.getUserId(), user.getNickname(), user.getAvatarUrl());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void login(String type, String openid, String nicename, String avatar) {
        MainApi.login(type, openid, nicename, avatar, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info array shows the server's message and goes no
                // further.
                if (code != 0 || info.length == 0) {
                    ToastUtil.showToast(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                Intent intent = new Intent(mContext, BindActivity.class);
                intent.putExtra("hash", obj.getString("hash"));
                // Passes on the add-account flag from forward(); relogin() sets no extra, so it is
                // false.
                intent.putExtra("account", getIntent().getBooleanExtra("account", false));
                // This screen is not finished here, so back from BindActivity returns to the
                // login.
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        MainApi.cancel("login");
        if (authPage != null) {
            authPage.release();
        }
        loginHelper.release();
        super.onDestroy();
    }
}
