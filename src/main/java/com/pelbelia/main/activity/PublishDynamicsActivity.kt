/*
 * Builds a post from typed text plus picked photos, a video or a voice recording, with an optional
 * location and related skill, then uploads the media and publishes it. initView wires the views
 * and creates the CommitPubDynamicBean. The text watcher, the activity results, the voice recorder
 * and the adapter's delete listener all write into that bean. Tapping the publish title runs
 * submit: an empty file map publishes at once, otherwise a worker thread compresses a video when
 * needed, uploads the files and then calls publish with the remote URLs. Success finishes the
 * screen, and each failure path hides the loading dialog and re-enables the publish view.
 */
package com.pelbelia.main.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.pelbelia.common.activity.AbsActivity
import com.pelbelia.common.bean.DataListner
import com.pelbelia.common.bean.SkillBean
import com.pelbelia.common.callback.PermissionCallback
import com.pelbelia.common.custom.CheckImageView
import com.pelbelia.common.custom.ItemDecoration
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.FileUploader
import com.pelbelia.common.utils.ImageCompressUtil
import com.pelbelia.common.utils.ListUtils
import com.pelbelia.common.utils.PermissionHelper
import androidx.core.content.ContextCompat
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.common.utils.ClickUtils
import com.pelbelia.common.utils.gif.VideoCompressor
import com.pelbelia.common.server.observer.HttpObserver
import com.pelbelia.dynamic.bean.CommitPubDynamicBean
import com.pelbelia.dynamic.bean.ResourseBean
import com.pelbelia.dynamic.http.DynamicApi
import com.pelbelia.dynamic.ui.activity.SelectPhotoActivity
import com.pelbelia.dynamic.ui.activity.SelectVideoActivity
import com.pelbelia.dynamic.ui.dialog.VoiceRecordDialogFragment
import com.pelbelia.main.R
import com.pelbelia.main.adapter.PubDynAdapter2
import com.pelbelia.main.bean.MySkillBean
import com.pelbelia.main.http.MainApi
import io.reactivex.functions.Function
import java.io.File

/**
 * 发布动态
 */
@Route(path = "/main/PublishDynamicsActivity")
class PublishDynamicsActivity : AbsActivity(), View.OnClickListener {


    private var tv_num: TextView? = null
    private var ll_tool: LinearLayout? = null
    private var btn_photo: ImageView? = null
    private var btn_video: ImageView? = null
    private var btn_sound: ImageView? = null
    private var fl_location: FrameLayout? = null
    private var tv_location: TextView? = null
    private var fl_related_skills: FrameLayout? = null
    private var tv_related_skills: TextView? = null
    private var et_input: EditText? = null
    private var ci_location: CheckImageView? = null
    private var ci_related_skills: CheckImageView? = null
    private var reclySourceContainer: RecyclerView? = null
    private var tv_right_title: TextView? = null
    private var adapter: PubDynAdapter2? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * Loading dialog shared by submit, the failure paths and onDestroy; it is reset to null after
     * dismissal so that showLoading can create a fresh one.
     */
    private var dialog: Dialog? = null

    /**
     * Collects everything that is sent when publishing. It is created near the end of initView,
     * and most later uses dereference it with !!.
     */
    private var commitBean: CommitPubDynamicBean? = null

