/*
 * Implements the picker's ImageEngine by loading thumbnails with Glide.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldatra.paysdk.utils.matisse.engine.ImageEngine;

/**
 * The picker's image loading, done by Glide.
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // override asks for a resize-by-resize square and centerCrop fills it, so all tiles look
        // uniform; the placeholder shows until the bitmap arrives.
        Glide.with(context).load(uri).asBitmap().placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }
}
