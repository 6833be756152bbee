/*
 * Abstract full-screen splash that plays drawables named img_splash_0, img_splash_1 and so on, in
 * order, each fading in and out on a layout built in code. startSplash collects the resource ids,
 * and createSplashLayout builds the view. showSplashAt then chains itself through each animation's
 * end callback until the ids run out. Subclasses supply the background colour and onSplashStop,
 * which is called when no image exists, after the last image, or from stopSplash. Returning from
 * any activity started from here rescans and replays the sequence.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏页
 */
public abstract class SDKImgSplashActivity extends BaseActivity {
    /**
     * True while one image's fade set is running; a showSplashAt call made during that time
     * returns without effect.
     */
    private boolean isAnimating = false;
    private ImageView splashImage;
    private RelativeLayout splashLayout;

    private List<Integer> splashImageIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any setContentView; the content is only set later in
        // createSplashLayout, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startSplash();
    }

    /**
     * The id list is cleared first, so calling this again (as onActivityResult does) does not
     * append duplicates.
     */
    public void startSplash() {
        int imageId = 0;
        splashImageIds.clear();
        // If img_splash_0 does not exist, control passes straight to onSplashStop and no layout is
        // built.
        if (getResources().getIdentifier("img_splash_" + 0, "drawable", getPackageName()) == 0) {
            onSplashStop();
            return;
        }
        // 依次收集 img_splash_0, img_splash_1 ... 直到找不到为止
        for (int i = 0; ; i++) {
            imageId = getResources().getIdentifier("img_splash_" + i, "drawable", getPackageName());
            if (imageId == 0) {
                break;
            }
            splashImageIds.add(imageId);
        }
        createSplashLayout();
        showSplashAt(0);// 显示第一张图
    }

    public void stopSplash() {
        onSplashStop();
    }

    private void createSplashLayout() {
        splashLayout = new RelativeLayout(this);// 背景
        splashLayout.setBackgroundColor(getBackgroundColor());
        // The layout starts invisible and is made visible when an image's animation starts.
        splashLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        splashImage = new ImageView(this);// 图
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);// 图片填满控件，超出部分被切掉
        splashLayout.addView(splashImage, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(splashLayout, layoutParams);
    }

    /**
     * Builds the same two-part fade that showSplashAt constructs inline.
     */
    private static Animation createSplashAnimation() {
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(500);
        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setStartOffset(1500);
        fadeOutAnimation.setDuration(500);
        // Passing false lets each child animation keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeInAnimation);
        animationSet.addAnimation(fadeOutAnimation);
        return animationSet;
    }

    private void showSplashAt(final int index) {
        // Running past the last id is how the sequence normally ends.
        if (splashImageIds.size() <= index) {
            onSplashStop();
            return;
        }

        if (isAnimating) {
            return;
        }
        isAnimating = true;

        splashImage.setImageResource(splashImageIds.get(index));

        // Each image fades in over 0–500 ms, stays fully shown until 1500 ms, and fades out by
        // 2000 ms. Three images therefore take about 6 seconds in total.
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(500);
        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setStartOffset(1500);
        fadeOutAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeInAnimation);
        animationSet.addAnimation(fadeOutAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                splashLayout.setVisibility(View.INVISIBLE);
                isAnimating = false;
                showSplashAt(index + 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        splashLayout.startAnimation(animationSet);
        splashLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the same layout as createSplashLayout and starts at the first image, using whatever
     * ids are already in splashImageIds rather than scanning resources.
     */
    private void createSplashLayoutAndShow() {
        splashLayout = new RelativeLayout(this);// 背景
        splashLayout.setBackgroundColor(getBackgroundColor());
        splashLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        splashImage = new ImageView(this);// 图
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);// 图片填满控件，超出部分被切掉
        splashLayout.addView(splashImage, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(splashLayout, layoutParams);
        showSplashAt(0);// 显示第一张图
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        startSplash();
    }

    /**
     * Subclass hook for leaving the splash.
     */
    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
