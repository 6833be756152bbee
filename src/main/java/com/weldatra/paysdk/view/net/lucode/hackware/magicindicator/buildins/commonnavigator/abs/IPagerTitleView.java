package com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title. The part of it covered by the current page is shown as selected.
 */
public interface IPagerTitleView {

    /**
     * The selected part runs from the fraction from to the fraction to of the title's width
     * (from == to: none).
     */
    void setSelectedPart(float from, float to);
}
