/*
 * Decides whether one plugin config file, among the XML assets in a directory, should be the
 * active plugin by comparing it with every sibling file. Each file is parsed for control elements
 * naming a package and a factory class. That class is instantiated by reflection, and its verCode,
 * priority and isMain fields become a VersionInfo. isUpToDate answers false as soon as one sibling
 * outranks the given file, and true otherwise.
 */
package com.sh.sdk.shareinstall.core.device;

import android.content.Context;
import android.util.Xml;

import com.sh.sdk.shareinstall.util.CommonUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;

public final class PluginVersionChecker {
    // Returns false when another plugin config in the directory has a higher version or priority
    public static boolean isUpToDate(Context context, String fromDir, String fromFile) {
        // A missing input, an empty directory, an unreadable own config or an exception during the
        // scan all answer true, so failures resolve in favour of the given file.
        if (CommonUtils.isNull(context) || CommonUtils.isNullOrBlank(fromDir) || CommonUtils.isNullOrBlank(fromFile)) {
            return true;
        } else {
            try {
                String[] files = context.getAssets().list(fromDir);
                if (CommonUtils.isArrayEmpty(files)) {
                    return true;
                }

                VersionInfo vf = readPluginInfo(context, fromDir + File.separator + fromFile);
                if (CommonUtils.isNull(vf)) {
                    return true;
                }

                for(int i = 0; i < files.length; ++i) {
                    String file = files[i];
                    // The given file itself is skipped, and siblings whose config can't be read or
                    // validated are ignored.
                    if (!file.equals(fromFile)) {
                        VersionInfo controlInfos = readPluginInfo(context, fromDir + File.separator + file);
                        if (controlInfos == null) {
                            continue;
                        }

                        // Another plugin wins with a higher versionCode, or an equal code with
                        // higher priority. On a full tie, this plugin loses unless its own isMain
                        // flag is set.
                        if (controlInfos.getVersionCode() <= vf.getVersionCode()) {
                            if (controlInfos.getVersionCode() < vf.getVersionCode()) {
                                continue;
                            }
                            if (controlInfos.getPriority() <= vf.getPriority()) {
                                if (controlInfos.getPriority() < vf.getPriority()) {
                                    continue;
                                }
                                if (!vf.isMain()) {
                                    return false;
                                }
                                continue;
                            }
                        }

                        // Reached when the sibling has a higher versionCode, or an equal code and
                        // a higher priority. Example: an own code of 3 and priority of 1 against a
                        // sibling with 3 and 2 returns false here, while a sibling with 2 and 9 is
                        // skipped.
                        return false;
                    }
                }
            } catch (Exception ignored) {
            }

            return true;
        }
    }


    private static VersionInfo readPluginInfo(Context context, String pathName) {
        try {
            InputStream is = context.getAssets().open(pathName);
            XmlPullParser parser = Xml.newPullParser();
            String factoryClassName = "";
            String packageName = "";
            parser.setInput(is, "utf-8");

            // Events 1, 2 and 0 are XmlPullParser's END_DOCUMENT, START_TAG and START_DOCUMENT,
            // and the START_TAG case falls through into the empty case 0.
            for(int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                switch(eventType) {
                    case 2:
                        if ("control".equals(parser.getName())) {
                            // The name attribute picks the slot (pn for the package, fcn for the
                            // factory class) and code carries its value; a later element
                            // overwrites an earlier one.
                            String name = parser.getAttributeValue(null, "name");
                            String code = parser.getAttributeValue(null, "code");
                            if ("pn".equals(name)) {
                                packageName = code;
                            } else if ("fcn".equals(name)) {
                                factoryClassName = code;
                            }
                        }
                    case 0:
                }
            }

            is.close();
            // The factory class must lie under the package prefix. A missing code attribute leaves
            // a value null, which makes startsWith throw, and the catch turns that into null.
            if (!factoryClassName.startsWith(packageName)) {
                return null;
            } else if (!CommonUtils.isNullOrBlank(factoryClassName) && !CommonUtils.isNullOrBlank(packageName)) {
                return loadPluginInfo(factoryClassName);
            } else {
                return null;
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Needs an accessible no-argument constructor and fields named verCode, priority and isMain
     * declared on the class itself. No setAccessible call is made, so an inaccessible member
     * throws and the result is null.
     */
    private static VersionInfo loadPluginInfo(String className) {
        if (CommonUtils.isNullOrBlank(className)) {
            return null;
        } else {
            try {
                VersionInfo vf = new VersionInfo();
                Class clz = Class.forName(className);
                if (CommonUtils.isNull(clz)) {
                    return null;
                } else {
                    Object obj = clz.getDeclaredConstructor().newInstance();
                    Field verCode = clz.getDeclaredField("verCode");
                    int vc = verCode.getInt(obj);
                    Field priority = clz.getDeclaredField("priority");
                    int pr = priority.getInt(obj);
                    Field isMain = clz.getDeclaredField("isMain");
                    boolean im = isMain.getBoolean(obj);
                    vf.setVersionCode(vc);
                    vf.setPriority(pr);
                    vf.setMain(im);
                    return vf;
                }
            } catch (Exception e) {
                return null;
            }
        }
    }
}
