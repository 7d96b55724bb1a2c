// Replacement for MagicIndicator (net.lucode.hackware.magicindicator, com.github.hackware1993:MagicIndicator, not served):
// a tab strip over a ViewPager, with only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** The titles and the indicator of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
