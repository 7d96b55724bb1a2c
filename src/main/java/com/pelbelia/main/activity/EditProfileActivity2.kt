/*
 * Shows the signed-in user's profile and lets each field be edited from its own row. initView
 * wires the views and click handlers, builds the ImagePicker, and asks MainApi for the user, whose
 * fields bindUserInfo writes into the labels. A new avatar is uploaded with FileUploader, and its
 * remote URL is then sent through updateUserInfo. A birthday from the time picker is sent straight
 * away, while the other rows open editor activities through the same ImagePicker and only update
 * their label from the returned intent. Callbacks are built on first use and reused, and onDestroy
 * cancels pending updateUserInfo requests and releases the picker.
 */
package com.pelbelia.main.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.pelbelia.common.AppConfig
import com.pelbelia.common.activity.AbsActivity
import com.pelbelia.common.bean.UserBean
import com.pelbelia.common.callback.ActivityResultCallback
import com.pelbelia.common.callback.ImagePickCallback
import com.pelbelia.common.callback.PermissionCallback
import com.pelbelia.common.event.OrderMarkerN
import com.pelbelia.common.http.HttpCallback
import com.pelbelia.common.image.ImageLoader
import com.pelbelia.common.utils.ConstellationUtils
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.FileUploader
import com.pelbelia.common.utils.ImagePicker
import com.pelbelia.common.utils.StringUtil
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.main.R
import com.pelbelia.main.http.MainApi
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The activity is its own View.OnClickListener, so every clickable row set up in initView goes
 * through the single onClick dispatcher.
 */
class EditProfileActivity2 : AbsActivity(), View.OnClickListener {

    private var avatarView: ImageView? = null
    private var nicknameView: TextView? = null
    private var ageView: TextView? = null
    private var cityView: TextView? = null
    private var signView: TextView? = null
    private var interestView: TextView? = null
    private var jobView: TextView? = null
    private var schoolView: TextView? = null

    private var launcher: ImagePicker? = null
    /**
     * Holds the local file of the last picked image, because the reused avatar HTTP callback reads
     * this field rather than the upload argument when it redraws the avatar.
     */
    private var photoFile: File? = null
    /**
     * Shown while an avatar upload runs and dismissed either when the upload finishes or in
     * onDestroy, whichever comes first.
     */
    private var progressDialog: Dialog? = null
    /**
     * Stays null until getUserInfo answers, and editVoice does nothing while it is null because it
     * needs the current voice values.
     */
    private var userBean: UserBean? = null

    // ===== Callbacks =====
    private var voiceCallback: ActivityResultCallback? = null
    /**
     * Each editor callback is created the first time its row is tapped and reused for every later
     * launch of the same editor.
     */
    private var nicknameCallback: ActivityResultCallback? = null
    private var addressCallback: ActivityResultCallback? = null
    private var signCallback: ActivityResultCallback? = null
    private var interestCallback: ActivityResultCallback? = null
    private var jobCallback: ActivityResultCallback? = null
    private var schoolCallback: ActivityResultCallback? = null

    /**
     * These are built lazily on the first update of their kind, then passed to every later
     * updateUserInfo call of that kind.
     */
    private var avatarCallback: HttpCallback? = null
    private var birthdayCallback: HttpCallback? = null

    override fun getLayoutId(): Int = R.layout.activity_edit_profile_2

