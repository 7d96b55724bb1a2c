/*
 * Keeps one upload at a time in process-wide state: start puts a fresh UploadQnImpl in engine,
 * asks the server for a token, then hands the beans to that engine and adds remote URLs to what
 * comes back. Every way out goes through finish, which calls back only while engine is still the
 * instance its own upload created. The identity check runs both when the token arrives and when
 * the upload result arrives, so cancel or a newer start silences an older upload at either stage.
 */
package com.pelbelia.common.utils

import com.alibaba.fastjson.JSON
import com.pelbelia.common.AppConfig
import com.pelbelia.common.CommonAppContext
import com.pelbelia.common.http.HttpCallback
import com.pelbelia.common.http.HttpUtil
import com.pelbelia.common.upload.UploadBean
import com.pelbelia.common.upload.UploadQnImpl
import java.io.File
import java.net.URI

/**
 * The app's upload service: asks the server for an upload token, sends the files through
 * UploadQnImpl (Qiniu) and hands back all the beans, each uploaded one with its remote URL. With
 * compress on, images are compressed first and the sent files deleted afterwards. One upload at a
 * time: a new one or cancel() drops the callback of the one before.
 */
class FileUploader {
    companion object Uploader {
        /**
         * Beans of the latest start. Only isEmpty reads it, and clear swaps it for an empty list
         * without touching a running upload, which keeps its own reference.
         */
        private var items: MutableList<UploadBean> = ArrayList()
        /**
         * The running upload's engine, used as its identity; null when no upload is running.
         */
        private var engine: UploadQnImpl? = null

        /** From the start of an upload until its callback. */
        var isUploading = false
            private set

        /** Whether the uploader holds no files. */
        val isEmpty: Boolean
            get() = items.isEmpty()

        fun generateFileName(): String = StringUtil.generateFileName()

        /** What a file of an upload map is: an image or a video. */
        fun imageType(): String = "image"

        fun videoType(): String = "video"

        /** The kind of a file added to an upload without one. */
        fun defaultType(): String = "file"

        /** Uploads the map's files, in its order (the names are given by the upload itself). */
        fun upload(files: Map<File, String>, compress: Boolean, callback: (List<UploadBean>, Boolean) -> Unit) {
            // Only the keys are used: the kind strings in the map's values are dropped, so each
            // bean is built from its File alone.
            start(files.keys.map { UploadBean(it) }, compress, callback)
        }

        fun upload(file: File?, compress: Boolean, callback: (List<UploadBean>, Boolean) -> Unit) {
            start(listOf(UploadBean(file)), compress, callback)
        }

        fun cancel() {
            // Clearing engine makes the pending token reply or upload result fail the identity
            // check, so its callback never runs; nothing here stops the request itself, and items
            // stays as it was.
            engine = null
            isUploading = false
        }

        fun clear() {
            items = ArrayList()
        }

        private fun start(beans: List<UploadBean>, compress: Boolean, callback: (List<UploadBean>, Boolean) -> Unit) {
            // A copy, so later changes to the caller's list don't reach the upload.
            val list = beans.toMutableList()
            val upload = UploadQnImpl(CommonAppContext.sInstance)
            items = list
            engine = upload
            // engine is set before the token request so that its reply can be matched to this
            // upload.
            isUploading = true
            HttpUtil.getQiniuToken(object : HttpCallback() {
                override fun onSuccess(code: Int, msg: String?, info: Array<String>) {
                    if (engine !== upload) {
                        return
                    }
                    // A nonzero code or an empty info array ends the upload as failed, handing
                    // back the beans unsent.
                    if (code != 0 || info.isEmpty()) {
                        finish(upload, list, false, callback)
                        return
                    }
                    val reply = JSON.parseObject(info[0])
                    // The server's addresses may be relative to the API host.
                    val host = URI.create(AppConfig.HOST)
                    val domain = host.resolve(reply.getString("domain")).toString()
                    val uploadUrl = host.resolve(reply.getString("upload")).toString()
                    upload.upload(list, reply.getString("token"), uploadUrl, compress) { done, success ->
                        if (success) {
                            // Plain concatenation adds no separator between domain and key; beans
                            // without a key get no remoteUrl, and on failure none is set.
                            done.filter { it.key != null }.forEach { it.remoteUrl = domain + it.key }
                        }
                        finish(upload, done, success, callback)
                    }
                }

                override fun onError() {
                    finish(upload, list, false, callback)
                }
            })
        }

        private fun finish(upload: UploadQnImpl, list: List<UploadBean>, success: Boolean, callback: (List<UploadBean>, Boolean) -> Unit) {
            if (engine !== upload) {
                return
            }
            // engine and isUploading are cleared before the callback, so a callback that starts a
            // new upload keeps its own engine instead of having it wiped.
            engine = null
            isUploading = false
            callback(list, success)
        }
    }
}
