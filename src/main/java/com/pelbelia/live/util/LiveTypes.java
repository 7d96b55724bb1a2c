/*
 * Maps a numeric live type to a localized name and an icon; any type not listed returns null.
 */
package com.pelbelia.live.util;

import android.graphics.drawable.Drawable;

import com.pelbelia.common.utils.DrawableUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;

public class LiveTypes {

    public static String getTypeName(int type) {
        // Type 1 has a name but no icon, so getTypeName(1) returns a string while getTypeIcon(1)
        // returns null.
        if (type == 2) {
            return ResUtils.getLocalizedString(R.string.make_friends);
        } else if (type == 3) {
            return ResUtils.getLocalizedString(R.string.chatting);
        } else if (type == 4) {
            return ResUtils.getLocalizedString(R.string.choose_song);
        } else if (type == 1) {
            return ResUtils.getLocalizedString(R.string.dispatch);
        }
        return null;
    }

    public static Drawable getTypeIcon(int type) {
        if (type == 2) {
            // The drawables are fetched from mipmap resources, each with the same true flag passed
            // to getDrawable.
            return DrawableUtil.getDrawable(R.mipmap.icon_type_friend, true);
        } else if (type == 3) {
            return DrawableUtil.getDrawable(R.mipmap.icon_type_echat, true);
        } else if (type == 4) {
            return DrawableUtil.getDrawable(R.mipmap.icon_type_song, true);
        }
        return null;
    }


}
