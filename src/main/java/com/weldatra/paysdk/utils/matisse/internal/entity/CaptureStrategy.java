package com.weldatra.paysdk.utils.matisse.internal.entity;

/**
 * Where the picker's camera puts a photo: the public pictures folder (or the app's own one) and
 * the authority of the FileProvider that hands its address to the camera.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
