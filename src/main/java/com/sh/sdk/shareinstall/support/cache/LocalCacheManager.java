/*
 * Lazy singleton that builds and caches one implementation per module key: STATISTICAL gets a
 * SdkStorageAdapter and BASE a CacheDeviceParams. isIllegal rejects every other key. getCacheImpl
 * is the only place entries are created; registerCache calls it and reports whether an object came
 * back. unRegisterCache drops the cached object, so the next lookup builds a new one. Building the
 * STATISTICAL adapter also runs a migration that copies old default-store preference keys into the
 * BASE_GROUP and REPORT_GROUP groups, guarded by a stored flag.
 */
package com.sh.sdk.shareinstall.support.cache;

import android.content.Context;

import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.PrefsUtil;
import com.sh.sdk.shareinstall.core.storage.PrefConstants;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc: 缓存池管理
 * @note: 统计
 *        基础
 */
public class LocalCacheManager {

    public static final String STATISTICAL = "1";

    public static final String BASE = "2";

    private static LocalCacheManager mInstance;

    /**
     * Holds at most one object per valid module key; getCacheImpl reads values back through an
     * unchecked cast.
     */
    private ConcurrentHashMap<String, Object> localCacheMap = new ConcurrentHashMap<>();

    private LocalCacheManager() {
    }

