// Stand-in for xUtils 2 bitmap callbacks (com.lidroid.xutils), written from this project's
// callers; not the original library.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Does nothing more: BitmapUtils (through Glide) has already put the picture on the view. */
public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

    public DefaultBitmapLoadCallBack() {
    }

    /**
     * Empty; the xUtils default callback sets the loaded bitmap itself.
     */
    @Override
    public void onLoadCompleted(T container, String uri, Drawable drawable) {
    }

    @Override
    public void onLoadFailed(T container, String uri, Drawable failedDrawable) {
    }
}
