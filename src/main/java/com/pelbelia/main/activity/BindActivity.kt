/*
 * Binds a phone number to an account: the user sends a verification code, enters it, and the bind
 * request's result decides where the app goes next. sendCode validates the phone field, requests a
 * code and, once the server accepts it, starts a countdown that blocks resending. bindAccount
 * repeats the phone checks, requires that a code was requested, and sends the push id, phone, code
 * and the "hash" intent extra. handleBindResult parses the returned user JSON and saves the login.
 * It then routes either to profile setup or to the main screen.
 */
package com.pelbelia.main.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.pelbelia.common.AgreementUrls
import com.pelbelia.common.AppConfig
import com.pelbelia.common.activity.AbsActivity
import com.pelbelia.common.activity.WebViewActivity
import com.pelbelia.common.bean.UserBean
import com.pelbelia.common.http.HttpCallback
import com.pelbelia.common.push.PushManager
import com.pelbelia.common.utils.PhoneUtil
import com.pelbelia.common.utils.PreferenceUtil
import com.pelbelia.common.utils.ResUtils
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.im.utils.ImPushUtil
import com.pelbelia.main.R
import com.pelbelia.main.http.MainApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BindActivity : AbsActivity() {
    /**
     * Set as soon as a code request is issued and never reset, so it stays true even if the server
     * rejects that request; bindAccount stops with a toast while it is false.
     */
    private var codeSent = false
    /**
     * Handle to the running resend countdown; readable from outside but assigned only in
     * startCountdown, and disposed in onDestroy.
     */
    var countdownDisposable: Disposable? = null
        private set

    /**
     * Created on the first send and reused by every later send, so all code requests share one
     * callback instance.
     */
    private var codeCallback: HttpCallback ?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_bind
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.btn_get_code).setOnClickListener(View.OnClickListener { v: View? -> sendCode() })
        findViewById<TextView>(R.id.bind).setOnClickListener(View.OnClickListener { v: View? -> bindAccount() })

        findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            WebViewActivity.forward(mContext, AgreementUrls.USER_AGREEMENT)
        }
        findViewById<TextView>(R.id.tv_policy).setOnClickListener {
            WebViewActivity.forward(mContext, AgreementUrls.PRIVACY_POLICY)
        }
    }

    /**
     * interval emits 0, 1, 2… once per second from the start; map turns these into 60, 59, 58…;
     * take(61) stops after the value 0, so the label counts 60 down to 0 over about a minute
     * before completing. For example, the tick at 2 s shows 58.
     */
    private fun startCountdown() {
        countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { increaseTime: Long -> 60 - increaseTime.toInt() }
            .take((60 + 1).toLong())
            .doOnNext { aLong: Int ->
                findViewById<TextView>(R.id.btn_get_code).isClickable = false
            }
            .subscribe(
                { remainingSeconds: Int ->
                    findViewById<TextView>(R.id.btn_get_code).text = "重新发送($remainingSeconds)"
                },
                { throwable: Throwable? ->
                    if (countdownDisposable != null) {
                        countdownDisposable!!.dispose()
                    }
                },
                {
                    // Completion after the last tick restores the original label and makes the
                    // button clickable again.
                    findViewById<TextView>(R.id.btn_get_code).text = "获取验证码"
                    findViewById<TextView>(R.id.btn_get_code).isClickable = true
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the interval so later ticks do not touch views of a destroyed activity.
        countdownDisposable?.dispose()
    }

    private fun sendCode() {
        val phone = findViewById<EditText>(R.id.phone).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            findViewById<EditText>(R.id.phone).error =
                ResUtils.getLocalizedString(R.string.login_input_phone)
            findViewById<EditText>(R.id.phone).requestFocus()
            return
        }
        if (!PhoneUtil.isPhone(phone)) {
            findViewById<EditText>(R.id.phone).error =
                ResUtils.getLocalizedString(R.string.login_phone_error)
            findViewById<EditText>(R.id.phone).requestFocus()
            return
        }
        // Focus moves to the code field before the request's result arrives.
        findViewById<EditText>(R.id.code).requestFocus()
        if (null == codeCallback)
            codeCallback = object : HttpCallback() {
                override fun onSuccess(resultCode: Int, msg: String, info: Array<String>) {
                    // For the send request, a result code of 1 means the code was sent; any other
                    // value shows the server message on the phone field.
                    if (resultCode != 1) {
                        findViewById<EditText>(R.id.phone).error = msg
                        findViewById<EditText>(R.id.phone).requestFocus()
                    } else {
                        startCountdown()
                    }
                }
            }
        // Flagged before the response arrives, so bindAccount can proceed even if this send later
        // fails.
        codeSent = true
        MainApi.sendCode(phone, intent.getStringExtra("hash"), codeCallback)
    }

    private fun bindAccount() {
        val phone = findViewById<EditText>(R.id.phone).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            findViewById<EditText>(R.id.phone).error =
                ResUtils.getLocalizedString(R.string.login_input_phone)
            findViewById<EditText>(R.id.phone).requestFocus()
            return
        }
        if (!PhoneUtil.isPhone(phone)) {
            findViewById<EditText>(R.id.phone).error =
                ResUtils.getLocalizedString(R.string.login_phone_error)
            findViewById<EditText>(R.id.phone).requestFocus()
            return
        }
        // The phone checks run again here because the number may have been edited after the code
        // was sent.
        if (!codeSent) {
            ToastUtil.showToast(R.string.login_get_code_please)
            return
        }
        val code = findViewById<EditText>(R.id.code).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(code)) {
            findViewById<EditText>(R.id.code).error =
                ResUtils.getLocalizedString(R.string.login_input_code)
            findViewById<EditText>(R.id.code).requestFocus()
            return
        }

        // Uses the push registration id when push is enabled; otherwise it falls back to the IM
        // push id.
        val v: String = if (AppConfig.getInstance().isPushEnabled()) PushManager.getInstance()
            .getRegistrationId(mContext) else ImPushUtil.getInstance().pushID
        MainApi.bindAccount(v, phone, intent.getStringExtra("hash"), code, object : HttpCallback() {
            override fun onSuccess(resultCode: Int, msg: String, info: Array<String>) {
                handleBindResult(resultCode, msg, info)
            }
        })
    }

    private fun handleBindResult(resultCode: Int, msg: String, info: Array<String>) {
        // The bind request treats 0 as success, unlike the send request, which uses 1.
        if (resultCode == 0) {
            if (info.isNotEmpty()) {
                try {
                    val isAccount = intent.getBooleanExtra("account", false)
                    // info[0] holds the user JSON, which is read for id, token, isreg, sex and
                    // usersig.
                    val obj = JSON.parseObject(info[0])
                    val uid = obj.getString("id")
                    val token = obj.getString("token")
                    val isFirst = obj.getIntValue("isreg") == 1
                    PreferenceUtil.getInstance().putBoolean("firstLogin", isFirst)
                    // A sex of 0 saves the login with a false flag and opens profile setup with
                    // the raw JSON; this screen is not finished on that path.
                    if (obj.getIntValue("sex") == 0) {
                        AppConfig.getInstance().saveLoginInfo(uid, token, false)
                        SetProfileActivity.start(mContext, info[0], true, isAccount)
                    } else {
                        AppConfig.getInstance().saveLoginInfo(uid, token, true)
                        val userBean = JSON.toJavaObject(obj, UserBean::class.java)
                        AppConfig.getInstance().saveUserBean(userBean)
                        // User info and the IM signature are written to preferences together in
                        // one putAll call.
                        val handler: MutableMap<String, String> = HashMap()
                        handler.put("userInfo", JSON.toJSONString(userBean))
                        val userSig = obj.getString("usersig")
                        handler.put("txImUserSign", userSig)
                        PreferenceUtil.getInstance().putAll(handler)
                        PushManager.getInstance().signInProfile("wx", uid)

                        // The "account" extra chooses between restarting the main screen and
                        // starting it fresh.
                        if (isAccount) {
                            MainActivity.restart(mContext)
                        } else {
                            MainActivity.start(mContext)
                        }
                        finish()
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            ToastUtil.showToast(msg)
        }
    }
}
