/*
 * A selectable platform entry and two factories that turn arrays of platform keys into lists for
 * the login and share screens. Login items carry a localized label string, and share items carry a
 * string resource id, leaving the other field unset. Each key yields one item, kept in input
 * order. A key with no matching case keeps only its key, with zero resource ids.
 */
package com.pelbelia.common.share;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareItem {

    /**
     * The same string PlatformNames looks up, and the value CommonShareDialogFragment hands to its
     * listener.
     */
    private String key;
    /**
     * Share items set nameRes and login items set label, so a given item has only one of the two.
     */
    private int nameRes;
    private int iconRes;
    private String label;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Builds login items with icon and label text for the given platform keys.
     */
    public static List<ShareItem> parseLoginPlatforms(String[] platforms) {
        // A null array gives an empty list. For example, {"qq", "xyz"} gives two items, and the
        // second has only its key, with icon 0 and a null label.
        List<ShareItem> list = new ArrayList<>();
        if (platforms != null) {
            for (String key : platforms) {
                ShareItem item = new ShareItem();
                item.setKey(key);
                // A switch on a String throws NullPointerException if an element is null.
                switch (key) {
                    case "wx":
                        item.setIconRes(R.mipmap.icon_login_wx);
                        item.setLabel(ResUtils.getLocalizedString(R.string.mob_wx));
                        break;
                    // Both spellings of QQ get the same icon and label. This list has no qzone or
                    // wchat case, so those keys give items without an icon or label.
                    case "QQ":
                    case "qq":
                        item.setIconRes(R.mipmap.icon_login_qq);
                        item.setLabel(ResUtils.getLocalizedString(R.string.mob_qq));
                        break;

                    case "Facebook":
                        item.setIconRes(R.mipmap.icon_login_fb);
                        item.setLabel(ResUtils.getLocalizedString(R.string.mob_fb));
                        break;
                    case "twitter":
                        item.setIconRes(R.mipmap.icon_login_tt);
                        item.setLabel(ResUtils.getLocalizedString(R.string.mob_tt));
                        break;
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Builds share items with icon and name resource for the given platform keys.
     */
    public static List<ShareItem> parseSharePlatforms(String[] platforms) {
        // A null array gives an empty list. Each key gives one item in order.
        List<ShareItem> list = new ArrayList<>();
        if (platforms != null) {
            for (String key : platforms) {
                ShareItem item = new ShareItem();
                item.setKey(key);
                // Only lowercase "qq" matches here, so "QQ" gives an item with icon and name 0,
                // while the login list accepts both spellings.
                switch (key) {
                    case "wx":
                        item.setIconRes(R.mipmap.icon_share_wx_3);
                        item.setNameRes(R.string.mob_wx);
                        break;
                    case "qq":
                        item.setIconRes(R.mipmap.icon_share_qq_3);
                        item.setNameRes(R.string.mob_qq);
                        break;
                    case "qzone":
                        item.setIconRes(R.mipmap.icon_share_qzone_3);
                        item.setNameRes(R.string.mob_qzone);
                        break;
                    // wchat gets its own icon and name, and PlatformNames maps it to
                    // WechatMoments.
                    case "wchat":
                        item.setIconRes(R.mipmap.icon_share_pyq_3);
                        item.setNameRes(R.string.mob_wx_pyq);
                        break;
                    case "Facebook":
                        item.setIconRes(R.mipmap.icon_share_fb_3);
                        item.setNameRes(R.string.mob_fb);
                        break;
                    case "twitter":
                        item.setIconRes(R.mipmap.icon_share_tt_3);
                        item.setNameRes(R.string.mob_tt);
                        break;

                }
                list.add(item);
            }
        }
        return list;
    }

}
