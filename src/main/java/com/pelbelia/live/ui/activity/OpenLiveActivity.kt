/*
 * Lets the user fill in a room's cover, title, notice, background, mic mode, visibility and type,
 * then either creates a new room or updates the current one, depending on the "roomSet" intent
 * extra. initView binds the views to one shared OpenLiveCommitBean, which every listener writes
 * into. loadLiveSet then fetches the server settings and prefills both that bean and the controls.
 * confirm validates the bean and calls updateLive or createLive. After a create, populateLiveBean
 * fills the returned LiveBean and requestPermissionsAndStart opens the room once permissions are
 * granted; cover images go from ImagePicker to CoverCallback, which uploads them and stores the
 * remote URL.
 */
package com.pelbelia.live.ui.activity

import android.Manifest
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.cos.xml.utils.StringUtils
import com.pelbelia.common.AppConfig
import com.pelbelia.common.CommonConstants
import com.pelbelia.common.activity.AbsActivity
import com.pelbelia.common.bean.LiveBean
import com.pelbelia.common.callback.ImagePickCallback
import com.pelbelia.common.callback.PermissionCallback
import com.pelbelia.common.custom.DrawableRadioButton
import com.pelbelia.common.custom.ItemDecoration
import com.pelbelia.common.dialog.SelectDialogFragment
import com.pelbelia.common.image.ImageLoader
import com.pelbelia.common.server.observer.HttpBeanObserver
import com.pelbelia.common.server.observer.HttpObserver
import com.pelbelia.common.utils.CallUtil
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.FileUploader
import com.pelbelia.common.utils.ImagePicker
import com.pelbelia.common.utils.PermissionHelper
import com.pelbelia.common.utils.ResUtils
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.im.config.CallStateFlag
import com.pelbelia.live.R
import com.pelbelia.live.adapter.LiveBgAdapter
import com.pelbelia.live.bean.LiveSetInfo
import com.pelbelia.live.bean.LiveTypeBean
import com.pelbelia.live.bean.OpenLiveCommitBean
import com.pelbelia.live.util.LiveTypes
import com.pelbelia.live.api.LiveApi
import org.greenrobot.eventbus.EventBus
import java.io.File

