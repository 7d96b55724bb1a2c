/*
 * Runs a skill verification screen that submits either one photo or one voice clip for the item
 * passed in as "id", depending on the "kind" extra. Photo mode picks an image via
 * SelectPhotoActivity, stores its path and, on the submit tap, uploads it with FileUploader before
 * calling MainApi.submitSkillAuth with the remote URL. Voice mode records through the shared
 * AudioRecorder, timing the clip with timerHandler, which also drives playback progress through
 * VoiceMediaPlayerUtil. The recorded file is resolved lazily from the recorder and then uploaded
 * the same way with its length in seconds. Flags such as recording, playing, hasRecording and
 * pendingSave are shared by the click handlers, the timer and onDestroy.
 */
package com.pelbelia.main.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.pelbelia.common.activity.AbsActivity
import com.pelbelia.common.callback.PermissionCallback
import com.pelbelia.common.custom.DrawableTextView
import com.pelbelia.common.http.HttpCallback
import com.pelbelia.common.image.ImageLoader
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.FileUploader
import com.pelbelia.common.utils.PermissionHelper
import com.pelbelia.common.utils.ResUtils
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.common.utils.VoiceMediaPlayerUtil
import com.pelbelia.dynamic.bean.CommitPubDynamicBean
import com.pelbelia.dynamic.utils.AudioFileHelper
import com.pelbelia.dynamic.utils.AudioRecorder
import com.pelbelia.dynamic.ui.activity.SelectPhotoActivity
import com.pelbelia.main.R
import com.pelbelia.main.http.MainApi
import java.io.File

/**
 * 技能认证界面
 */
class SkillAuthActivity : AbsActivity(), View.OnClickListener {

    private var playButton: DrawableTextView? = null
    /**
     * Container that is visible only while a finished clip exists; tapping it toggles playback.
     */
    private var playLayout: View? = null
    private var timeText: TextView? = null

    //图片
    private var imagePath = ""
    /**
     * Read from the "kind" extra in initView; it picks the visible section and whether the submit
     * tap uploads the image or the voice clip.
     */
    private var authKind = 1 //1图片，2语音

