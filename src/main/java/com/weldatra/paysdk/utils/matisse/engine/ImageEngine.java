package com.weldatra.paysdk.utils.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the picker's images.
 */
public interface ImageEngine {

    /**
     * A square thumbnail of resize x resize pixels, cropped to fill the view.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
