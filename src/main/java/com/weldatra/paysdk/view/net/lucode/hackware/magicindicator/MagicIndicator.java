/*
 * Wraps one navigator view that fills the whole frame. setNavigator swaps it in, and
 * onPageScrolled relays each scroll step to it, dropping any step that arrives before a navigator
 * is set.
 */
package com.weldatra.paysdk.view.net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * A tab bar: it shows one CommonNavigator and passes the pager's scrolling on to it (see
 * ViewPagerHelper).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Clearing first keeps the frame to a single child, so a second navigator replaces the
        // first rather than stacking on it.
        removeAllViews();
        addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager shows page position scrolled by positionOffset (0 to 1) towards the next page.
     */
    public void onPageScrolled(int position, float positionOffset) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset);
        }
    }
}
