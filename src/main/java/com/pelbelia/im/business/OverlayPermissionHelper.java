/*
 * Checks and requests the permission to draw overlay windows, and builds window parameters for a
 * floating view. The constructor adds a headless SysPermisssonFragment to the given activity.
 * requestOverlayPermission checks the grant on Android M and later and can show a prompt dialog.
 * After the user confirms, it opens the system overlay settings through that fragment, passing it
 * the Rx emitter. createOverlayParams is independent and picks a window type by SDK level and
 * device maker.
 */
package com.pelbelia.im.business;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.pelbelia.common.utils.DialogUitl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class OverlayPermissionHelper {

    /**
     * Headless fragment added in the constructor; openOverlaySettings launches the settings screen
     * through it and hands it the emitter.
     */
    private SysPermisssonFragment permissionFragment;
    /**
     * Activity captured at construction; hasOverlayPermission checks against it, while
     * requestOverlayPermission uses its own context argument for the dialog.
     */
    private Context context;

    public OverlayPermissionHelper(FragmentActivity context){
        this.context = context;
        permissionFragment = new SysPermisssonFragment();
        // Added under the tag "ProcessFragment" with commit(), which schedules the transaction and
        // does not run it at once.
        context.getSupportFragmentManager().beginTransaction().
                add(permissionFragment,"ProcessFragment").commit();
    }

    public WindowManager.LayoutParams createOverlayParams(int x,int y){
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // LEFT|CENTER_VERTICAL makes x an offset from the left edge and y an offset from the
        // vertical centre, so (0, 0) places the window at the left edge, midway down the screen.
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Resets the flags, replacing the constructor's value; FLAG_WATCH_OUTSIDE_TOUCH reports
        // touches outside the window, and FLAG_LAYOUT_NO_LIMITS allows positions beyond the screen
        // bounds.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // Default type, overwritten by every branch below.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;

        // Android O and later use TYPE_APPLICATION_OVERLAY; below that, an "oppo" brand or a
        // "Xiaomi" manufacturer gets TYPE_PHONE and other devices get TYPE_TOAST, with the same
        // choice on both sides of M.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (Build.BRAND.equalsIgnoreCase("oppo") ||"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }else {
            if (Build.BRAND.equalsIgnoreCase("oppo") || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        return layoutParams;
    }


    /**
     *   权限请求
     */
    public Observable<Boolean> requestOverlayPermission(Context context, boolean isRequest){
        // Emits true below M, where no runtime grant exists, and the current grant when it is
        // already held or isRequest is false; otherwise it emits the result of the dialog and
        // settings flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               boolean hasPermissions = hasOverlayPermission();
               if (!hasPermissions&&isRequest){
                  // The settings screen opens only after the user confirms the dialog; a
                  // cancelled dialog emits false, which is passed on without opening settings.
                  return  requestPermissionDialog(context).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                       @Override
                       public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                           if (!aBoolean) {
                               return Observable.just(false);
                           }
                           return openOverlaySettings();
                       }
                   });
               }else {
                   return  Observable.just(hasPermissions);
               }
        }else {
            return Observable.just(true);
        }
    }

    /**
     *   是否有权限
     */
    public boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Uses the constructor's activity, not a passed-in context.
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }

    /**
     *   shwo Dialog
     */

    private Observable<Boolean> requestPermissionDialog(Context context){
        // Cold Observable: each subscription shows a new dialog, and a confirm click emits true
        // without completing.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                showPermissionDialog(context,emitter);
            }
        });
    }

    /**
     *   显示提示框
     */
    private void showPermissionDialog(Context context,ObservableEmitter<Boolean> emitter){
        // The confirm button emits true; cancelling the dialog emits false and completes.
        Dialog dialog = new DialogUitl.Builder(context)
                .setTitle("")
                .setContent("你的手机没有授权浮窗权限,最小化无法正常使用")
                .setCancelable(true)
                .setBackgroundDimEnabled(true)
                .setCancelString("@GONE")
                .setConfirmString("开启")
                .setClickCallback(new DialogUitl.DialogCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        emitter.onNext(true);
                    }
                })
                .build();

        // setCancelable(true) lets the back key cancel the dialog, which runs the listener below.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        });
        dialog.show();
    }

    /**
     *   开启设定页
     */

    public Observable<Boolean> openOverlaySettings() {
        // The Observable is created lazily, so the settings screen opens once per subscription;
        // what it emits, and when, is left to the fragment's startActionForResult.
        if(permissionFragment!=null) {
            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    permissionFragment.startActionForResult(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,emitter);
                }
            });
        }else {
            return null;
        }
    }
}
