/*
 * Static module metadata; verCode is read from StorageFacade.isAvailable once, when the class is
 * first initialized, and every field is public and can be changed.
 */
package com.sh.sdk.shareinstall.support;

import com.sh.sdk.shareinstall.core.storage.StorageFacade;

/**
 * 模块配置类
 */
public class ModelConfig {

    public static String PACKAGE_NAME = "com.sh.sdk.shareinstall";
    public static String FULL_CLASS_NAME = "com.sh.sdk.shareinstall.support.ModelConfig";

    public static int verCode = StorageFacade.isAvailable();

    /**
     * 优先级
     */
    public static int priority = 1000;

    public static boolean isMain = true;

}
