/*
 * Shows a web page inside a WebView and lets that page reach native features through a JavaScript
 * bridge named "family". The target URL comes from the "url" extra and is extended with the
 * language and, here, uid and token. A loading dialog covers the page until progress reaches 100.
 * When the page calls openFile, the user picks the camera or the album, and the chosen file is
 * uploaded. The first remote URL is then handed back to the page's uploadCallBack function. Back
 * navigates the WebView history before closing the activity.
 */
package com.pelbelia.main.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelbelia.common.AppConfig
import com.pelbelia.common.activity.AbsActivity
import com.pelbelia.common.callback.ImagePickCallback
import com.pelbelia.common.upload.UploadBean
import com.pelbelia.common.utils.DialogUitl
import com.pelbelia.common.utils.FileUploader
import com.pelbelia.common.utils.ImagePicker
import com.pelbelia.common.utils.LanguageUtil
import com.pelbelia.common.utils.StringUtil
import com.pelbelia.common.utils.ToastUtil
import com.pelbelia.main.R
import org.json.JSONObject
import java.io.File

class FamilyWebViewActivity : AbsActivity() {

    /**
     * Created in initUploader at the end of initView; showImagePicker relies on that with its
     * non-null assertions.
     */
    private var uploader: ImagePicker? = null
    private var loadingDialog: Dialog? = null

    /**
     * Uses "&" when the URL already has a query and "?" otherwise, so "page" becomes "page?lang=…"
     * and "page?a=1" becomes "page?a=1&lang=…". A null url throws.
     */
    fun buildUrl(url: String?, lang: Boolean): String {
        var urls = if (url!!.contains("?"))
            StringUtil.concat(url, "&lang=", LanguageUtil.getInstance().lang) else
            StringUtil.concat(url, "?lang=", LanguageUtil.getInstance().lang)
        // When the flag is true, uid and token are appended after the lang parameter.
        if (lang) urls = StringUtil.concat(urls, "&uid=", AppConfig.getInstance().uid, "&token=", AppConfig.getInstance().token)
        return urls
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        super.initView()
        showLoading()

        val url = intent.getStringExtra("url")
        findViewById<WebView>(R.id.webView).loadUrl(buildUrl(url, true))
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Every navigation is loaded into this same WebView, and returning true tells the
            // WebView the load was handled here.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view!!.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The activity title follows the page title once each page finishes loading.
                setTitleText(view!!.title)
            }
        }
        // 允许使用javascrip
        val webSettings: WebSettings = findViewById<WebView>(R.id.webView).getSettings()
        webSettings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webView).addJavascriptInterface(FamilyJsBridge(), "family")
        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The dialog shown at the start of initView is dismissed only when progress
                // reports 100.
                if (newProgress == 100) {
                    dismissLoading()
                }
            }
        }
        initUploader()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_family_web_view
    }

    private inner class FamilyJsBridge {

        /**
         * JavascriptInterface methods are invoked on a WebView background thread, not the UI
         * thread.
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        fun logout() {
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        fun goUser() {
            finish()
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        fun openFile() {
            // The dialog must be shown from the UI thread, so the call is posted there.
            runOnUiThread { showImagePicker() }
        }

    }

    private fun showImagePicker() {
        DialogUitl.showStringArrayDialog(mContext, arrayOf(R.string.camera, R.string.alumb), object : DialogUitl.OnItemSelectedListener {
            override fun onItemSelected(label: String?, selected: Int) {
                // The selection is compared with the camera string resource id; any other choice
                // opens the album.
                if (selected == R.string.camera) {
                    uploader!!.openCamera()
                } else {
                    uploader!!.openAlbum()
                }
            }

        })
    }

    private fun initUploader() {
        uploader = ImagePicker(this)
        uploader!!.setCallback(FileChooseCallback(this))
    }

    /**
     * Holds the activity so the upload result can be pushed back into its WebView.
     */
    class FileChooseCallback(private val activity: FamilyWebViewActivity) : ImagePickCallback {
        override fun beforeCamera() {
        }

        override fun onSuccess(file: File) {
            // Only the first uploaded bean's remote URL is sent to the page; an empty list counts
            // as failure.
            FileUploader.upload(file, true) { beans: List<UploadBean>, success: Boolean ->
                if (success && beans.isNotEmpty()) {
                    // evaluateJavascript must run on the UI thread, so the call is posted there
                    // from the upload callback.
                    activity.runOnUiThread(Runnable {
                        // the url is passed as a quoted JS string literal
                        activity.findViewById<WebView>(R.id.webView).evaluateJavascript("javascript:uploadCallBack(" + JSONObject.quote(beans[0].remoteUrl) + ")", NoopValueCallback())
                    })
                } else {
                    ToastUtil.showToast("上传失败")
                }
            }
        }

        override fun onFinish() {
        }

    }

    /**
     * The value returned by the page script is ignored.
     */
    private class NoopValueCallback : ValueCallback<String?> {
        override fun onReceiveValue(value: String?) {}
    }

    private fun dismissLoading() {
        // The reference is cleared only when the dialog was showing and got dismissed; a dialog
        // that is not showing is kept.
        if (null != loadingDialog) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
                loadingDialog = null
            }
        }
    }

    private fun showLoading() {
        // The null check keeps repeated calls from stacking a second dialog.
        if (null == loadingDialog) {
            loadingDialog = DialogUitl.loadingDialog(mContext)
            loadingDialog!!.show()
        }
    }

    protected fun canGoBack(): Boolean {
        // Returns false when the layout has no WebView, so onBackPressed then just finishes.
        return if (findViewById<WebView>(R.id.webView) == null) false else findViewById<WebView>(R.id.webView).canGoBack()
    }

    override fun onBackPressed() {
        if (this.canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            finish()
        }
    }
}
