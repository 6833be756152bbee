/*
 * Measures itself from the text plus padding and draws the text twice: once whole in the text
 * colour, then clipped to the selected fraction of its width in the clip colour. The clip covers a
 * share of the view's width rather than of the text, so the colour change sweeps across the text
 * as the pager scrolls.
 */
package com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.UIUtil;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title drawn in the text colour, with its selected part drawn over in the clip colour.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = "";
    private int textColor;
    private int clipColor;
    private float selectedFrom;
    private float selectedTo;

    public ClipPagerTitleView(Context context) {
        super(context);
        // The padding goes on each side horizontally; vertically it is added once and split
        // between top and bottom by the centring in onDraw.
        padding = UIUtil.dip2px(context, 10);
    }

    public void setText(String text) {
        this.text = text;
        // New text changes the measured width, so a fresh layout is needed; the colour setters
        // only need a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * The size in pixels.
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    @Override
    public void setSelectedPart(float from, float to) {
        selectedFrom = from;
        selectedTo = to;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) paint.measureText(text) + 2 * padding;
        int height = (int) (metrics.descent - metrics.ascent) + padding;
        // resolveSize lets an exact size from the parent, such as a weighted width, override the
        // wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = (getWidth() - paint.measureText(text)) / 2;
        // Centres the glyph box: height 100, ascent -30 and descent 8 give baseline 61, so the
        // text spans 31 to 69.
        float baseline = (getHeight() - metrics.ascent - metrics.descent) / 2;
        paint.setColor(textColor);
        canvas.drawText(text, x, baseline, paint);
        if (selectedTo > selectedFrom) {
            // save and restore keep the clip from affecting later drawing on this canvas.
            canvas.save();
            canvas.clipRect(getWidth() * selectedFrom, 0, getWidth() * selectedTo, getHeight());
            paint.setColor(clipColor);
            canvas.drawText(text, x, baseline, paint);
            canvas.restore();
        }
    }
}
