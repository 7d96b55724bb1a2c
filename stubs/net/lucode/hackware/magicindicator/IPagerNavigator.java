// Replacement for MagicIndicator (net.lucode.hackware.magicindicator, com.github.hackware1993:MagicIndicator, not served):
// a tab strip over a ViewPager, with only the members the app calls.
package net.lucode.hackware.magicindicator;

/** A tab strip hosted by MagicIndicator. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