    //语音
    private var hasRecording = false
    private var playing = false
    private var recordFile: File? = null
    private var progressBar: ProgressBar? = null
    /**
     * Length of the current clip in whole seconds, counted by timerHandler rather than read from
     * the recorder; it is also sent as voiceTime.
     */
    private var recordSeconds = 0
    /**
     * Playback position in seconds for the progress bar, capped at recordSeconds.
     */
    private var playedSeconds = 0
    /**
     * Also the progress bar maximum, so one bar step equals one second.
     */
    private val maxRecordSeconds = 60
    // Handler message ids
    private val playTickMsg = 1
    private val recordTickMsg = 2
    private var recordText: String? = null
    private var pauseText: String? = null
    private var playIcon: Drawable? = null
    private var pauseIcon: Drawable? = null
    private var recordButton: ImageView? = null
    private var recordTip: TextView? = null
    private var recordLayout: View? = null
    private var deleteButton: View? = null
    private var recordAnimation: AnimationDrawable? = null
    private var recording = false
    private var audioRecorder: AudioRecorder? = null
    private var voicePlayer: VoiceMediaPlayerUtil? = null
    /**
     * True from the start of a recording until recordFile has been taken from the recorder's
     * output file by togglePlayback or getRecordFile.
     */
    private var pendingSave = false//待保存
    /**
     * Both timers repost themselves every 1000 ms, so each runs until its message id is removed;
     * onDestroy clears all of them.
     */
    private val timerHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == recordTickMsg) {//录音计时
                recordSeconds++
                progressBar!!.progress = recordSeconds
                timeText!!.text = java.lang.Long.toString(recordSeconds.toLong()) + "s"
                // For example, the 60th tick sets recordSeconds to 60, reveals the playback
                // controls and stops the recording instead of scheduling another tick.
                if (recordSeconds == maxRecordSeconds) {
                    playLayout?.visibility = View.VISIBLE
                    recordButton?.visibility = View.INVISIBLE
                    recordTip?.visibility = View.INVISIBLE
                    deleteButton?.visibility = View.VISIBLE
                    hasRecording = true
                    // Since recording is still true and 60 is not below 3, this call takes the
                    // stop branch.
                    toggleRecord()
                } else {
                    sendEmptyMessageDelayed(recordTickMsg, 1000)
                }
            } else if (msg.what == playTickMsg) {//播放进度计时
                playedSeconds++
                if (playedSeconds > recordSeconds) {
                    playedSeconds = recordSeconds
                }
                progressBar!!.progress = playedSeconds
                sendEmptyMessageDelayed(playTickMsg, 1000)
            }
        }
    }
    private var loadingDialog: Dialog? = null

    private var permissionHelper: PermissionHelper? = null
    private var commitBean: CommitPubDynamicBean? = null
    private var dynamicId = ""

    override fun initView() {
        super.initView()
        setTitle(intent.getStringExtra("name"))

        // The "id" extra is required; a missing value throws here.
        dynamicId = intent.getStringExtra("id")!!
        authKind = intent.getIntExtra("kind", 1)

        permissionHelper = PermissionHelper(this)

        // Photo mode is the default layout; only kind 2 swaps in the voice section.
        if (authKind == 2) {
            findViewById<LinearLayout>(R.id.imglt).visibility = View.GONE
            findViewById<LinearLayout>(R.id.voicelt).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.btnPhoto).setOnClickListener(this)

        findViewById<TextView>(R.id.up).setOnClickListener(this)


        playButton = findViewById(com.pelbelia.dynamic.R.id.btn_play)
        playLayout = findViewById(com.pelbelia.dynamic.R.id.ll_play)
        timeText = findViewById(com.pelbelia.dynamic.R.id.time)
        progressBar = findViewById(com.pelbelia.dynamic.R.id.progress)
        recordButton = findViewById(com.pelbelia.dynamic.R.id.btn_record)
        recordTip = findViewById(com.pelbelia.dynamic.R.id.record_tip)
        recordLayout = findViewById(com.pelbelia.dynamic.R.id.rl_record)
        deleteButton = findViewById(com.pelbelia.dynamic.R.id.btn_del)
        recordButton!!.setOnClickListener(this)
        deleteButton!!.setOnClickListener(this)
        findViewById<View>(com.pelbelia.dynamic.R.id.ll_play).setOnClickListener(this)
        // Without this max the per-second progress values would not fill the bar at the 60 second
        // limit.
        progressBar!!.max = maxRecordSeconds
        recordText = ResUtils.getLocalizedString(com.pelbelia.dynamic.R.string.click_record)
        pauseText = ResUtils.getLocalizedString(com.pelbelia.dynamic.R.string.click_pause)
        playIcon = mContext.getDrawable(com.pelbelia.dynamic.R.mipmap.voice_play)
        pauseIcon = mContext.getDrawable(com.pelbelia.dynamic.R.mipmap.voice_pause)
        audioRecorder = AudioRecorder.getInstance(mContext)
        // The record button's drawable must be an AnimationDrawable or this cast fails.
        recordAnimation = recordButton!!.drawable as AnimationDrawable
        commitBean = CommitPubDynamicBean()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_skill_auth
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btnPhoto) {
            choosePhoto()
        } else if (id == R.id.up) {
            // Each mode checks its own precondition first: a chosen image path or a finished
            // recording.
            if (authKind == 1) {
                if (imagePath.isNotEmpty()) {
                    uploadImage(v)
                } else ToastUtil.showToast("未上传图片")
            } else {
                if (hasRecording) {
                    uploadVoice(v)
                } else ToastUtil.showToast("未上传语音")
            }

        } else if (id == R.id.ll_play) {
            togglePlayback()
        } else if (id == R.id.btn_record) {
            // Stopping a recording needs no permission check; only starting one asks for
            // RECORD_AUDIO, and a denied request leaves the state unchanged.
            if (recording) {
                toggleRecord()
            } else {
                permissionHelper!!.requestPermissions(object : PermissionCallback<Boolean> {
                    override fun onResult(grantedAllPermissions: Boolean) {
                        if (grantedAllPermissions) {
                            toggleRecord()
                        }
                    }
                }, Manifest.permission.RECORD_AUDIO)
            }
        } else if (id == R.id.btn_del) {
            deleteRecording()
        }
    }
    private fun uploadImage(view:View){
        showLoadingDialog()
        // The submit button stays disabled during the upload and the API call so repeated taps
        // cannot send a second request; every failure path enables it again.
        view.isEnabled = false
        FileUploader.upload(File(imagePath), false) { list, isSuccess ->
            if (isSuccess && !list.isEmpty()) {
                // Only the first uploaded file's URL is used; the voice fields are null and 0 for
                // an image.
                submitAuthRequest(view,list[0].remoteUrl,null,0)
            } else {
                view.isEnabled = true
                dismissLoadingDialog()
                ToastUtil.showToast("上传失败")
            }
        }
    }
    private fun uploadVoice(view:View){
        showLoadingDialog()
        view.isEnabled = false
        FileUploader.upload(getRecordFile(), false) { list, isSuccess ->
            if (isSuccess && !list.isEmpty()) {
                // The clip length is sent in seconds alongside the voice URL, with no image URL.
                submitAuthRequest(view,null,list[0].remoteUrl,recordSeconds)
            } else {
                view.isEnabled = true
                dismissLoadingDialog()
                ToastUtil.showToast("上传失败")
            }
        }
    }
    private fun showLoadingDialog() {
        // A dialog that is already visible is reused rather than stacked.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }
        loadingDialog = DialogUitl.loadingDialog(this)
        loadingDialog!!.show()
    }

    fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
            // Clearing the reference makes the next showLoadingDialog build a new dialog; the
            // isShowing check makes repeated dismiss calls harmless.
            loadingDialog = null
        }
    }
    private fun submitAuthRequest(view: View,imageUrl: String?, voiceUrl: String?,voiceTime:Int) {
        MainApi.submitSkillAuth(dynamicId,imageUrl,voiceUrl,voiceTime, object : HttpCallback() {
            override fun onSuccess(code: Int, msg: String, info: Array<String>) {
                view.isEnabled = true
                dismissLoadingDialog()
                // Only code 0 shows the optional "msg" from the first info entry and closes the
                // screen; other codes leave the user on the form with the button enabled again.
                if (code == 0) {
                    if (info.isNotEmpty()) {
                        val `object` = JSON.parseObject(info[0])
                        val msg = `object`.getString("msg")
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg)
                        }
                    }

                    finish()
                }
            }

            // Also runs on failure, so the button and dialog are restored even when onSuccess is
            // not reached.
            override fun onFinish() {
                super.onFinish()
                view.isEnabled = true
                dismissLoadingDialog()
            }
        })
    }

    private fun choosePhoto() {
        requestPermissions(object : PermissionCallback<Boolean> {
            override fun onResult(grantedAllPermissions: Boolean) {
                if (grantedAllPermissions) {
                    // onActivityResult treats request code 1 as the result of this picker.
                    startForResult(SelectPhotoActivity::class.java, 1, 1)
                }
            }
        })
    }

    private fun requestPermissions(callback: PermissionCallback<Boolean>) {
        // Picking a photo asks for storage, camera and audio permissions together, and the picker
        // opens only if all are granted.
        permissionHelper!!.requestPermissions(callback,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != RESULT_OK) {
            return
        }

        if (requestCode == 1) {
            handlePickedPhoto(intent, requestCode)
        }
    }

    private fun handlePickedPhoto(intent: Intent?, requestCode: Int) {
        // The picker must return a non-null "data" list; only its first path is shown on the photo
        // button and kept for upload.
        val stringArrayList: ArrayList<String> =
                intent!!.getStringArrayListExtra("data")!!

        ImageLoader.load(mContext, stringArrayList[0], findViewById(R.id.btnPhoto))

        imagePath = stringArrayList[0]
    }

    override fun onBackPressed() {
        // Leaving by the back key asks for confirmation whenever commitBean.observerCondition()
        // returns true; confirming the dialog finishes the activity.
        if (commitBean != null && commitBean!!.observerCondition()) {
            showExitConfirm()
            return
        }
        super.onBackPressed()
    }

    private fun showExitConfirm() {
        DialogUitl.showSimpleDialog(this, null, getString(R.string.forgive_edit_tip), true, true
        ) { dialog: Dialog?, content: String? -> finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionHelper!!.release()
        // An upload still running is cancelled so its callback does not touch this destroyed
        // screen.
        if (FileUploader.isUploading) {
            FileUploader.cancel()
        }
        dismissLoadingDialog()
        // Pending ticks are dropped before the recorder and player are released, so no tick can
        // update views afterwards.
        timerHandler.removeCallbacksAndMessages(null)
        if (recording) {
            audioRecorder!!.stop()
            audioRecorder!!.release()
            recording = false
        }
        voicePlayer?.release()
    }

    private fun toggleRecord() {
        // Reset on every call, starting or stopping.
        playedSeconds = 0
        if (!recording) {
            // Each recording gets a new file named after the current time in milliseconds, so
            // earlier clips are not overwritten.
            audioRecorder!!.setOutputFile(AudioFileHelper.createFile(
                    mContext,
                    "audioRecorderEx",
                    System.currentTimeMillis().toString() + ".mp3"))
            recordSeconds = 0
            audioRecorder!!.prepare()
            audioRecorder!!.start()
            recording = true
            pendingSave = true
            timerHandler.sendEmptyMessageDelayed(recordTickMsg, 1000)
            if (recordButton != null) {
                recordAnimation!!.start()
                recordTip!!.text = pauseText
            }
            playLayout?.visibility = View.INVISIBLE
            deleteButton?.visibility = View.INVISIBLE
            hasRecording = false
        } else {
            // A stop request under 3 seconds is rejected with a toast and the recording keeps
            // running with its timer.
            if (recordSeconds < 3) {
                ToastUtil.showToast(ResUtils.getLocalizedString(
                        com.pelbelia.dynamic.R.string.im_record_audio_too_short))
                return
            }
            // The tick is removed before the recorder stops so recordSeconds keeps the final
            // length.
            timerHandler.removeMessages(recordTickMsg)
            audioRecorder!!.stop()
            audioRecorder!!.release()
            recordAnimation!!.stop()
            recordTip!!.text = recordText
            playLayout?.visibility = View.VISIBLE
            deleteButton?.visibility = View.VISIBLE
            hasRecording = true
            recording = false
        }
    }

    private fun togglePlayback() {
        if (playing) {
            playing = false
            recordLayout?.visibility = View.VISIBLE
            deleteButton?.visibility = View.VISIBLE
            voicePlayer?.stop()
            playButton!!.setLeftDrawable(playIcon)
            playButton!!.text = ResUtils.getLocalizedString(com.pelbelia.dynamic.R.string.voice_audition)
            timerHandler.removeMessages(playTickMsg)
        } else {
            // The recorder's output file is copied into recordFile on the first playback after
            // recording.
            if (pendingSave) {
                recordFile = audioRecorder!!.outputFile
                pendingSave = false
            }
            playButton!!.setLeftDrawable(pauseIcon)
            playButton!!.text = ResUtils.getLocalizedString(com.pelbelia.dynamic.R.string.voice_pause)
            recordLayout?.visibility = View.INVISIBLE
            deleteButton?.visibility = View.INVISIBLE
            // The player and its listener are created once and reused; onCompletion restores the
            // controls and resets playedSeconds.
            if (voicePlayer == null) {
                voicePlayer = VoiceMediaPlayerUtil(mContext)
                voicePlayer!!.setListener(object : VoiceMediaPlayerUtil.PlaybackListener {
                    override fun onStart() {}
                    override fun onError() {}
                    override fun onCompletion() {
                        playing = false
                        recordLayout?.visibility = View.VISIBLE
                        deleteButton?.visibility = View.VISIBLE
                        playButton!!.setLeftDrawable(playIcon)
                        playButton!!.text = ResUtils.getLocalizedString(com.pelbelia.dynamic.R.string.voice_audition)
                        timerHandler.removeMessages(playTickMsg)
                        playedSeconds = 0
                    }
                })
            }
            playing = true
            // If the player reports it is already playing it is paused, otherwise the saved clip
            // is played from its path.
            if (voicePlayer!!.isPlaying) {
                voicePlayer!!.pause()
            } else {
                voicePlayer!!.play(recordFile!!.absolutePath)
            }
            timerHandler.sendEmptyMessageDelayed(playTickMsg, 1000)
        }
    }
    /**
     * Used by the voice upload so the file from the latest recording is uploaded even if it was
     * never played.
     */
    private fun getRecordFile(): File {
        if (pendingSave) {
            recordFile = audioRecorder!!.outputFile
            pendingSave = false
        }
        return recordFile!!
    }

    private fun deleteRecording() {
        // Clears the clip state and resets the recorder to the last saved file, then restores the
        // record button, tip and a 0s label.
        recordSeconds = 0
        audioRecorder!!.release()
        audioRecorder!!.reset()
        audioRecorder!!.setOutputFile(recordFile)
        progressBar!!.progress = 0
        recordAnimation!!.stop()
        recordTip!!.text = recordText
        timeText!!.text = java.lang.Long.toString(recordSeconds.toLong()) + "s"
        playLayout?.visibility = View.INVISIBLE
        recordButton?.visibility = View.VISIBLE
        recordTip?.visibility = View.VISIBLE
        hasRecording = false
    }
}
