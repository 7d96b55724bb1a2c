/*
 * Lets the user file an appeal against the order passed in the intent extra "data". The screen
 * shows the order's skill thumbnail, name, time and price, and loads the appeal reasons from the
 * server. The user picks a reason in a selection dialog, writes a remark and picks a proof image
 * from the camera or the album. Three fields carry this input to submit: selectedReason is set by
 * the dialog, certFile by the picker callback, and certUrl by the upload callback. Submit first
 * uploads the image and sends the appeal only once a remote URL comes back.
 */
package com.pelbelia.main.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbelia.common.activity.AbsActivity
import com.pelbelia.common.callback.ImagePickCallback
import com.pelbelia.common.http.HttpCallback
import com.pelbelia.common.image.ImageLoader
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.FileUploader
import com.pelbelia.common.utils.ImagePicker
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.main.R
import com.pelbelia.main.bean.Order
import com.pelbelia.main.bean.RefuseReason
import com.pelbelia.main.http.MainApi
import com.pelbelia.main.dialog.SelectDialogFragment
import java.io.File
import java.util.Arrays

class AppealActivity : AbsActivity(), View.OnClickListener {

    private var remarkEdit: EditText? = null
    private var reasonText: TextView? = null
    private var skillIcon: ImageView? = null
    private var photoPicker: ImagePicker? = null
    private var order: Order? = null
    private var uploadDialog: Dialog? = null
    private var certFile: File? = null
    private var certUrl: String? = null
    /**
     * Starts empty so the reason dialog can open before the server replies. A successful load
     * replaces the whole list.
     */
    private var refuseReasons: List<RefuseReason> = RefuseReasonList()
    /**
     * Holds the chosen reason's content text. Empty means nothing is chosen, which blocks submit,
     * and the value is also handed to the dialog as its selected key.
     */
    private var selectedReason: String = ""
    private val placeholder = ""

    override fun getLayoutId(): Int = R.layout.activity_appeal

    override fun initView() {
        super.initView()
        setTitle("申诉")

        // The order must be present, because every later order!! access throws if this extra is
        // missing.
        order = intent.getSerializableExtra("data") as Order?

        remarkEdit = findViewById(R.id.remarket)
        reasonText = findViewById(R.id.reasontv)
        skillIcon = findViewById(R.id.skillicon)

        // 设置监听
        findViewById<RelativeLayout>(R.id.reasonrl).setOnClickListener(this)
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<ImageView>(R.id.pin).setOnClickListener(this)

        // 加载申诉原因
        loadRefuseReasons()

        // 显示订单信息
        ImageLoader.load(mContext, order!!.skill_thumb, skillIcon)
        findViewById<TextView>(R.id.skillname).text = order!!.skill_name
        findViewById<TextView>(R.id.time).text = order!!.svctm
        // Price is the order total plus a fixed suffix, so a total of 10 displays as "10币/局".
        findViewById<TextView>(R.id.count).text = "${order!!.total}币/局"

        // 初始化图片选择器
        initPhotoPicker()
    }


    private fun loadRefuseReasons() {
        MainApi.getRefuseReasons(object : HttpCallback() {
            override fun onSuccess(code: Int, msg: String, info: Array<out String>) {
                if (code == 0) {
                    val gson = Gson()
                    // Arrays.toString wraps the elements in brackets and joins them with ", ".
                    // Elements {"content":"a"} and {"content":"b"} therefore become
                    // [{"content":"a"}, {"content":"b"}], which Gson parses as a list. On a
                    // nonzero code the previous list is kept.
                    refuseReasons = gson.fromJson(Arrays.toString(info), object : TypeToken<ArrayList<RefuseReason>>() {}.type)
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.reasonrl -> {
                showReasonDialog()
            }

            R.id.pin -> {
                showPhotoChooser()
            }

            R.id.submit -> {
                // Checks run as reason, remark, then image. The first missing item shows its toast
                // and returns, so no upload starts.
                if (TextUtils.isEmpty(selectedReason)) {
                    ToastUtil.showToast("请选择申诉原因")
                    return
                }
                if (TextUtils.isEmpty(remarkEdit!!.text)) {
                    ToastUtil.showToast("请填写申诉说明")
                    return
                }
                if (certFile == null) {
                    ToastUtil.showToast("请上传凭证")
                    return
                }

                // 上传图片
                FileUploader.upload(certFile, true) { fileList, code ->
                    uploadDialog?.dismiss()
                    // Only a successful upload that returned at least one file leads to the
                    // appeal, and only the first entry's URL is used.
                    if (code && fileList.isNotEmpty()) {
                        certUrl = fileList[0].remoteUrl
                        submitAppealRequest()
                    } else {
                        ToastUtil.showToast("上传失败")
                    }
                }
            }
        }
    }

    // 提交申诉请求
    private fun submitAppealRequest() {
        // Sends the order id, the reason text, the remark text and the uploaded image URL.
        MainApi.appeal(
            order!!.id,
            selectedReason,
            remarkEdit!!.text.toString(),
            certUrl,
            object : HttpCallback() {
                override fun onSuccess(code: Int, msg: String, info: Array<out String>) {
                    if (code == 0) {
                        // Code 0 returns result 200 to the caller and closes the screen. The
                        // server message is shown as a toast for every code.
                        setResult(200)
                        finish()
                    }
                    ToastUtil.showToast(msg)
                }
            }
        )
    }

    // 显示申诉原因选择弹窗
    fun showReasonDialog() {
        // A new dialog is built on each tap and given the current list, so reasons that arrive
        // after an earlier tap are used the next time it opens.
        val dialog = SelectDialogFragment<RefuseReason>()

        dialog.setItems(refuseReasons)
        dialog.setSelectedKey(selectedReason)
        dialog.setOnSelectListener(object : SelectDialogFragment.OnSelectListener<RefuseReason> {
            override fun onSelected(item: RefuseReason) {
                // Stores the reason's content, not the object, and mirrors it into the label.
                selectedReason = item.content
                reasonText!!.text = selectedReason
            }
        })
        dialog.showDialog(supportFragmentManager)
    }

    // 拍照与相册选择器初始化
    private fun initPhotoPicker() {
        photoPicker = ImagePicker(this)
        photoPicker!!.setCallback(object : ImagePickCallback {
            fun onPickStart() {}

            override fun onFinish() {}

            override fun onSuccess(file: File) {
                // A new pick replaces any earlier file and is previewed in the same image view
                // that opens the chooser.
                certFile = file
                ImageLoader.loadFile(mContext, file, findViewById(R.id.pin))
            }
        })
    }

    // 弹出选择拍照或相册
    private fun showPhotoChooser() {
        // Whichever source is chosen, the resulting image reaches certFile through the callback
        // set in initPhotoPicker.
        DialogUitl.showStringArrayDialog(mContext, arrayOf(R.string.camera, R.string.alumb), object : DialogUitl.OnItemSelectedListener {
            override fun onItemSelected(item: String?, position: Int) {
                if (position == R.string.camera) {
                    photoPicker!!.openCamera()
                } else {
                    photoPicker!!.openAlbum()
                }
            }

        })
    }
}
