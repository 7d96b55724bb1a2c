/*
 * Shows short centered toasts with a custom layout, throttling repeats: the same message within
 * two seconds of the last shown one is dropped.
 */
package com.pelbelia.common.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.R;

public class ToastUtil {

    private static long lastShownTime;
    private static String lastMessage;
    private static Toast toast = createToast();

    private static Toast createToast() {
        Toast toast = new Toast(CommonAppContext.sInstance);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(CommonAppContext.sInstance);
        View v = inflater.inflate(R.layout.view_toast, null);
        toast.setView(v);
        return toast;
    }

    public static void showToast(int resId) {
        showToast(ResUtils.getLocalizedString(resId));
    }

    /**
     * 短时间显示Toast
     */
    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // Example: "A" at 0 ms shows; "A" again at 1500 ms is dropped; "B" at 1800 ms shows and
        // resets the clock; "B" again at 3900 ms shows because 2100 ms have passed.
        if (curTime - lastShownTime > 2000) {
            lastShownTime = curTime;
            lastMessage = msg;
            toast.setText(msg);
            toast.show();
        } else if (!msg.equals(lastMessage)) {
            lastShownTime = curTime;
            lastMessage = msg;
            // Inside the two-second window a different message gets a newly built Toast instead of
            // reusing the shared one.
            toast = createToast();
            toast.setText(msg);
            toast.show();
        }
    }
}
