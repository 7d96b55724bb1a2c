/*
 * Shows a photo album for either another user or the current user, depending on the "touid" extra.
 * On the user's own album, the upload button starts a chain of steps: a permission request, a
 * photo-selection screen started with request code 1, an upload of the returned local paths
 * through FileUploader, and then MainApi.savePhotos with the resulting remote URLs, which reloads
 * the list on success. A loading dialog held in a field spans both the upload and the save. The
 * list reloads on every onStart, and tapping an item opens the gallery at that position.
 */
package com.pelbelia.main.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelbelia.common.AppConfig
import com.pelbelia.common.activity.AbsActivity
import com.pelbelia.common.bean.PhotoBean
import com.pelbelia.common.callback.PermissionCallback
import com.pelbelia.common.server.observer.HttpObserver
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.FileUploader
import com.pelbelia.common.utils.ListUtils
import com.pelbelia.common.utils.PermissionHelper
import com.pelbelia.common.utils.ResUtils
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.main.R
import com.pelbelia.main.http.MainApi
import com.pelbelia.main.views.PhotoListView
import java.io.File

/**
 * 我的相册页面
 */
class MyPhotoActivity : AbsActivity(), View.OnClickListener {
    
    /**
     * Set on both branches of initView; later methods dereference it with !!, so they rely on
     * initView having run first.
     */
    private var photolist: PhotoListView? = null
    private var permissionManager: PermissionHelper? = null
    /**
     * Shared by uploadFiles and the save observer; each upload replaces it with a new loading
     * dialog.
     */
    private var dialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_photo
    }

    override fun initView() {
        super.initView()
        val otherUserId = intent.getStringExtra("touid")
        
        // The album counts as another user's only when touid is non-null, non-empty and differs
        // from the current uid. For example, a touid equal to the user's own uid takes the else
        // branch and gets the upload button.
        if (otherUserId != null && "" != otherUserId && otherUserId != AppConfig.getInstance().uid) {
            setTitleText(getString(R.string.album))
            photolist = PhotoListView(this, findViewById<View>(R.id.container) as ViewGroup, otherUserId)
            photolist!!.setEmptyTip(ResUtils.getLocalizedString(R.string.no_photo_tip))
        } else {
            setTitleText(getString(R.string.my_photo))
            photolist = PhotoListView(this, findViewById<View>(R.id.container) as ViewGroup)
            photolist!!.setEmptyTip(ResUtils.getLocalizedString(R.string.no_update_photo))
            
            // The upload button exists only on the user's own album; onClick routes its taps by
            // the id tv_right_title.
            val rightBtn = setRightTitle(getString(R.string.upload))
            rightBtn.setTextColor(resources.getColor(R.color.global))
            rightBtn.setOnClickListener(this)
        }
        
        permissionManager = PermissionHelper(this)
        // The clicked position is passed on unchanged as the start index of the gallery.
        photolist!!.setOnItemClickListner(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?,view: View?, position: Int){
                showPhotoGallery(position) }
        })
        photolist!!.addToParent()
    }

    
    /**
     * Runs each time the screen becomes visible again, so changes made in the gallery or by an
     * upload show up.
     */
    override fun onStart() {
        super.onStart()
        photolist!!.loadData()
    }

    private fun showPhotoGallery(position: Int) {
        // Any exception, such as the list failing the ArrayList cast, is printed and swallowed, so
        // the gallery simply does not open.
        try {
            val photos = photolist!!.getPhotoList()
            AlbumGalleryActivity.startEditable(this, photos as ArrayList<PhotoBean?>, position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_right_title -> checkPermissionAndSelect()
            else -> {}
        }
    }

    private fun checkPermissionAndSelect() {
        // Selection starts only when the callback reports true; a denial does nothing.
        permissionManager!!.requestPermissions(object :PermissionCallback<Boolean>{
            override fun onResult(result: Boolean){

                if (result) {
                    startSelectPhoto()
                }
            }
        },  Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO)
    }

    private fun startSelectPhoto() {
        // Request code 1 is what onActivityResult checks for.
        startActivityForResult(Intent().setClassName(this, "com.pelbelia.dynamic.ui.activity.SelectPhotoActivity"), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled selections and other request codes are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            handleSelectedPhotos(data)
        }
    }

    private fun handleSelectedPhotos(data: Intent?) {
        // The result is a list of local path strings under the "data" extra; an empty list uploads
        // nothing.
        val selectedPhotos: MutableList<String> = data!!.getStringArrayListExtra("data")!!
        if (ListUtils.isNotEmpty(selectedPhotos)) {
            uploadFiles(selectedPhotos)
        }
    }

    private fun uploadFiles(files: MutableList<String>) {
        dialog = DialogUitl.loadingDialog(this)
        dialog!!.show()
        
        // Each local file is keyed to a newly generated remote name; because File compares by
        // path, a path selected twice becomes one entry.
        val files2Upload = mutableMapOf<File, String>()
        for (file in files) {
            files2Upload[File(file)] = FileUploader.generateFileName()
        }
        
        // On failure the loading dialog is closed here; otherwise the save request dismisses it.
        FileUploader.upload(files2Upload, true) { beans, success ->
            if (success && beans.isNotEmpty()) {
                // Only each bean's remoteUrl is passed on to be saved.
                saveUserPhotos(beans.map { it.remoteUrl })
            } else {
                dialog?.dismiss()
                ToastUtil.showToast("上传失败")
            }
        }
    }

    private fun saveUserPhotos(urls: List<String?>) {
        Log.v("123",ListUtils.listToString(urls))
        // All URLs are sent as one string joined by ListUtils.listToString.
        MainApi.savePhotos(ListUtils.listToString(urls)).
        compose(bindToLifecycle()).
        subscribe(object :HttpObserver<Any>(){
            override fun onNext(t: Any){
                // The response is cast to Boolean; the list reloads only when it is true.
                onResult(t as Boolean)

            }
            private fun onResult(result: Boolean){
                if (result) photolist!!.loadData()
            }
            // The dialog closes on completion or on error.
            override fun onError(e: Throwable) {
                super.onError(e)
                dialog?.dismiss()
            }
            override fun onComplete() {
                super.onComplete()
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
        } )

    }
}
