package com.pelbelia.main.activity

import android.app.Dialog
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.pelbelia.common.AppConfig
import com.pelbelia.common.activity.AbsActivity
import com.pelbelia.common.bean.UserBean
import com.pelbelia.common.http.HttpCallback
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.PreferenceUtil
import com.pelbelia.main.R
import com.pelbelia.main.data.DressingSlot
import com.pelbelia.main.http.MainApi
import com.pelbelia.main.helper.ApplyNavigator
import org.greenrobot.eventbus.EventBus

class AuthActivity : AbsActivity() {
    private var loadingDialog: Dialog? = null
    private var user: UserBean? = null
    private var jumpType: Int? = 0

    /**
     * Dismisses the loading dialog in case the screen closes while the request is still running.
     */
    override fun onDestroy() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_auth
    }

    override fun initView() {
        setTitle("实名认证")
        // Defaults to 0 when the extra is absent. After a successful request the value is passed
        // to ApplyNavigator.
        jumpType = intent.getIntExtra("auth_jump_type",0)
        findViewById<TextView>(R.id.auth).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (findViewById<EditText>(R.id.name).text.toString().isEmpty()) {
                    Toast.makeText(mContext, "请输入真实姓名", Toast.LENGTH_SHORT).show()
                    return
                }
                // Only the length is checked here, exactly 18 characters with no check on which
                // characters. The name check above does not trim, so spaces alone pass it.
                if (findViewById<EditText>(R.id.cardno).text.toString().length != 18) {
                    Toast.makeText(mContext, "请输入正确的身份证号", Toast.LENGTH_SHORT).show()
                    return
                }
                requestAuth()
            }
        })

        findViewById<EditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                // The button is enabled only when the trimmed name is non-empty and the trimmed
                // card number has 18 characters. Both watchers apply the same rule, so editing
                // either field re-evaluates it.
                if (findViewById<EditText>(R.id.name).text.trim().toString() != "" && findViewById<EditText>(R.id.cardno).text.trim().toString().length == 18) {
                    findViewById<TextView>(R.id.auth).isClickable = true
                    findViewById<TextView>(R.id.auth).setTextColor(Color.parseColor("#FFFFFF"))
                    findViewById<TextView>(R.id.auth).setBackgroundResource(R.drawable.bg_btn_primary)

                } else {
                    findViewById<TextView>(R.id.auth).isClickable = false
                    findViewById<TextView>(R.id.auth).setTextColor(Color.parseColor("#999999"))
                    findViewById<TextView>(R.id.auth).setBackgroundResource(R.drawable.rectangleshape_gary3)
                }
            }
        })
        // The button starts disabled because both fields are empty when the screen opens.
        findViewById<TextView>(R.id.auth).isClickable = false
        findViewById<TextView>(R.id.auth).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.auth).setBackgroundResource(R.drawable.rectangleshape_gary3)
        findViewById<EditText>(R.id.cardno).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditText>(R.id.name).text.trim().toString() != "" && findViewById<EditText>(R.id.cardno).text.trim().toString().length == 18) {
                    findViewById<TextView>(R.id.auth).isClickable = true
                    findViewById<TextView>(R.id.auth).setTextColor(Color.parseColor("#FFFFFF"))
                    findViewById<TextView>(R.id.auth).setBackgroundResource(R.drawable.bg_btn_primary)

                } else {
                    findViewById<TextView>(R.id.auth).isClickable = false
                    findViewById<TextView>(R.id.auth).setTextColor(Color.parseColor("#999999"))
                    findViewById<TextView>(R.id.auth).setBackgroundResource(R.drawable.rectangleshape_gary3)
                }
            }
        })
    }

    private fun requestAuth() {
        loadingDialog = DialogUitl.loadingDialog(mContext)
        loadingDialog!!.show()
        val name = findViewById<EditText>(R.id.name).text.toString()
        val cardno = findViewById<EditText>(R.id.cardno).text.toString()
        MainApi.authenticate(name, cardno, object : HttpCallback() {
            override fun onSuccess(code: Int, msg: String, info: Array<out String>) {
                // Codes 0 and 1 are both treated as success.
                if (code == 0 || code == 1) {
                    // Posts a DressingSlot event so that any subscribers can react to the
                    // completed authentication.
                    EventBus.getDefault().post(DressingSlot())
                    user = AppConfig.getInstance().userBean
                    // Marks the cached user as applied. The user is then saved both to preferences
                    // and to the app config, so later reads from either source see the new state.
                    user!!.isapply = 1
                    PreferenceUtil.getInstance().putString("userInfo", Gson().toJson(user))
                    AppConfig.getInstance().saveUserBean(user)
                    jumpType?.let { ApplyNavigator.navigateByType(mContext, it) }
                    Log.e("onSuccess", user.toString())
                    finish()
                }
                // The server message is shown on both success and failure codes.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onError() {
                super.onError()
                Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show()
            }

            // Runs after either outcome, so the loading dialog is closed whether the request
            // succeeded or failed.
            override fun onFinish() {
                super.onFinish()
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
            }
        })
    }
}
