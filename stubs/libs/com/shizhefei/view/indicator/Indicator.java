// Stand-in for com.shizhefei.view.indicator.Indicator (LuckyJayce ViewPagerIndicator, not served):
// a view that shows one tab per page and reports taps on them.
package com.shizhefei.view.indicator;

public interface Indicator {
    /** Replaces the tabs by adapter.getViewForTab(i, ...) for every page; a tap on tab i calls listener.onItemSelected(i). */
    void setTabs(IndicatorViewPager.IndicatorPagerAdapter adapter, OnItemSelectListener listener);

    /** Marks tab position as the selected one. */
    void setCurrentItem(int position);

    interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
