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
 * The titles of an adapter in a row, with its indicator drawn over them. In adjust mode the titles
 * share the whole width; otherwise each keeps its own width and the row scrolls so that the
 * current title's centre stays at the scroll pivot (a fraction of the width).
 */
public class CommonNavigator extends HorizontalScrollView {

    private final LinearLayout titles;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        titles = new LinearLayout(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        setFillViewport(adjustMode);
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * Makes the titles and the indicator, in the mode set before, with the first page current.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        int width = adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        removeAllViews();
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(titles, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView((View) indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        onPageScrolled(0, 0);
    }

    /**
     * Page position is current, scrolled by positionOffset towards the next: the current title
     * loses its selected part from the left as much as the next title gains.
     */
    public void onPageScrolled(int position, float positionOffset) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.setSelectedPart(positionOffset, 1);
            } else if (i == position + 1) {
                title.setSelectedPart(0, positionOffset);
            } else {
                title.setSelectedPart(0, 0);
            }
        }
        indicator.onPageScrolled(titles, position, positionOffset);
        if (!adjustMode && position < titles.getChildCount()) {
            View current = titles.getChildAt(position);
            View next = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
            float center = current.getLeft() + current.getWidth() / 2f
                    + (next.getLeft() + next.getWidth() / 2f - current.getLeft() - current.getWidth() / 2f) * positionOffset;
            scrollTo((int) (center - getWidth() * scrollPivotX), 0);
        }
    }
}
