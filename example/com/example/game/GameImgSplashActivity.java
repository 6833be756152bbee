/*
 * First screen: shows the image splash on a black background, then starts the ad splash and
 * finishes itself, so back skips it.
 */
package com.example.game;

import android.content.Intent;
import android.graphics.Color;

import com.weldatra.paysdk.activity.SDKImgSplashActivity;

/**
 * The example game's first screen: its splash images (img_splash_0, img_splash_1), then the ad splash.
 */
public class GameImgSplashActivity extends SDKImgSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, GameAdSplashActivity.class));
        finish();
    }
}
