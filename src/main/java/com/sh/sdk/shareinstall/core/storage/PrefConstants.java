/*
 * Fixes the three preference file names; renaming one leaves the data stored under the old name
 * unread.
 */
package com.sh.sdk.shareinstall.core.storage;

/**
 * Names of the preference groups (one preferences file each) the SDK stores its data in.
 */
public final class PrefConstants {
    public static final String DEFAULT_GROUP = "shareinstall";
    public static final String BASE_GROUP = "shareinstall_base";
    public static final String REPORT_GROUP = "shareinstall_report";
}
