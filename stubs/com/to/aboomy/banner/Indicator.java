// Stand-in for the banner library com.to.aboomy:banner (not served): page indicator driven by the
// banner's page changes; initIndicatorCount gives the number of real pages.
package com.to.aboomy.banner;

import androidx.viewpager.widget.ViewPager;

public interface Indicator extends ViewPager.OnPageChangeListener {
    void initIndicatorCount(int pagerCount);
}
