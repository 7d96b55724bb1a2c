// Replacement for MagicIndicator (net.lucode.hackware.magicindicator, com.github.hackware1993:MagicIndicator, not served):
// a tab strip over a ViewPager, with only the members the app calls.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/** Keeps an indicator on the page a ViewPager shows. */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Only page selection is forwarded here; the library also forwards scroll offsets and
        // scroll state.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
