/*
 * Lays the titles out in a LinearLayout with equal weights, stacks the indicator over them in a
 * FrameLayout, and makes that frame the scroll view's single child. setAdapter has to run before
 * onPageScrolled, because the indicator is only assigned there. Each scroll step then sets every
 * title's selected part and passes the title row on to the indicator.
 */
package com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * The titles of an adapter in a row that share the whole width (adjust mode, the only one the SDK
 * uses), with its indicator drawn over them.
 */
public class CommonNavigator extends HorizontalScrollView {

    /**
     * Created once in the constructor but attached only by setAdapter.
     */
    private final LinearLayout titles;
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        titles = new LinearLayout(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        // Fill viewport stretches the frame to the visible width, which the zero-width weighted
        // titles need in order to share it.
        setFillViewport(adjustMode);
    }

    // in adjust mode the titles never scroll, so the pivot of the scroll is not used
    public void setScrollPivotX(float scrollPivotX) {
    }

    /**
     * Makes the titles and the indicator with the first page current.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // A HorizontalScrollView accepts only one child, so the old frame is removed before the
        // new one is added.
        removeAllViews();
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapters must return View instances, or this cast throws ClassCastException.
            titles.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        indicator = adapter.getIndicator(getContext());
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(titles, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator and the titles fill the same frame, so a title's getLeft is also an x
        // coordinate for the indicator.
        frame.addView((View) indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Draws page 0 fully selected before any pager event arrives.
        onPageScrolled(0, 0);
    }

    /**
     * Page position is current, scrolled by positionOffset towards the next: the current title
     * loses its selected part from the left as much as the next title gains.
     */
    public void onPageScrolled(int position, float positionOffset) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            // Example at position 1, offset 0.3: title 1 selects 0.3 to 1, title 2 selects 0 to
            // 0.3, and the rest select nothing. On the last page, position + 1 matches no title.
            if (i == position) {
                title.setSelectedPart(positionOffset, 1);
            } else if (i == position + 1) {
                title.setSelectedPart(0, positionOffset);
            } else {
                title.setSelectedPart(0, 0);
            }
        }
        indicator.onPageScrolled(titles, position, positionOffset);
    }
}