    override fun initView() {
        super.initView()
        setTitleText(getString(R.string.pub_dynamics))
        tv_right_title = setRightTitle(getString(R.string.publish))
        // The publish title starts disabled and stays so until the bean's data listener reports
        // the content complete.
        tv_right_title!!.setTextColor(ContextCompat.getColor(this, R.color.fg_btn_login_code))
        tv_right_title!!.setOnClickListener(this)
        tv_right_title!!.isEnabled = false
        permissionHelper = PermissionHelper(this)
        et_input = findViewById<View>(R.id.et_input) as EditText
        reclySourceContainer = findViewById(R.id.recly_source_container)
        tv_num = findViewById<View>(R.id.tv_num) as TextView
        ll_tool = findViewById<View>(R.id.ll_tool) as LinearLayout
        btn_photo = findViewById<View>(R.id.btn_photo) as ImageView
        btn_video = findViewById<View>(R.id.btn_video) as ImageView
        btn_sound = findViewById<View>(R.id.btn_sound) as ImageView
        fl_location = findViewById<View>(R.id.fl_location) as FrameLayout
        tv_location = findViewById<View>(R.id.tv_location) as TextView
        fl_related_skills = findViewById<View>(R.id.fl_related_skills) as FrameLayout
        tv_related_skills = findViewById<View>(R.id.tv_related_skills) as TextView
        ci_location = findViewById<View>(R.id.ci_location) as CheckImageView
        ci_related_skills = findViewById<View>(R.id.ci_related_skills) as CheckImageView
        fl_location!!.setOnClickListener(this)
        fl_related_skills!!.setOnClickListener(this)

        btn_photo!!.setOnClickListener(this)
        btn_video!!.setOnClickListener(this)
        btn_sound!!.setOnClickListener(this)
        et_input!!.setMaxWidth(200)
        et_input!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Every edit copies the whole text into the bean and refreshes the counter, so
                // typing a fifth character shows 5/200.
                commitBean!!.content = s.toString()
                updateCount(s.length)
            }
        })
        adapter = PubDynAdapter2(null, this)
        adapter!!.setDataChangeListener(object : PubDynAdapter2.DataChangeListener {
            override fun onDataChanged(unit: List<ResourseBean>?) {
                // The tool row is hidden while the adapter reports a null or empty list and is
                // shown as soon as it holds any resource.
                if (ListUtils.isEmpty(unit)) {
                    ll_tool!!.visibility = View.GONE
                } else {
                    ll_tool!!.visibility = View.VISIBLE
                }
            }
        })
        adapter!!.setDeleteListener(object : PubDynAdapter2.DeleteListener {

            // Removing an item clears only the stored voice path and duration; the bean's photo
            // and video fields are left as they are.
            override fun onDeleted() {
                if (commitBean != null) {
                    commitBean!!.setVoice("")
                    commitBean!!.setVoice_l(0)
                }
            }
        })
        ////////添加资源列表/////////////
        val itemDecoration = ItemDecoration(this, 0x00ffdd00, 5f, 5f)
        // The layout manager comes from the adapter itself and is set before the decoration and
        // the adapter are attached.
        reclySourceContainer!!.setLayoutManager(adapter!!.createLayoutManager())
        reclySourceContainer!!.addItemDecoration(itemDecoration)
        reclySourceContainer!!.setAdapter(adapter)
        ////////添加事件监听器，用来发送动态/////////////
        commitBean = CommitPubDynamicBean()
        // The bean reports whether its content is ready to publish. That flag is the only thing
        // that enables the publish button outside the submit, upload and publish flow.
        commitBean!!.setDataListner(object : DataListner {
            override fun compelete(b: Boolean) {
                tv_right_title!!.isEnabled = b
            }

        })
        // The skill check completes asynchronously after initView returns.
        checkMySkills()
        updateCount(0)
    }

    /**
     * 检查用户是否有技能
     */
    private fun checkMySkills() {
        // A false result changes nothing, so this request can only reveal the related-skills row
        // and never hides it.
        MainApi.getMySkills()
                .compose<List<MySkillBean>>(bindToLifecycle<List<MySkillBean>>())
                .map(object : Function<List<MySkillBean>, Boolean> {
                    override fun apply(mySkillBeans: List<MySkillBean>): Boolean {
                        // The mapped value is true when the skill list is not empty, and only that
                        // case makes the related-skills row visible.
                        return !ListUtils.isEmpty(mySkillBeans)
                    }
                })
                .subscribe(object : HttpObserver<Boolean>() {
                    override fun onNext(value: Boolean) {
                        if (value) {
                            fl_related_skills!!.visibility = View.VISIBLE
                        }
                    }
                })
    }

    /**
     * 更新编辑框字数
     *
     * @param length
     */
    private fun updateCount(length: Int) {
        // The denominator is the fixed text 200; initView calls this with 0, so the counter starts
        // as 0/200.
        tv_num!!.text = "$length/200"
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_publish_dynamics
    }


    override fun onClick(v: View) {
        // A click is acted on only when ClickUtils.isFastClick returns true; otherwise it is
        // dropped for all six views handled below.
        if (!ClickUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.fl_location -> startForResult(LocationActivity::class.java, LOCATION_REQUEST)
            R.id.fl_related_skills -> startForResult(RelatedSkillsActivity::class.java, SKILL_REQUEST)
            R.id.btn_photo -> choosePhoto()
            R.id.btn_video -> chooseVideo()
            R.id.btn_sound -> chooseVoice()
            // The clicked view is passed along so that every later failure path can re-enable that
            // same view.
            R.id.tv_right_title -> submit(v)
        }
    }

    /**
     * 检查分类，上传文件
     * 同时转码
     */
    private fun submit(v: View) {
        // Without a bean nothing happens: no loading dialog appears and the view stays enabled.
        if (commitBean == null) {
            return
        }
        showLoading()
        // The publish view stays disabled for the whole upload and publish. It is re-enabled
        // when the upload fails, the server says false or the request errors.
        v.isEnabled = false

        // createMap gives the files to send, keyed by File with a type string; an empty map skips
        // uploading and publishes straight away.
        val uploadBeanList = commitBean!!.createMap()
        if (uploadBeanList.isEmpty()) {
            // 直接提交
            publish(v)
            return
        }
        // 复制成可修改的文件表，视频转码后会再加入文件
        val uploadFile = LinkedHashMap<File, String>()
        // A LinkedHashMap keeps the insertion order of the copied entries, with the compressed
        // video added last.
        uploadBeanList.map { uploadFile.put(it.key, it.value) }
        // Compression and uploading start on a new thread, because compress returns its output
        // path synchronously.
        Thread(Runnable {
            // A resourceType of 1 goes through compression first; any other value uploads the map
            // as it is with an empty pathTrans, so no file is deleted afterwards.
            if (commitBean!!.resourceType == 1)
            // 视频
                uploadVideo(uploadFile, v)
            else {

                // 图片，语音
                uploadFiles(uploadFile, v, "")
            }
        }).start()
    }

    /**
     * 视频转码
     *
     * @param uploadFile
     * @param v
     */
    private fun uploadVideo(uploadFile: MutableMap<File, String>, v: View) {
        System.currentTimeMillis()
        // The returned path is the compressed copy of commitBean.video. It is added to the map
        // with the uploader's default type and passed on so that uploadFiles can delete it after a
        // successful upload.
        val pathTrans = VideoCompressor.getInstance().compress(
                this, commitBean!!.video, 0, 2, 5, 5)
        uploadFile[File(pathTrans)] = FileUploader.defaultType()
        uploadFiles(uploadFile, v, pathTrans)

    }

    /**
     * 上传文件
     *
     * @param uploadFile
     * @param v
     */
    private fun uploadFiles(uploadFile: MutableMap<File, String>, v: View, pathTrans: String) {
        val isVideo = commitBean!!.resourceType == 2
        // Only a callback with success true and at least one bean leads to publishing; a false
        // flag or an empty list is treated as a failed upload.
        FileUploader.upload(uploadFile, isVideo) { beans, success ->
            if (success && beans.isNotEmpty()) {
                // The bean receives only the remote URLs, in the order the uploader returned its
                // beans.
                commitBean!!.setResouces(beans.map { it.remoteUrl })
                publish(v)
                // 删除转码后的视频文件
                if (!TextUtils.isEmpty(pathTrans)) {
                    ImageCompressUtil.deleteFile(pathTrans)
                }
            } else {
                ToastUtil.showToast("上传失败")
                // View and dialog changes are posted to the UI thread because this callback can be
                // reached from the worker thread started in submit.
                runOnUiThread {
                    v.isEnabled = true
                    dismissLoading()
                }
            }

        }
    }

    /**
     * 显示加载框
     */
    private fun showLoading() {
        // A dialog that is already showing is kept, so repeated calls never stack dialogs.
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        dialog = DialogUitl.loadingDialog(this)
        dialog!!.show()
    }

    fun dismissLoading() {
        // Only a showing dialog is dismissed and cleared; with none this does nothing, which lets
        // onDestroy call it unconditionally.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    private fun publish(v: View) {
        // The server's Boolean decides the outcome. True closes the screen, while false or an
        // error re-enables the publish view and hides the loading dialog, so the user can try
        // again.
        DynamicApi.publishDynamic(commitBean)
                .compose<Boolean>(bindToLifecycle<Boolean>())
                .subscribe(object : HttpObserver<Boolean>() {
                    override fun onNext(value: Boolean) {
                        if (value) {
                            finish()
                        } else {
                            v.isEnabled = true
                            dismissLoading()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The base observer's error handling runs before the local reset.
                        super.onError(e)
                        v.isEnabled = true
                        dismissLoading()
                    }
                })
    }

    /**
     * 选择语音
     *
     */
    private fun chooseVoice() {
        // The recorder dialog opens only when the whole permission request reports success.
        requestPermissions(object : PermissionCallback<Boolean> {
            override fun onResult(isPermissionOK: Boolean) {
                if (isPermissionOK) {
                    val fragment = VoiceRecordDialogFragment()
                    fragment.setOnRecordFinishListener(object : VoiceRecordDialogFragment.OnRecordFinishListener {
                        override fun onRecordFinished(file: File, duration: Int) {
                            val value = file.absolutePath
                            // Type 3 is the type this screen gives a recording; the bean carries
                            // the absolute file path and duration, and both are also copied into
                            // commitBean as the voice fields.
                            val bean = ResourseBean(3, value, duration)
                            if (commitBean != null) {
                                commitBean!!.setVoice(bean.resouce)
                                commitBean!!.setVoice_l(duration)
                            }
                            addResource(bean, 3)
                        }
                    })
                    fragment.show(supportFragmentManager, "VoiceRecordDialogFragment")
                }
            }
        })
    }


    /**
     * 选择视频
     */
    private fun chooseVideo() {
        requestPermissions(object : PermissionCallback<Boolean> {
            override fun onResult(isPermissionOK: Boolean) {
                if (isPermissionOK) {
                    startForResult(SelectVideoActivity::class.java, VIDEO_REQUEST)
                }
            }
        })
    }

    /**
     * 选择图片
     */
    private fun choosePhoto() {
        requestPermissions(object : PermissionCallback<Boolean> {
            override fun onResult(isPermissionOK: Boolean) {
                if (isPermissionOK) {
                    startForResult(SelectPhotoActivity::class.java, PHOTO_REQUEST)
                }
            }
        })
    }


    /**
     * 请求权限
     *
     * @param callback
     */
    private fun requestPermissions(callback: PermissionCallback<Boolean>) {

        // The same four permissions are requested together for photos, video and voice, so the
        // camera and microphone are asked for even when only picking photos.
        permissionHelper!!.requestPermissions(callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the bean and the views keep their earlier values.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // The request code is passed on as the resource type, so photos reach the adapter as
            // type 1 and videos as type 2.
            PHOTO_REQUEST -> onPhotoResult(data, requestCode)
            VIDEO_REQUEST -> onVideoResult(data, requestCode)
            LOCATION_REQUEST -> onLocationResult(data, requestCode)
            SKILL_REQUEST -> onSkillResult(data, requestCode)
        }
    }

    /**
     * 技能选择成功
     *
     * @param data
     * @param requestCode
     */
    private fun onSkillResult(data: Intent?, requestCode: Int) {

        if (data != null) {
            var bean: SkillBean? = null
            try {
                // If the extra is missing, the cast of null to SkillBean throws, and the catch
                // treats it like no skill: the text is cleared, the skill id is set to "0" and the
                // check image is unchecked.
                bean = data.getSerializableExtra("data") as SkillBean
                if (bean != null) {
                    tv_related_skills!!.text = bean.skillName
                    if (commitBean != null)
                        commitBean!!.skillid = bean.skillId
                } else {
                    tv_related_skills!!.text = null
                    if (commitBean != null)
                        commitBean!!.skillid = "0"
                }
                ci_related_skills!!.setChecked(bean != null)
            } catch (e: Exception) {
                tv_related_skills!!.text = null
                if (commitBean != null)
                    commitBean!!.skillid = "0"
                ci_related_skills!!.setChecked(false)
                e.printStackTrace()
            }

        }
    }

    /**
     * 位置选择成功
     *
     * @param data
     * @param requestCode
     */
    private fun onLocationResult(data: Intent?, requestCode: Int) {
        // data is asserted non-null here. An empty or missing address leaves the location check
        // image unchecked but is still stored in the bean.
        val address = data!!.getStringExtra("address")
        tv_location!!.text = address
        ci_location!!.setChecked(!TextUtils.isEmpty(address))
        commitBean!!.location = address
    }

    /**
     * 添加单个资源
     *
     * @param bean 资源
     * @param type 根据动作类型区分添加。
     */
    private fun addResource(bean: ResourseBean, type: Int) {
        // Wraps the single bean in a one-item list, so the select mode and setData follow the same
        // path as multi-item results.
        addResources(listOf(bean), type)
    }

    /**
     * 添加资源列表
     *
     * @param listData 资源数据
     * @param type     根据动作类型区分添加。
     */
    private fun addResources(listData: List<ResourseBean>?, type: Int) {

        // A non-null list sets the adapter's select mode to the given type, while null switches it
        // to mode 11; setData then receives the list either way, null included.
        if (listData != null) {
            adapter!!.setSelectMode(type)
        } else {
            adapter!!.setSelectMode(11)
        }
        adapter!!.setData(listData)
    }

    /**
     * 视频处理完成后
     *
     * @param data 视频地址
     * @param type 根据动作类型区分添加。
     */
    private fun onVideoResult(data: Intent?, type: Int) {
        val value = data!!.getStringExtra("data")

        // An empty or missing path sends null to the adapter, and the bean's video is set to that
        // same value in both branches.
        if (!TextUtils.isEmpty(value)) {

            addResources(listOf(ResourseBean(type, value)), type)
        } else {
            addResources(null, type)
        }
        if (commitBean != null) {
            commitBean!!.video = value
        }
    }

    /**
     * 图片处理完成后
     *
     * @param data 图片地址
     * @param type 根据动作类型区分添加。
     */
    private fun onPhotoResult(data: Intent?, type: Int) {
        // Null data gives a null list, and that null reaches both setThumbs and
        // ResourseBean.transForm.
        val list = data?.getStringArrayListExtra("data")
        if (commitBean != null) {
            commitBean!!.setThumbs(list)
        }
        addResources(ResourseBean.transForm(type, list), type)
    }


    override fun onBackPressed() {
        // When observerCondition is true, the back press is absorbed and the confirmation dialog
        // decides whether to leave.
        if (commitBean != null && commitBean!!.observerCondition()) {
            // 弹出提示框
            confirmExit()
        } else {
            super.onBackPressed()
        }

    }

    private fun confirmExit() {

        // The callback ignores its dialog and content arguments and finishes the activity.
        DialogUitl.showSimpleDialog(this, null, getString(R.string.forgive_edit_tip), true, true) { dialog, content ->
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        permissionHelper!!.release()
        if (FileUploader.isEmpty) {
            // 清除上传器中的文件列表
            FileUploader.clear()
        }
        // The loading dialog is dismissed here so that it does not outlive the activity.
        dismissLoading()
    }

    companion object {

        /**
         * Photo and video codes also serve as resource types (1 and 2), while 10 and 11 only route
         * results in onActivityResult.
         */
        const val PHOTO_REQUEST = 1
        const val VIDEO_REQUEST = 2
        const val LOCATION_REQUEST = 10
        const val SKILL_REQUEST = 11
    }
}
