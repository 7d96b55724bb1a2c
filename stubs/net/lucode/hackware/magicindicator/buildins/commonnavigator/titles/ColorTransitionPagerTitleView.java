// Replacement for MagicIndicator (net.lucode.hackware.magicindicator, com.github.hackware1993:MagicIndicator, not served):
// a tab strip over a ViewPager, with only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/** A text title that takes the selected colour when its page is selected. */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    /**
     * The colour switches at once on selection here, unlike the library, which blends the colours
     * while the pages scroll.
     */
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
