/*
 * Supplies device identifiers and a date stamp, caching them through the registered
 * StorageProvider under fixed keys so that a stored value short-circuits later calls. getImei and
 * getTrueImei need READ_PHONE_STATE and read TelephonyManager.getDeviceId. getImei falls back to a
 * generated timestamp-plus-random id, getTrueImei never generates one, and getLocalImei always
 * generates one. Without a provider nothing persists, and each call recomputes its value.
 */
package com.sh.sdk.shareinstall.core.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.sh.sdk.shareinstall.core.storage.StorageProvider;
import com.sh.sdk.shareinstall.core.storage.StorageProviderHolder;
import com.sh.sdk.shareinstall.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements ConsentChecker without defining isPrivacyAllowed, so subclasses supply it; the id
 * helpers are static and need no instance.
 */
public abstract class DeviceInfo implements ConsentChecker {

    /**
     * Only the generated fallback is written back, so a valid device id is fetched from
     * TelephonyManager again on every call. The method returns "" when the context check or the
     * permission check fails.
     */
    public static String getImei(Context context) {
        if (!CommonUtils.isNull(context) && hasPhonePermission(context)) {
            String imei = getStored(context, "sp_imei", null);
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            } else {
                try {
                    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    // An exception or a null device id leaves imei empty, which isValidImei
                    // rejects, so control goes to the fallback.
                    imei = !CommonUtils.isNull(tm) ? tm.getDeviceId() : "";
                } catch (Exception ignored) {
                }

                // Fall back to a timestamp-based id when no usable device id is available
                if (!isValidImei(imei)) {
                    // Example: a clock of 1234567 ms and Math.random of 0.5 give 450 + 100, so the
                    // id is 1234567550. The suffix is always three digits, from 100 to 999.
                    imei = new StringBuffer().append(System.currentTimeMillis()).append((int)(Math.random() * 900.0)  + 100).toString();
                    putStored(context, "sp_imei", imei);
                }

                return imei;
            }
        } else {
            return "";
        }
    }

    // Rejects ids shorter than 3 characters or made of a single repeated character
    private static boolean isValidImei(String imei) {
        boolean upperCns = false;
        if (!TextUtils.isEmpty(imei) && imei.length() >= 3) {
            int upperCns1 = 0;

            for(int i = 0; i < imei.length() - 1; ++i) {
                if (imei.charAt(i) == imei.charAt(i + 1)) {
                    ++upperCns1;
                }
            }

            // Example: 1111 has 3 equal neighbour pairs, equal to its length minus one, so it
            // fails; 1121 has 2 and passes.
            return upperCns1 != imei.length() - 1;
        } else {
            return upperCns;
        }
    }

    /**
     * A valid device id is cached under its own key, an invalid non-empty one is returned without
     * being cached, and null or empty yields "". Both catch blocks run the same store-and-return
     * steps as the normal path.
     */
    public static String getTrueImei(Context context) {
        if (!CommonUtils.isNull(context) && hasPhonePermission(context)) {
            String imei = getStored(context, "sp_si_true_imei", "");
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            } else {
                try {
                    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    imei = CommonUtils.isNull(tm) ? "" : tm.getDeviceId();
                } catch (Exception ignored) {
                    if (isValidImei(imei)) {
                        putStored(context, "sp_si_true_imei", imei);
                    }

                    if (TextUtils.isEmpty(imei)) {
                        return "";
                    }

                    return imei;
                } catch (Throwable ignoredError) {
                    if (isValidImei(imei)) {
                        putStored(context, "sp_si_true_imei", imei);
                    }

                    if (TextUtils.isEmpty(imei)) {
                        return "";
                    }

                    return imei;
                }

                if (isValidImei(imei)) {
                    putStored(context, "sp_si_true_imei", imei);
                }

                if (TextUtils.isEmpty(imei)) {
                    return "";
                }

                return imei;
            }
        } else {
            return "";
        }
    }

    /**
     * Skips the telephony read and the permission check, so it returns an id even when getImei
     * would return "".
     */
    public static String getLocalImei(Context context) {
        String imei = getStored(context, "sp_si_local_imei", "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        } else {
            imei = new StringBuffer().append(System.currentTimeMillis()).append((int)(Math.random() * 900.0) + 100).toString();
            putStored(context, "sp_si_local_imei", imei);
            return imei;
        }
    }

    /**
     * Caches the yyMMdd stamp of the first call, taken in the default time zone, so later calls
     * keep returning that first day rather than today.
     */
    public static String getDateQid(Context context) {
        if (CommonUtils.isNull(context)) {
            return "";
        } else {
            String dateQid = getStored(context, "sp_si_appqid_date", "");
            if (!CommonUtils.isNullOrBlank(dateQid)) {
                return dateQid;
            } else {
                long now = System.currentTimeMillis();
                if (0 == 0) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
                    Date d1 = new Date(now);
                    dateQid = dateFormat.format(d1);
                }

                putStored(context, "sp_si_appqid_date", dateQid);
                return dateQid;
            }
        }
    }

    private static String getStored(Context context, String key, String defaultVal) {
        StorageProvider provider = StorageProviderHolder.getInstance().getProvider();
        return CommonUtils.isNull(provider) ? defaultVal : provider.getString(context, key, defaultVal);
    }

    private static void putStored(Context context, String key, String value) {
        StorageProvider provider = StorageProviderHolder.getInstance().getProvider();
        if (!CommonUtils.isNull(provider)) {
            provider.putString(context, key, value);
        }

    }

    /**
     * Targets below API 23 go through PermissionChecker, which also honours app-ops denials, while
     * newer targets use ContextCompat; 0 means PERMISSION_GRANTED.
     */
    private static boolean hasPhonePermission(Context context) {
        if (CommonUtils.isNull(context)) {
            return true;
        } else {
            context = context.getApplicationContext();
            if (!CommonUtils.isNull(context) && !TextUtils.isEmpty("android.permission.READ_PHONE_STATE")) {
                if (context.getApplicationInfo().targetSdkVersion < 23) {
                    return PermissionChecker.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0;
                } else {
                    return ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0;
                }
            } else {
                return false;
            }
        }
    }
}
