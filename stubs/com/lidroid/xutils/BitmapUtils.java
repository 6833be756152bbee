// Stand-in for xUtils 2 BitmapUtils (com.lidroid.xutils), written from this project's callers;
// not the original library. Loading is handed on to Glide 3.7.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 * Shows pictures from a URI in views. An ImageView gets the picture as its image, any other view
 * as its background. Loads go through Glide with the application context.
 */
public class BitmapUtils {

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Drawable resource shown while loading; 0 for none. */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** Drawable resource shown when loading fails; 0 for none. */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /** Loads uri into container, then tells callBack (may be null) how it went. */
    public <T extends View> void display(final T container, final String uri,
            final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(uri);
        if (loadingImage != 0) {
            request = request.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            request = request.error(loadFailedImage);
        }
        if (callBack != null) {
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                        boolean isFirstResource) {
                    Drawable failed = loadFailedImage != 0
                            ? ContextCompat.getDrawable(context, loadFailedImage) : null;
                    callBack.onLoadFailed(container, uri, failed);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model,
                        Target<GlideDrawable> target, boolean isFromMemoryCache,
                        boolean isFirstResource) {
                    callBack.onLoadCompleted(container, uri, resource);
                    return false;
                }
            });
        }
        if (container instanceof ImageView) {
            request.into((ImageView) container);
        } else {
            request.into(new ViewTarget<T, GlideDrawable>(container) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    view.setBackground(placeholder);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    view.setBackground(errorDrawable);
                }

                @Override
                public void onResourceReady(GlideDrawable resource,
                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setBackground(resource);
                }
            });
        }
    }
}
