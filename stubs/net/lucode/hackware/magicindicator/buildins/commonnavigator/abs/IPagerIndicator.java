// Replacement for MagicIndicator (net.lucode.hackware.magicindicator, com.github.hackware1993:MagicIndicator, not served):
// a tab strip over a ViewPager, with only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** The mark under the selected title (a View). */
public interface IPagerIndicator {
    /**
     * The library's method takes the page position here, not the title view.
     */
    void onPageSelected(View title);
}
