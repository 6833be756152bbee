/*
 * Collects one pick's options through chaining setters, each storing a value and returning this.
 * forResult then hands the whole object to MatisseActivity through that class's static spec field
 * and starts it for a result. The fields are package-private so MatisseActivity can read them
 * directly, and the setters do no checking, so every range is whatever the caller passes.
 */
package com.weldatra.paysdk.utils.matisse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.weldatra.paysdk.utils.matisse.engine.ImageEngine;
import com.weldatra.paysdk.utils.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

/**
 * The options of one pick, read by MatisseActivity.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    /**
     * The set passed in by Matisse, stored as given rather than copied.
     */
    final Set<MimeType> mimeTypes;
    int themeId;
    boolean countable;
    boolean capture;
    CaptureStrategy captureStrategy;
    /**
     * These defaults hold when the matching setter is never called: one image, no orientation
     * lock, thumbnails at half the tile.
     */
    int maxSelectable = 1;
    int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    float thumbnailScale = 0.5f;
    ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /**
     * The picker lists images only, so it always shows a single media type.
     */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /**
     * Selected tiles show their order (1, 2, ...) instead of a tick.
     */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /**
     * Offers the camera; the photo is the pick's answer.
     */
    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * Thumbnail size as a share of the tile's size.
     */
    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        // Without an activity nothing is started, so onActivityResult never runs for this request
        // code.
        if (activity == null) {
            return;
        }
        // The spec is static, so it has to be set before the activity starts, and a later
        // forResult replaces it.
        MatisseActivity.spec = this;
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