class OpenLiveActivity : AbsActivity() {
    /**
     * These literal toast texts are used by confirm, populateLiveBean and CoverCallback; each
     * validation failure shows one of them and returns before any request is sent.
     */
    private val STR_PLEASE_CLOSE_CHAT_ROOM = "请关闭当前聊天室"
    private val STR_PLEASE_SET_TITLE = "请设置聊天室标题"
    private val STR_PLEASE_SET_NOTICE = "请设置聊天室公告"
    private val STR_PLEASE_SET_BG = "请设置聊天室背景"
    private val STR_PLEASE_SET_COVER = "请设置聊天室封面"
    private val STR_PLEASE_SET_TYPE = "请设置聊天室类型"
    private val STR_CHAT_ROOM_OPEN_FAILED = "聊天室开启失败"
    private var coverImage: ImageView? = null
    private var titleEdit: EditText? = null
    private var noticeEdit: EditText? = null
    private var confirmButton: TextView? = null
    private var liveTypeLayout: ViewGroup? = null
    private var bgRecyclerView: RecyclerView? = null
    private var roomTypeText: TextView? = null
    private var wheatModeGroup: RadioGroup? = null
    private var lineWheatButton: DrawableRadioButton? = null
    private var freeWheatButton: DrawableRadioButton? = null
    private var roomStateGroup: RadioGroup? = null
    private var roomShowButton: DrawableRadioButton? = null
    private var roomHideButton: DrawableRadioButton? = null
    private var permissionHelper: PermissionHelper? = null
    private var bgAdapter: LiveBgAdapter? = null
    /**
     * This is the single form state, created in initView. Title and notice are bound to the
     * EditTexts, the other fields are set by listeners and applyLiveSetInfo, and it is released in
     * finish.
     */
    private var commitBean: OpenLiveCommitBean? = null
    private var imageSelector: ImagePicker? = null
    /**
     * A new dialog is created for each cover upload, and dismissLoadingDialog tolerates it being
     * null or already hidden.
     */
    private var loadingDialog: Dialog? = null
    /**
     * It stays null until loadLiveSet returns, so opening selectLiveType earlier hands the dialog
     * a null list.
     */
    private var liveTypes: List<LiveTypeBean>? = null
    // 1 opens a new room, any other value edits the current room settings
    private var roomSetType: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_open_live
    }

    override fun initView() {
        super.initView()
        // The value defaults to 0 when the extra is missing, and any value other than 1 selects
        // the edit mode.
        roomSetType = intent.getIntExtra("roomSet", 0)
        coverImage = findViewById<View>(R.id.img_cover) as ImageView
        titleEdit = findViewById<View>(R.id.et_title) as EditText
        noticeEdit = findViewById<View>(R.id.et_notice) as EditText
        confirmButton = findViewById<View>(R.id.btn_confirm) as TextView
        liveTypeLayout = findViewById<View>(R.id.btn_live_type) as ViewGroup
        bgRecyclerView = findViewById<View>(R.id.reclyView) as RecyclerView
        roomTypeText = findViewById<View>(R.id.tv_room_type) as TextView
        wheatModeGroup = findViewById<View>(R.id.rg_wheat_mode) as RadioGroup
        lineWheatButton = findViewById<View>(R.id.rb_line_wheat) as DrawableRadioButton
        freeWheatButton = findViewById<View>(R.id.rb_free_wheat) as DrawableRadioButton
        roomStateGroup = findViewById<View>(R.id.rg_room_state) as RadioGroup
        roomShowButton = findViewById<View>(R.id.rb_room_show) as DrawableRadioButton
        roomHideButton = findViewById<View>(R.id.rb_room_hide) as DrawableRadioButton
        // Edit mode retitles the screen and the button and hides the type picker, because only the
        // create branch of confirm checks the type.
        if (roomSetType != 1) {
            setTitleText(ResUtils.getLocalizedString(R.string.open_live_set_change))
            confirmButton!!.text = ResUtils.getLocalizedString(R.string.sure_live_set)
            liveTypeLayout!!.visibility = View.GONE
        } else {
            setTitleText(ResUtils.getLocalizedString(R.string.open_live))
        }
        // The adapter starts without data; setupBgListFromInfo fills it when the settings arrive.
        bgAdapter = LiveBgAdapter(null)
        bgRecyclerView!!.adapter = bgAdapter
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val decoration = ItemDecoration(this, 0, 10f, 0f)
        bgRecyclerView!!.addItemDecoration(decoration)
        bgRecyclerView!!.layoutManager = layoutManager
        commitBean = OpenLiveCommitBean()
        // confirm reads title and notice back through these bound objects with toString, so the
        // typed text reaches the request only through these bindings.
        commitBean!!.getNotice().bind(noticeEdit)
        commitBean!!.getTitle().bind(titleEdit)
        imageSelector = ImagePicker(this)
        imageSelector!!.setCallback(CoverCallback())
        // Selecting a background stores both its id, which confirm validates, and its thumb, which
        // is copied into the LiveBean later.
        bgAdapter!!.setSelectListener(object : LiveBgAdapter.BgSelectListener {
            override fun onBgSelected(bean: LiveSetInfo.LiveBgBean) {
                if (commitBean != null) {
                    commitBean!!.setRoomBgId(bean.getId())
                    commitBean!!.setRoomBg(bean.getThumb())
                }
            }
        })
        // These defaults match the pre-checked buttons: mikeform 0 goes with line mode and is_hide
        // 0 goes with shown. applyLiveSetInfo overrides them only when the server value is 1.
        commitBean!!.setMikeform(0)
        lineWheatButton!!.setChecked(true)
        commitBean!!.setIs_hide(0)
        roomShowButton!!.setChecked(true)
        // The response arrives asynchronously, after the listeners below are attached. When
        // applyLiveSetInfo checks a button, that listener fires and writes the same value the
        // method already stored.
        loadLiveSet()
        // checkedId is ignored and both buttons are read instead; a RadioGroup keeps at most one
        // checked, so mikeform ends as 0 or 1.
        wheatModeGroup!!.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (commitBean != null) {
                if (lineWheatButton!!.isChecked()) {
                    commitBean!!.setMikeform(0)
                }
                if (freeWheatButton!!.isChecked()) {
                    commitBean!!.setMikeform(1)
                }
            }
        })
        roomStateGroup!!.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            if (commitBean != null) {
                if (roomShowButton!!.isChecked()) {
                    commitBean!!.setIs_hide(0)
                }
                if (roomHideButton!!.isChecked()) {
                    commitBean!!.setIs_hide(1)
                }
            }
        })
        permissionHelper = PermissionHelper(this)
    }

    /**
     * bindToLifecycle ties the request to this activity's lifecycle, so the response is not
     * handled against views of a finished screen.
     */
    private fun loadLiveSet() {
        LiveApi.getLiveSet()
            .compose(bindToLifecycle())
            .subscribe(object : HttpObserver<LiveSetInfo>() {
                override fun onNext(info: LiveSetInfo) {
                    // The adapter data must be set first, because applyLiveSetInfo calls
                    // selectById on it to find the saved background.
                    setupBgListFromInfo(info)
                    applyLiveSetInfo(info)
                }
            })
    }

    private fun setupBgListFromInfo(info: LiveSetInfo) {
        bgAdapter!!.setData(info.getCoverList())
        liveTypes = info.getLiveTypeBeanList()
    }

    /**
     * Only meaningful server values are copied in: an empty thumb or a type of 0 leaves cover and
     * type unset, so confirm still asks for them. For example, mikeform 0 keeps line mode, while 1
     * switches to free mode.
     */
    private fun applyLiveSetInfo(info: LiveSetInfo) {
        if (commitBean == null) {
            return
        }
        val thumb = info.getThumb()
        if (!StringUtils.isEmpty(thumb)) {
            commitBean!!.setConver(thumb)
            ImageLoader.load(this, thumb, coverImage)
        }
        val type = info.getType()
        if (type != 0) {
            commitBean!!.setLiveType(type)
            roomTypeText!!.text = LiveTypes.getTypeName(type)
        }
        commitBean!!.getNotice().setData(info.getDes())
        commitBean!!.getTitle().setData(info.getTitle())
        if (info.getMikeform() == 1) {
            commitBean!!.setMikeform(info.getMikeform())
            freeWheatButton!!.setChecked(true)
        }
        if (info.getIs_hide() == 1) {
            commitBean!!.setIs_hide(info.getIs_hide())
            roomHideButton!!.setChecked(true)
        }
        if (bgAdapter != null) {
            // selectById gives -1 when no cover matches the saved id; the bean then has no
            // background id and confirm shows STR_PLEASE_SET_BG.
            val selectedPos = bgAdapter!!.selectById(info.getBgid())
            if (selectedPos != -1) {
                bgRecyclerView!!.scrollToPosition(selectedPos)
                val bean = bgAdapter!!.getSelectedBg()
                commitBean!!.setRoomBgId(bean.getId())
                commitBean!!.setRoomBg(bean.getThumb())
            }
        }
    }

    /**
     * The chooser passes back the string resource id as the tag, so any tag other than the camera
     * one opens the album. The picked file arrives in CoverCallback.
     */
    fun setCover(v: View?) {
        val items = arrayOf(R.string.camera, R.string.alumb)
        DialogUitl.showStringArrayDialog(mContext, items) { text, tag ->
            if (tag == R.string.camera) {
                imageSelector!!.openCamera()
            } else {
                imageSelector!!.openAlbum()
            }
        }
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing()) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Both branches check title, notice, background id and cover in that order and stop at the
     * first missing one. Create also checks the call state first and the type last.
     */
    fun confirm(v: View?) {
        if (roomSetType != 1) {
            // edit room info only
            if (!commitBean!!.fieldNotEmpty(commitBean!!.getTitle().toString())) {
                ToastUtil.showToast(STR_PLEASE_SET_TITLE)
                return
            }
            if (!commitBean!!.fieldNotEmpty(commitBean!!.getNotice().toString())) {
                ToastUtil.showToast(STR_PLEASE_SET_NOTICE)
                return
            }
            if (!commitBean!!.fieldNotEmpty(commitBean!!.getRoomBgId())) {
                ToastUtil.showToast(STR_PLEASE_SET_BG)
                return
            }
            if (!commitBean!!.fieldNotEmpty(commitBean!!.getConver())) {
                ToastUtil.showToast(STR_PLEASE_SET_COVER)
                return
            }
            // On a true result, the edited title, notice, background and mic mode are posted on
            // EventBus as a LiveBean before leaving the screen. A false result keeps the screen
            // open and shows nothing.
            LiveApi.updateLive(commitBean).subscribe(object : HttpObserver<Boolean>() {
                override fun onNext(result: Boolean) {
                    if (result) {
                        val bean = LiveBean()
                        bean.setTitle(commitBean!!.getTitle().toString())
                        bean.setDes(commitBean!!.getNotice().toString())
                        bean.setBg(commitBean!!.getRoomBg())
                        bean.setMikeform(commitBean!!.getMikeform())
                        EventBus.getDefault().post(bean)
                        onBackPressed()
                    }
                }
            })
        } else {
            // Creating a room is refused while CallStateFlag reports a call in progress.
            if (CallStateFlag.isCalling()) {
                ToastUtil.showToast(STR_PLEASE_CLOSE_CHAT_ROOM)
                return
            }
            if (!commitBean!!.fieldNotEmpty(commitBean!!.getTitle().toString())) {
                ToastUtil.showToast(STR_PLEASE_SET_TITLE)
                return
            }
            if (!commitBean!!.fieldNotEmpty(commitBean!!.getNotice().toString())) {
                ToastUtil.showToast(STR_PLEASE_SET_NOTICE)
                return
            }
            if (!commitBean!!.fieldNotEmpty(commitBean!!.getRoomBgId())) {
                ToastUtil.showToast(STR_PLEASE_SET_BG)
                return
            }
            if (!commitBean!!.fieldNotEmpty(commitBean!!.getConver())) {
                ToastUtil.showToast(STR_PLEASE_SET_COVER)
                return
            }
            // A type of 0 means none was chosen: it is the bean's starting value, and
            // applyLiveSetInfo only writes non-zero types.
            if (commitBean!!.getLiveType() == 0) {
                ToastUtil.showToast(STR_PLEASE_SET_TYPE)
                return
            }
            LiveApi.createLive(commitBean).subscribe(object : HttpBeanObserver<LiveBean>(v) {
                override fun onData(bean: LiveBean) {
                    populateLiveBean(bean)
                }
            })
        }
    }

    /**
     * Host fields are filled from the logged-in user and room fields from commitBean. uid and
     * hostuid both come from the same user id, so an empty id makes the check below fail with
     * STR_CHAT_ROOM_OPEN_FAILED.
     */
    private fun populateLiveBean(bean: LiveBean) {
        val config = AppConfig.getInstance()
        val user = config.getUserBean()
        bean.setUid(user.getId())
        bean.setHostuid(user.getId())
        bean.setUser_number(user.getUserNumber())
        bean.setUserNiceName(user.getUserNiceName())
        bean.setAvatar(user.getAvatar())
        bean.setAvatarThumb(user.getAvatarThumb())
        bean.setBg(commitBean!!.getRoomBg())
        bean.setTitle(commitBean!!.getTitle().toString())
        bean.setDes(commitBean!!.getNotice().toString())
        bean.setThumb(commitBean!!.getConver())
        bean.setMikeform(commitBean!!.getMikeform())
        bean.setIs_hide(commitBean!!.getIs_hide())
        bean.setIsCandidate(CommonConstants.IS_CANDIDATE)
        bean.setHostMicStatus(CommonConstants.HOST_MIC_STATUS)
        if (bean.getUid().isNullOrEmpty() || bean.getHostuid().isNullOrEmpty()) {
            ToastUtil.showToast(STR_CHAT_ROOM_OPEN_FAILED)
            return
        }
        requestPermissionsAndStart(bean)
    }

    /**
     * The room opens only if all four permissions are granted; on denial nothing happens and the
     * screen stays open.
     */
    private fun requestPermissionsAndStart(bean: LiveBean) {
        permissionHelper!!.requestPermissions(
            object : PermissionCallback<Boolean> {
                override fun onResult(granted: Boolean) {
                    if (granted) {
                        // The type name is taken before the remap below, so a room of type 4 keeps
                        // the name from getTypeName(4) while its bean type becomes 3.
                        val liveType = commitBean!!.getLiveType()
                        bean.setType(liveType)
                        bean.setTypeName(LiveTypes.getTypeName(liveType))
                        // types 2 and 4 are started as type 3
                        if (commitBean!!.getLiveType() == 2
                            || commitBean!!.getLiveType() == 4
                        ) {
                            bean.setType(3)
                        }
                        // The second argument evaluates to 3, from 1 shl 1 = 2 or 1 shl 0 = 1, and
                        // the third is the type after the remap. finish follows immediately, so
                        // this screen does not stay behind the opened room.
                        CallUtil.openRoom(
                            bean,
                            1 shl 1 or (1 shl 0),
                            bean.getType(),
                            false
                        )
                        finish()
                    }
                }
            },
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * The bindings and the image picker are released whenever the activity finishes, including
     * right after a room is opened.
     */
    override fun finish() {
        super.finish()
        if (commitBean != null) {
            commitBean!!.release()
        }
        if (imageSelector != null) {
            imageSelector!!.release()
        }
    }

    /**
     * The current type is passed as its string form, for example "0" when none is chosen. The
     * picked id is read back with parseInt, so a non-numeric id throws NumberFormatException.
     */
    fun selectLiveType(v: View?) {
        val dialog: SelectDialogFragment<LiveTypeBean> = SelectDialogFragment<LiveTypeBean>()
        dialog.setItems(liveTypes)
        dialog.setSelectedValue(commitBean!!.getLiveType().toString())
        dialog.setCallback(object : SelectDialogFragment.OnSelectListener<LiveTypeBean> {
            override fun onSelect(bean: LiveTypeBean) {
                if (commitBean != null) {
                    commitBean!!.setLiveType(Integer.parseInt(bean.getId()))
                }
                roomTypeText!!.text = bean.getContent()
            }
        })
        dialog.showDialog(getSupportFragmentManager())
    }

    /**
     * The permission helper is released here rather than in finish, so it remains usable until the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (permissionHelper != null) {
            permissionHelper!!.release()
        }
    }

    /**
     * The picked file is shown at once, but commitBean's cover changes only after a successful
     * upload. A failed upload therefore leaves the previous cover URL, or none, while the preview
     * shows the new image.
     */
    private inner class CoverCallback : ImagePickCallback {
        override fun onSuccess(file: File) {
            ImageLoader.loadFile(mContext, file, coverImage)
            loadingDialog = DialogUitl.loadingDialog(mContext)
            loadingDialog!!.show()
            FileUploader.upload(
                file,
                true
            ) { uploadBeans, state ->
                dismissLoadingDialog()
                // Only the first uploaded entry's remote URL is used as the cover.
                if (state && uploadBeans.isNotEmpty()) {
                    commitBean!!.setConver(uploadBeans[0].getRemoteUrl())
                } else {
                    ToastUtil.showToast("上传失败")
                }
            }
        }

        /**
         * Picker failure and cancel are ignored, so the current cover and the preview stay
         * unchanged.
         */
        override fun onFailure() {}

        override fun onCancel() {}
    }
}
