/*
 * Mutable menu tile filled by its setters. name starts null and show starts false until they are
 * set.
 */
package com.weldatra.paysdk.entity;

/**
 * One tile of the personal centre's menu: its drawable, its name and whether it is shown.
 */
public class PersonCenterEntity {

    /**
     * Drawable resource id; 0 until set.
     */
    private int img;
    private String name;
    private boolean show;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
