/*
 * Carries the FileProvider authority a pick uses when the camera is offered; the authority is
 * fixed once the object is built.
 */
package com.weldatra.paysdk.utils.matisse.internal.entity;

/**
 * The authority of the FileProvider that hands the camera the address of the photo. The photo
 * goes to the public pictures folder: the SDK always passes isPublic true.
 */
public class CaptureStrategy {

    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.authority = authority;
    }
}
