// Stands in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView (MagicIndicator,
// served by no registry): a tab title told by CommonNavigator when its page is selected, left or entered.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager is leavePercent (0..1) of the way off this title's page, towards the next one. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager is enterPercent (0..1) of the way onto this title's page, from the one before. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
