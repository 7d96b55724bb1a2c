/*
 * Lets the user take a photo or pick an image from storage, optionally crops it to a square with
 * uCrop, and hands the resulting File to an ImagePickCallback. openCamera and openAlbum record
 * whether to crop and then ask for permissions through the inherited ProcessFragment. A grant
 * starts the camera or the picker, and each activity result goes to one of three
 * ActivityResultCallbacks. The camera writes into photoFile, which is then cropped or returned; an
 * album pick is cropped from its Uri or turned into a file path; the crop writes into cropFile,
 * which is returned. A denied permission produces no callback, while a failed activity calls
 * onFailure and shows a toast.
 */
package com.pelbelia.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.R;
import com.pelbelia.common.callback.ImagePickCallback;

import java.io.File;
import java.util.List;

public class ImagePicker extends PermissionHelper {
    private Context context;
    /**
     * Target the camera writes into; it is replaced on each capture and read back by
     * cameraResultCallback.
     */
    private File photoFile;
    /**
     * Destination given to uCrop; cropResultCallback returns this file, not anything read from the
     * result Intent.
     */
    private File cropFile;
    /**
     * Set on each openCamera or openAlbum call and read only when the result arrives. Opening
     * again before a result comes back changes how that earlier result is handled.
     */
    private boolean cropEnabled;
    private ImagePickCallback callback;
    private com.pelbelia.common.callback.ActivityResultCallback cameraResultCallback;
    private com.pelbelia.common.callback.ActivityResultCallback albumResultCallback;
    private com.pelbelia.common.callback.ActivityResultCallback cropResultCallback;
    private String[] cameraPermissions;
    private String[] storagePermissions;
    private com.pelbelia.common.callback.PermissionCallback<Boolean> cameraPermissionCallback;
    private com.pelbelia.common.callback.PermissionCallback<Boolean> storagePermissionCallback;


    public ImagePicker(FragmentActivity activity) {
        super(activity);
        context = activity;
        // The camera also needs storage access because the photo is written to a file in the image
        // cache directory.
        cameraPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        cameraPermissionCallback = new com.pelbelia.common.callback.PermissionCallback<Boolean>() {
            @Override
            public void onResult(Boolean granted) {
                // A denied request ends the flow here; the pick callback gets neither onSuccess
                // nor onFailure.
                if (granted) {
                    startCamera();
                }
            }
        };
        storagePermissionCallback = new com.pelbelia.common.callback.PermissionCallback<Boolean>() {
            @Override
            public void onResult(Boolean granted) {
                if (granted) {
                    startAlbum();
                }
            }
        };
        cameraResultCallback = new com.pelbelia.common.callback.ActivityResultCallback() {
            @Override
            public void onSuccess(Intent result) {
                if (cropEnabled) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                    } else {
                        uri = Uri.fromFile(photoFile);
                    }
                    // getUriForFile throws rather than returning null for a file outside the
                    // provider's paths, so this check guards only against a null from
                    // Uri.fromFile.
                    if (uri != null) {
                        startCrop(uri);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(photoFile);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
                ToastUtil.showToast(R.string.img_camera_cancel);
            }
        };
        albumResultCallback = new com.pelbelia.common.callback.ActivityResultCallback() {
            @Override
            public void onSuccess(Intent result) {
                if (cropEnabled) {
                    // The picker's content Uri is passed to uCrop as it is; there is no file path
                    // lookup on this branch.
                    startCrop(result.getData());
                } else {
                    // Uses uCrop's FileUtils to turn the content Uri into a filesystem path. If
                    // that yields nothing, the callback is not invoked at all.
                    String path = FileUtils.getPath(context, result.getData());
                    if (!TextUtils.isEmpty(path)) {
                        if (callback != null) {
                            callback.onSuccess(new File(path));
                        }
                    }
                }
            }


            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
                ToastUtil.showToast(R.string.img_alumb_cancel);
            }
        };
        cropResultCallback = new com.pelbelia.common.callback.ActivityResultCallback() {
            @Override
            public void onSuccess(Intent result) {
                if (callback != null) {
                    callback.onSuccess(cropFile);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
                ToastUtil.showToast(R.string.img_crop_cancel);
            }
        };
    }

    /**
     * 打开相机
     *
     * @param crop 是否需要裁剪
     */
    public void openCamera(boolean crop) {
        this.cropEnabled = crop;
        requestPermissions(cameraPermissions, cameraPermissionCallback);
    }

    /**
     * Crops by default; the same holds for openAlbum().
     */
    public void openCamera() {
        openCamera(true);
    }

    /**
     * 打开相册
     *
     * @param crop 是否需要裁剪
     */
    public void openAlbum(boolean crop) {
        this.cropEnabled = crop;
        requestPermissions(storagePermissions, storagePermissionCallback);

    }

    public void openAlbum() {
        openAlbum(true);
    }

    private void startCamera() {
        if (callback != null) {
            callback.beforeCamera();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a new file, which cameraResultCallback reads back after the camera
        // returns.
        photoFile = createImageFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
            // The grant flags let the camera app write through the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, cameraResultCallback);
    }

    private File createImageFile() {
        File file = new File(AppConfig.IMAGE_CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named by DateUtils.getCompactTimestamp() with a .png extension; startCrop uses the same
        // method for cropFile.
        return new File(file, DateUtils.getCompactTimestamp() + ".png");
    }

    private void startAlbum() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Before KitKat only ACTION_GET_CONTENT is used. After that, ACTION_OPEN_DOCUMENT is used
        // when some activity resolves it, and ACTION_GET_CONTENT otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            if (isActionSupported(Intent.ACTION_OPEN_DOCUMENT)) {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            } else {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }
        }
        startActivityForResult(intent, albumResultCallback);
    }

    public static boolean isActionSupported(String action) {
        // Checks for any activity matching the bare action with MATCH_DEFAULT_ONLY. A match also
        // shows a fixed toast, whatever action was asked about.
        List<ResolveInfo> infos = CommonAppContext.sInstance.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY);
        boolean supported = infos.size() > 0;
        if (supported) {
            ToastUtil.showToast("包含ACTION_OPEN_DOCUMENT权限");
        }
        return supported;
    }

    private void startCrop(Uri sourceUri) {
        cropFile = createImageFile();
        try {
            Uri destinationUri = Uri.fromFile(cropFile);
            // Returns without calling the pick callback when the fragment or context is missing.
            if (destinationUri == null || processFragment == null || context == null) {
                return;
            }
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(0xff438bf4);//设置工具条颜色
            options.setStatusBarColor(0xff438bf4);//状态栏颜色
            options.setActiveWidgetColor(0xff438bf4);
            Intent intent = UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(400, 400)
                    .withOptions(options)
                    .getIntent(context);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, cropResultCallback);
        } catch (Exception e) {
            try {
                Uri destinationUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cropFile);
                if (destinationUri == null || processFragment == null || context == null) {
                    return;
                }
                Intent intent = UCrop.of(sourceUri, destinationUri)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(400, 400)
                        .getIntent(context);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, cropResultCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public void setCallback(ImagePickCallback callback) {
        this.callback = callback;
    }


    @Override
    public void release() {
        super.release();
        callback = null;
    }

}
