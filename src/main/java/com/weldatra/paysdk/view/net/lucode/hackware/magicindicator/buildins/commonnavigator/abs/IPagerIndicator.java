/*
 * Contract for the indicator: on every scroll step CommonNavigator passes its title row along with
 * the position and offset.
 */
package com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * Drawn over the titles (the children of titles, one per page) to mark the current page.
 */
public interface IPagerIndicator {

    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
