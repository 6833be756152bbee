// Stand-in for xUtils 2 bitmap callbacks (com.lidroid.xutils), written from this project's
// callers; not the original library.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Told by BitmapUtils.display how a load ended. The picture is already shown when it is called. */
public abstract class BitmapLoadCallBack<T extends View> {

    /**
     * Gets a Drawable; xUtils passes a Bitmap plus its config and source.
     */
    public abstract void onLoadCompleted(T container, String uri, Drawable drawable);

    /** failedDrawable is null: no load-failed image is configured here. */
    public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
