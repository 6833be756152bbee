// Stand-in for xUtils 2 BitmapUtils (com.lidroid.xutils), written from this project's callers;
// not the original library. Loading is handed on to Glide 3.7.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * Shows pictures from a URI in ImageViews. Loads go through Glide with the application context.
 */
public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Loads uri into container, then tells callBack (may be null) how it went. */
    public <T extends ImageView> void display(final T container, final String uri,
            final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(uri);
        if (callBack != null) {
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                        boolean isFirstResource) {
                    callBack.onLoadFailed(container, uri, null);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model,
                        Target<GlideDrawable> target, boolean isFromMemoryCache,
                        boolean isFirstResource) {
                    // The callback gets Glide's drawable and does not have to show it, since Glide
                    // still fills the view after it returns false; in xUtils the callback's
                    // onLoadCompleted is what puts the bitmap on the view.
                    callBack.onLoadCompleted(container, uri, resource);
                    return false;
                }
            });
        }
        request.into(container);
    }
}