    override fun initView() {
        avatarView = findViewById(R.id.avatar)
        nicknameView = findViewById(R.id.nickname)
        ageView = findViewById(R.id.age)
        cityView = findViewById(R.id.city)
        signView = findViewById(R.id.sign)
        interestView = findViewById(R.id.interest)
        jobView = findViewById(R.id.job)
        schoolView = findViewById(R.id.school)

        // The avatar image itself is the click target for changing the picture, not a separate
        // button.
        findViewById<View>(R.id.avatar).setOnClickListener(this)
        findViewById<View>(R.id.btn_voice).setOnClickListener(this)
        findViewById<View>(R.id.btn_nickname).setOnClickListener(this)
        findViewById<View>(R.id.btn_age).setOnClickListener(this)
        findViewById<View>(R.id.btn_city).setOnClickListener(this)
        findViewById<View>(R.id.btn_sign).setOnClickListener(this)
        findViewById<View>(R.id.btn_interest).setOnClickListener(this)
        findViewById<View>(R.id.btn_job).setOnClickListener(this)
        findViewById<View>(R.id.btn_school).setOnClickListener(this)

        // ImagePicker cho avatar
        launcher = ImagePicker(this)
        // Besides picking images, the launcher also starts the editor activities for result, so it
        // must exist before any row is clicked.
        launcher!!.setCallback(object : ImagePickCallback {
            override fun onSuccess(file: File) {
                photoFile = file
                progressDialog = DialogUitl.loadingDialog(mContext)
                progressDialog!!.show()
                // The upload callback gets a list of uploaded entries and a success flag, and only
                // the first entry's remote URL is used.
                FileUploader.upload(file, true) { list, success ->
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    // An empty list counts as a failure, which keeps list[0] below from indexing
                    // an empty list.
                    if (!success || list.isEmpty()) {
                        ToastUtil.showToast("上传失败")
                        return@upload
                    }
                    val avatar = list[0].getRemoteUrl()
                    if (avatarCallback == null) {
                        avatarCallback = object : HttpCallback() {
                            // Only code 0 updates the image and cached user, but the server
                            // message is shown as a toast for any code.
                            override fun onSuccess(code: Int, msg: String, info: Array<String>) {
                                if (code == 0) {
                                    // The local photoFile is drawn rather than the remote URL, so
                                    // the avatar shows the image that was just picked.
                                    ImageLoader.loadFile(mContext, photoFile, avatarView)
                                    EventBus.getDefault().post(OrderMarkerN())
                                    if (info.isNotEmpty()) {
                                        val obj = JSON.parseObject(info[0])
                                        // The server's avatar fields go into the app-wide UserBean
                                        // from AppConfig, not into this activity's userBean field.
                                        val userBean = AppConfig.getInstance().getUserBean()
                                        userBean.avatar = obj.getString("avatar")
                                        userBean.avatarThumb = obj.getString("avatar_thumb")
                                    }
                                }
                                ToastUtil.showToast(msg)
                            }
                        }
                    }
                    // The body is built by plain concatenation, so a remote URL of a/b.jpg gives
                    // {"avatar":"a/b.jpg"}.
                    MainApi.updateUserInfo(StringUtil.concat("{\"avatar\":\"", avatar, "\"}"), avatarCallback)
                }
            }
            override fun beforeCamera() {}
            override fun onFailure() {}
        })

        // Load user info
        MainApi.getUserInfo(object : PermissionCallback<UserBean> {
            override fun onResult(u: UserBean) {
                bindUserInfo(u)
            }
        })
    }

