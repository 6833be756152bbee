/*
 * Stores the latest scroll state in onPageScrolled and draws only later, in onDraw, after
 * invalidate. Each end of the line is interpolated between the current title's end and the next
 * title's end, where an end is the title's centre minus or plus half the line width. The line sits
 * flush with the view's bottom edge.
 */
package com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line under the current title. Between two pages its left end moves along the start
 * interpolator and its right end along the end interpolator, so it stretches as it moves.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * The line is as wide as setLineWidth, centred under its title.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    /**
     * setColors needs at least one colour, since onDraw takes the position modulo the array
     * length.
     */
    private Integer[] colors = {Color.WHITE};
    /**
     * Null until the first scroll step, and onDraw draws nothing while it stays null.
     */
    private ViewGroup titles;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    // MODE_EXACTLY, the only mode the SDK uses, is the only one drawn
    public void setMode(int mode) {
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /**
     * Page i's line takes colour i modulo the number of colours.
     */
    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        this.titles = titles;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Also skips positions past the last title, as happens when there are no titles.
        if (titles == null || position >= titles.getChildCount()) {
            return;
        }
        View current = titles.getChildAt(position);
        // On the last page, next is the current title, so the line cannot move past it.
        View next = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
        line.left = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(positionOffset);
        line.right = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(positionOffset);
        line.top = getHeight() - lineHeight;
        line.bottom = getHeight();
        // Page 3 with two colours takes colour 1.
        paint.setColor(colors[position % colors.length]);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float left(View title) {
        // Centring example: a title at x 100, 200 wide, with a 40-wide line gives left 180 and
        // right 220.
        return title.getLeft() + (title.getWidth() - lineWidth) / 2;
    }

    private float right(View title) {
        return title.getLeft() + (title.getWidth() + lineWidth) / 2;
    }
}
