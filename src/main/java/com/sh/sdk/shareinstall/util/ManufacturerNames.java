/*
 * Singleton lookup table that maps lower-case manufacturer keys to Chinese display names for the
 * current device's brand. The table is filled once in the private constructor and only read
 * afterwards. getBrandName lower-cases Build.MANUFACTURER before the lookup, so a value that
 * differs from a key only in letter case still matches. An empty value, or one not in the table,
 * gets the fallback name.
 */
package com.sh.sdk.shareinstall.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ManufacturerNames {

    private Map<String, String> brandNames;

    /**
     * Holder-class idiom: INSTANCE is built when getInstance first touches this class, and JVM
     * class initialization makes that happen once, even across threads.
     */
    private static final class InstanceHolder {

        private static final ManufacturerNames INSTANCE = new ManufacturerNames();

        private InstanceHolder() {
        }
    }

    private ManufacturerNames() {
        this.brandNames = new HashMap<String, String>();
        this.brandNames.put("samsung", "三星");
        this.brandNames.put("huawei", "华为");
        this.brandNames.put("xiaomi", "小米");
        this.brandNames.put("oneplus", "一加");
        this.brandNames.put("oppo", "OPPO");
        this.brandNames.put("gionee", "金立");
        this.brandNames.put("meizu", "魅族");
        this.brandNames.put("vivo", "VIVO");
        this.brandNames.put("zte", "中兴");
        this.brandNames.put("lenovo", "联想");
        this.brandNames.put("gome", "国美");
        this.brandNames.put("motorola", "摩托罗拉");
        this.brandNames.put("smartisan", "锤子");
        this.brandNames.put("360", "360");
        this.brandNames.put("nokia", "诺基亚");
        this.brandNames.put("htc", "HTC");
        this.brandNames.put("lg", "LG");
        this.brandNames.put("tcl", "TCL");
        this.brandNames.put("sony", "索尼");
        this.brandNames.put("sharp", "夏普");
        this.brandNames.put("coolpad", "酷派");

    }

    public static ManufacturerNames getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Maps Build.MANUFACTURER to a display name, "其他" when unknown.
    public final String getBrandName() {
        String manufacturer = Build.MANUFACTURER;
        if (this.brandNames != null && !TextUtils.isEmpty(manufacturer) && this.brandNames.containsKey(manufacturer.toLowerCase())) {
            return this.brandNames.get(manufacturer.toLowerCase());
        } else {
            return "其他";
        }
    }
}
