/*
 * Second splash: when the ad splash stops, it starts GameActivity and finishes itself, so back
 * does not return here.
 */
package com.example.game;

import android.content.Intent;

import com.peldevia.adlibrary.SDKADSplashActivity;

/**
 * The example game's ad splash, then the game.
 */
public class GameAdSplashActivity extends SDKADSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}