    public static LocalCacheManager getInstance() {
        if (mInstance == null) {
            synchronized (LocalCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new LocalCacheManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * For a valid key this returns true, because both switch branches build an object; an illegal
     * key returns false without touching the map.
     */
    public boolean registerCache(String module) {
        if (isIllegal(module)) {
            return false;
        }

        return !CheckUtils.isNull(getCacheImpl(module));
    }

    public void unRegisterCache(String module) {
        remove(module);
    }

    private void remove(String module) {
        if (isIllegal(module)) {
            return;
        }

        if (CheckUtils.isNull(localCacheMap)) {
            return;
        }

        localCacheMap.remove(module);
    }

    /**
     * The caller chooses T; because of erasure, asking for the wrong type for a module fails with
     * ClassCastException at the call site, not inside this method.
     */
    public <T> T getCacheImpl(String module) {
        if (isIllegal(module)) {
            return null;
        }

        if (null == localCacheMap) {
            localCacheMap = new ConcurrentHashMap<>();
        }

        // A cache hit returns early, so the object is built and the migration block is reached
        // only on the first lookup, or after unRegisterCache.
        Object object = localCacheMap.get(module);
        if (!CheckUtils.isNull(object)) {
            return (T) object;
        }

        // Only STATISTICAL and BASE reach this switch, because isIllegal has already rejected
        // every other key.
        switch (module) {
            case STATISTICAL:
                object = new SdkStorageAdapter();

                // 数据迁移
                if (!CheckUtils.isNull(object)) {
                    Context context = AppContextHolder.getInstance().getContext();
                    if (CheckUtils.isNull(context)) {
                        context = AppContextHolder.getInstance().getContext();
                    }

                    if (!CheckUtils.isNull(context)) {
                        // The flag is written before any copy, so the migration runs once for the
                        // stored data even across new adapter instances and later app starts.
                        if (!PrefsUtil.getBoolean(context, "statistical_syn_cached", false)) {
                            PrefsUtil.putBoolean(context, "statistical_syn_cached", true);

                            // 版本控制
                            if (PrefsUtil.contains(context, "sp_si_last_version")) {
                                // Each value is copied only if its old key exists, so a missing
                                // old key leaves the new group untouched instead of writing a
                                // default into it.
                                PrefsUtil.putStringByGroup(context, PrefConstants.BASE_GROUP, "last_version", PrefsUtil.getString(context, "sp_si_last_version", ""));
                            }

                            // 是否需要回传
                            if (PrefsUtil.contains(context, "sp_si_need_postback")) {
                                PrefsUtil.putBooleanByGroup(context, PrefConstants.BASE_GROUP, "need_postback", PrefsUtil.getBoolean(context, "sp_si_need_postback", true));
                            }

                            // SP:是否安装
                            if (PrefsUtil.contains(context, "sp_install")) {
                                PrefsUtil.putBooleanByGroup(context, PrefConstants.BASE_GROUP, "install", PrefsUtil.getBoolean(context, "sp_install", false));
                            }

                            // SP:是否注册,true表示已经注册
                            if (PrefsUtil.contains(context, "sp_register")) {
                                PrefsUtil.putBooleanByGroup(context, PrefConstants.BASE_GROUP, "register", PrefsUtil.getBoolean(context, "sp_register", false));
                            }

                            // SP:上一次收集最近最近使用app的时间
                            if (PrefsUtil.contains(context, "sp_last_collect_recent_use_time")) {
                                PrefsUtil.putLongByGroup(context, PrefConstants.BASE_GROUP, "last_collect_recent_use_time", PrefsUtil.getLong(context, "sp_last_collect_recent_use_time", 0));
                            }

                            // SP:上次获取App信息的时间
                            if (PrefsUtil.contains(context, "sp_last_collect_time")) {
                                PrefsUtil.putLongByGroup(context, PrefConstants.BASE_GROUP, "last_collect_time", PrefsUtil.getLong(context, "sp_last_collect_time", 0));
                            }

                            // 最近一次新增用户上报时间
                            if (PrefsUtil.contains(context, "sp_si_new_user_time")) {
                                PrefsUtil.putLongByGroup(context, PrefConstants.BASE_GROUP, "new_user_time", PrefsUtil.getLong(context, "sp_si_new_user_time", 0));
                            }

                            // 最近一次活跃上报时间
                            if (PrefsUtil.contains(context, "sp_si_last_report_time")) {
                                PrefsUtil.putLongByGroup(context, PrefConstants.BASE_GROUP, "last_report_time", PrefsUtil.getLong(context, "sp_si_last_report_time", 0));
                            }

                            // 真实的imei存储
                            if (PrefsUtil.contains(context, "sp_imei")) {
                                PrefsUtil.putStringByGroup(context, PrefConstants.BASE_GROUP, "imei", PrefsUtil.getString(context, "sp_imei", ""));
                            }

                            // 渠道
                            if (PrefsUtil.contains(context, "sp_si_channel")) {
                                // Unlike the other copies, the channel keeps its old sp_si_channel
                                // name as the key in the new group.
                                PrefsUtil.putStringByGroup(context, PrefConstants.BASE_GROUP, "sp_si_channel", PrefsUtil.getString(context, "sp_si_channel", ""));
                            }

                            // 同步activity上报数据
                            if (PrefsUtil.containsByGroup(context, "activity_report", "sp_report_string")) {
                                // This copy reads from the activity_report group rather than the
                                // default store and writes to REPORT_GROUP rather than BASE_GROUP.
                                PrefsUtil.putStringByGroup(context, PrefConstants.REPORT_GROUP, "sp_report_string", PrefsUtil.getStringByGroup(context, "activity_report", "sp_report_string", ""));
                            }
                        }
                    }
                }
                break;
            case BASE:
                object = new CacheDeviceParams();
                break;
            default:
                break;
        }

        // Storing the new object lets later calls for the same module return it from the cache
        // check above.
        if (!CheckUtils.isNull(object)) {
            localCacheMap.put(module, object);
        }

        return (T) object;
    }

    /**
     * 无效参数判断
     *
     * @return
     *         true：是无效数据
     * @param module
     */
    private boolean isIllegal(String module) {
        // null and any string other than the two module constants count as illegal, so public
        // callers return false, return null or do nothing.
        if (CheckUtils.isNull(module)) {
            return true;
        }

        if ((!CheckUtils.isEqual(module, STATISTICAL)) && (!CheckUtils.isEqual(module, BASE))) {
            return true;
        }

        return false;
    }

}