    /**
     * Keeps the bean for later editors and fills each label, skipping any view that was not found.
     */
    private fun bindUserInfo(bean: UserBean) {
        userBean = bean
        if (avatarView != null) ImageLoader.loadAvatar(mContext, bean.avatar, avatarView!!)
        if (nicknameView != null) nicknameView!!.text = bean.userNiceName
        // The age row uses the form age/constellation, such as 25/Leo, which editBirthday later
        // reads back.
        if (ageView != null) ageView!!.text = StringUtil.concat(bean.age, "/", bean.xingZuo)
        if (cityView != null) cityView!!.text = bean.city
        if (signView != null) signView!!.text = bean.signature
        if (interestView != null) interestView!!.text = bean.interet
        if (jobView != null) jobView!!.text = bean.profession
        if (schoolView != null) schoolView!!.text = bean.school
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.avatar -> selectAvatarSource()
            R.id.btn_voice -> editVoice()
            R.id.btn_nickname -> editNickname()
            R.id.btn_age -> editBirthday()
            R.id.btn_city -> editAddress()
            R.id.btn_sign -> editSign()
            R.id.btn_interest -> editInterest()
            R.id.btn_job -> editJob()
            R.id.btn_school -> editSchool()
        }
    }

    /**
     * The options are string resource ids, and the chosen item comes back as that id, so anything
     * other than camera opens the album.
     */
    private fun selectAvatarSource() {
        DialogUitl.showStringArrayDialog(mContext, arrayOf(R.string.camera, R.string.alumb),
            object : DialogUitl.OnItemSelectedListener {
                override fun onItemSelected(s: String?, itemId: Int) {
                    if (itemId == R.string.camera) {
                        launcher!!.openCamera()
                    } else {
                        launcher!!.openAlbum()
                    }
                }
            })
    }

    /**
     * The voice editor is started by class name and gets the current voice, duration and a
     * voice_from extra. Its result only updates the userBean fields, with no label change and no
     * server call here.
     */
    private fun editVoice() {
        if (userBean == null) return
        if (voiceCallback == null) {
            voiceCallback = object : ActivityResultCallback {
                override fun onSuccess(intent: Intent) {
                    if (userBean != null) {
                        userBean!!.voice = intent.getStringExtra("voice")
                        userBean!!.voiceDuration = intent.getIntExtra("voiceDuration", 0)
                    }
                }
            }
        }
        val intent = Intent().setClassName(mContext, "com.pelbelia.main.activity.EditVoiceActivity")
        intent.putExtra("voice", userBean!!.voice)
        intent.putExtra("voiceDuration", userBean!!.voiceDuration)
        intent.putExtra("voice_from", 0)
        launcher!!.startActivityForResult(intent, voiceCallback)
    }

    /**
     * The text editors all follow this pattern. The current label text goes out as an extra, and a
     * non-empty result replaces the label, with no server update made from this screen.
     */
    private fun editNickname() {
        if (nicknameCallback == null) {
            nicknameCallback = object : ActivityResultCallback {
                override fun onSuccess(intent: Intent) {
                    val name = intent.getStringExtra("nickname")
                    // A missing or empty extra leaves the label as it was.
                    if (!TextUtils.isEmpty(name) && nicknameView != null) {
                        nicknameView!!.text = name
                    }
                }
            }
        }
        val intent = Intent(mContext, EditNameActivity::class.java)
        intent.putExtra("nickname", nicknameView!!.text.toString())
        launcher!!.startActivityForResult(intent, nicknameCallback)
    }

    private fun editAddress() {
        if (addressCallback == null) {
            addressCallback = object : ActivityResultCallback {
                override fun onSuccess(intent: Intent) {
                    val addr = intent.getStringExtra("addr")
                    if (!TextUtils.isEmpty(addr) && cityView != null) {
                        cityView!!.text = addr
                    }
                }
            }
        }
        val intent = Intent(mContext, EditAddrActivity::class.java)
        intent.putExtra("addr", cityView!!.text.toString())
        launcher!!.startActivityForResult(intent, addressCallback)
    }

    private fun editSign() {
        if (signCallback == null) {
            signCallback = object : ActivityResultCallback {
                override fun onSuccess(intent: Intent) {
                    val sign = intent.getStringExtra("sign")
                    if (!TextUtils.isEmpty(sign) && signView != null) {
                        signView!!.text = sign
                    }
                }
            }
        }
        val intent = Intent(mContext, EditSignActivity::class.java)
        intent.putExtra("sign", signView!!.text.toString())
        launcher!!.startActivityForResult(intent, signCallback)
    }

    private fun editBirthday() {
        val checkedReadOnly = booleanArrayOf(true, true, true, false, false, false)
        val startDate = Calendar.getInstance()
        // The picker range runs from 50 years before the current year up to now.
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 50)
        val endDate = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()
        // The age label holds "age/constellation" as written by bindUserInfo and the picker, so
        // the part before "/" is read as whole years; with an age of 25 the picker opens 25 years
        // before the current year. A label without a leading integer leaves the current year.
        selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - (ageView!!.text.split("/")[0].toIntOrNull() ?: 0))

        val pvTime = DialogUitl.createTimePicker(mContext, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // The date is formatted and split back into numbers. For example, a chosen day of
                // month 07 and day 23 gives parts [year, "07", "23"], so the constellation lookup
                // gets 7 and 23.
                val birthday = SimpleDateFormat("yyyy-MM-dd").format(date)
                val parts = birthday.split("-")
                val xingzuo = ConstellationUtils.getConstellationName(parts[1].toInt(), parts[2].toInt())
                // Age is worked out from the birth year alone.
                val age = ConstellationUtils.getAge(parts[0].toInt())
                // The label is updated at once, before the server has confirmed the new birthday.
                if (ageView != null) ageView!!.text = StringUtil.concat(age.toString(), "/", xingzuo)
                if (birthdayCallback == null) {
                    birthdayCallback = object : HttpCallback() {
                        override fun onSuccess(code: Int, msg: String, info: Array<String>) {
                            if (code == 0) {
                                EventBus.getDefault().post(OrderMarkerN())
                                if (info.isNotEmpty()) {
                                    // The server's computed age, birthday and constellation
                                    // replace the cached user's values, so the locally shown age
                                    // may differ from what is stored.
                                    val obj = JSON.parseObject(info[0])
                                    val userBean = AppConfig.getInstance().getUserBean()
                                    userBean.age = obj.getString("age")
                                    userBean.birthday = obj.getString("birthday")
                                    userBean.xingZuo = obj.getString("constellation")
                                }
                            }
                            ToastUtil.showToast(msg)
                        }
                    }
                }
                // For example, a formatted birthday B is sent as {"birthday":"B"}.
                MainApi.updateUserInfo(StringUtil.concat("{\"birthday\":\"", birthday, "\"}"), birthdayCallback)
            }
        }, checkedReadOnly, "", "", "", "", "", "", startDate, endDate, "", 4)
        // The picker opens on the year implied by the current age label, as set up above.
        pvTime.setDate(selectedDate)
        pvTime.show()
    }

    private fun editInterest() {
        if (interestCallback == null) {
            interestCallback = object : ActivityResultCallback {
                override fun onSuccess(intent: Intent) {
                    val interest = intent.getStringExtra("interest")
                    if (!TextUtils.isEmpty(interest) && interestView != null) {
                        interestView!!.text = interest
                    }
                }
            }
        }
        val intent = Intent(mContext, EditInterestActivity::class.java)
        intent.putExtra("interest", interestView!!.text.toString())
        launcher!!.startActivityForResult(intent, interestCallback)
    }

    private fun editJob() {
        if (jobCallback == null) {
            jobCallback = object : ActivityResultCallback {
                override fun onSuccess(intent: Intent) {
                    val job = intent.getStringExtra("job")
                    if (!TextUtils.isEmpty(job) && jobView != null) {
                        jobView!!.text = job
                    }
                }
            }
        }
        val intent = Intent(mContext, EditJobActivity::class.java)
        intent.putExtra("job", jobView!!.text.toString())
        launcher!!.startActivityForResult(intent, jobCallback)
    }

    private fun editSchool() {
        if (schoolCallback == null) {
            schoolCallback = object : ActivityResultCallback {
                override fun onSuccess(intent: Intent) {
                    val school = intent.getStringExtra("school")
                    if (!TextUtils.isEmpty(school) && schoolView != null) {
                        schoolView!!.text = school
                    }
                }
            }
        }
        val intent = Intent(mContext, EditSchoolActivity::class.java)
        intent.putExtra("school", schoolView!!.text.toString())
        launcher!!.startActivityForResult(intent, schoolCallback)
    }

    override fun onDestroy() {
        // Requests tagged updateUserInfo are cancelled, and the dialog is dismissed before it is
        // dropped so that no window stays attached to the finished activity.
        MainApi.cancel("updateUserInfo")
        if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
        progressDialog = null
        // Releasing the picker and setting it to null ends its link to this activity, so it must
        // not be used after onDestroy.
        if (launcher != null) launcher!!.release()
        launcher = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, EditProfileActivity2::class.java))
        }
    }
}
