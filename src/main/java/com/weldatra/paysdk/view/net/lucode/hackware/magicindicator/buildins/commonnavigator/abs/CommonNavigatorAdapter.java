/*
 * CommonNavigator asks for the count, then for one title per index from 0 to count minus 1, then
 * for a single indicator.
 */
package com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Makes the tabs of a CommonNavigator: one title per page and the indicator drawn over them.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Zero pages give an empty title row, and the indicator is still requested.
     */
    public abstract int getCount();

    /**
     * A View implementing IPagerTitleView.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * A View implementing IPagerIndicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
