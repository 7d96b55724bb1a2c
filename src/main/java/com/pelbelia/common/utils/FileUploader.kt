package com.pelbelia.common.utils

import com.pelbelia.common.upload.UploadBean
import java.io.File
import java.util.UUID

/**
 * The app's upload service (the smallest form: the upload itself comes with the upload issue;
 * until then every upload reports failure with the files it was given).
 */
class FileUploader {
    companion object Uploader {
        fun generateFileName(): String = UUID.randomUUID().toString().replace("-", "")

        fun upload(files: Map<File, String>, compress: Boolean, callback: (List<UploadBean>, Boolean) -> Unit) {
            callback(files.keys.map { UploadBean(it) }, false)
        }

        fun upload(file: File?, compress: Boolean, callback: (List<UploadBean>, Boolean) -> Unit) {
            callback(listOf(UploadBean(file)), false)
        }
    }
}
