/*
 * Lets a user record a voice clip, upload it, and then file a host application that carries the
 * clip's remote URL and its length. The recording widget reports each finished or reset recording
 * into file and durationSeconds, and these also decide whether the confirm button is enabled. A
 * click uploads the file behind a loading dialog. On success it stores the URL and then, on the UI
 * thread, sends the apply request bound to the screen's lifecycle. A true reply from the server
 * closes the view and reports the submission.
 */
package com.pelbelia.live.ui.apply.host

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.pelbelia.common.server.observer.HttpBeanObserver
import com.pelbelia.common.upload.UploadBean
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.FileUploader
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.im.views.VoiceEditView
import com.pelbelia.live.R
import com.pelbelia.live.api.LiveApi
import java.io.File

class ApplyHostView(context: Context, container: ViewGroup, vararg args: Any?) :
    BaseApplyView(context, container, *args), View.OnClickListener {
    private lateinit var tvNotice: TextView
    private lateinit var voiceContainer: FrameLayout
    private lateinit var confirmButton: TextView
    private var file: File? = null
    private var uploadedUrl: String? = null
    private var recordView: VoiceEditView? = null
    private lateinit var noticeText: String
    private var loadingDialog: Dialog? = null
    /**
     * Whole seconds of the latest recording, set from milliseconds in applyRecording.
     */
    private var durationSeconds = -1

    override fun bindArgs(vararg args: Any?) {
        super.bindArgs(*args)
        // The first argument must be a String, and it must be set before initViews reads it,
        // because the lateinit field throws if read unset.
        noticeText = args[0] as String
    }

    override fun getLayoutId(): Int = R.layout.view_apply_host

    override fun initViews() {
        tvNotice = findViewById(R.id.tv_notice) as TextView
        voiceContainer = findViewById(R.id.vp_voice) as FrameLayout
        confirmButton = findViewById(R.id.btn_confirm) as TextView
        tvNotice.text = noticeText
        recordView = VoiceEditView(context, voiceContainer).apply {
            addToParent()
            setListener(object : VoiceEditView.RecordListener {
                override fun onRecordFinished(file: File, duration: Long) {
                    applyRecording(file, duration)
                }

                override fun onReset() {
                    applyRecording(null, -1L)
                }
            })
            cancelRecord()
        }
        setOnClickListener(R.id.btn_confirm, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        recordView?.cancelRecord()
    }

    private fun applyRecording(file: File?, durationMillis: Long) {
        this.file = file
        // Integer division truncates, so 4500 ms gives 4, and the reset value of -1 gives 0 rather
        // than -1.
        durationSeconds = (durationMillis / 1000).toInt()
        // Confirm stays disabled until a recording exists, so the upload only starts once a file
        // is set.
        confirmButton.isEnabled = this.file != null
    }

    override fun onClick(v: View) {
        upload(v)
    }

    private fun upload(view: View) {
        showLoading()
        FileUploader.Uploader.upload(
            file,
            false,
            { files: List<UploadBean>, success: Boolean ->
                if (success && files.isNotEmpty()) {
                    uploadedUrl = files[0].remoteUrl
                    // The request and the button changes go through runOnUiThread, so they reach
                    // the main thread whatever thread the callback runs on.
                    activity.runOnUiThread {
                        view.setEnabled(true)
                        submitApply(view)
                    }
                } else {
                    ToastUtil.showToast("上传失败")
                }
                dismissLoading()
            })
    }

    private fun dismissLoading() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                loadingDialog = null
            }
        }
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUitl.loadingDialog(context)
            loadingDialog?.show()
        }
    }

    private fun submitApply(button: View) {
        // With no lifecycle provider no request is made, and the button is re-enabled so the user
        // can try again.
        val provider = lifecycleProvider ?: run {
            button.isEnabled = true
            return
        }
        LiveApi.applyHost(durationSeconds, uploadedUrl)
            .compose(provider.bindToLifecycle<Any>())
            .subscribe(object : HttpBeanObserver<Any>(button) {
                override fun onData(o: Any) {
                    // The payload is cast to Boolean, so any other type throws here.
                    onResult(o as Boolean)
                }

                fun onResult(z: Boolean) {
                    // A false reply leaves the view open and does nothing further.
                    if (z) {
                        notifyDismiss()
                        onSubmitted()
                    }
                }
            })
    }
}
