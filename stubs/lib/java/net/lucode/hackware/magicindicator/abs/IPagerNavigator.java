// Stands in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator, served by no registry):
// what a MagicIndicator hands the pager's scrolling and selection to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
