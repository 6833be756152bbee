/*
 * Lists the image formats the picker can filter by, each paired with its MIME type string; ofImage
 * returns a new mutable set of all five.
 */
package com.weldatra.paysdk.utils.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of files the picker can show.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp");

    final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
