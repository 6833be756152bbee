/*
 * Base for the game's ad splash. onCreate makes a fresh banner window and reloads the default
 * network and the splash ids from the private "userInfo" preferences into AdConstant. It then
 * hands a full-screen FrameLayout to the chosen network's splash model. Subclasses only implement
 * onSplashStop to move on.
 */
package com.peldevia.adlibrary;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.peldevia.adlibrary.csj.CsjAdModel;
import com.peldevia.adlibrary.csj.TTAdManagerHolder;
import com.peldevia.adlibrary.tencent.TencentAdModel;

/**
 * The ad splash screen: the game extends it as its first screen. It shows the splash ad of the
 * default network (2 csj, 3 tencent) and calls onSplashStop when the ad ends or when there is none.
 */
public abstract class SDKADSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this activity, which finishes once the splash is over.
        AdCommonUtils.getInstance().bannerWindow = new AdCommonUtils.BannerWindow(getApplicationContext());

        // The ids that the last device activation kept.
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Only the default type and the splash ids are reloaded; the banner, interstitial and
        // reward ids keep whatever setAdInfo last set in this process, which is empty on a cold
        // start.
        AdConstant.AD_DEFAULT_TYPE = sharedPreferences.getString("AD_DEFAULT_TYPE", "");
        AdConstant.AD_CSJ_APPID = sharedPreferences.getString("AD_CSJ_APPID", "");
        AdConstant.AD_CSJ_SPLASH_POS_ID = sharedPreferences.getString("AD_CSJ_SPLASH_POS_ID", "");
        AdConstant.AD_TENCENT_APPID = sharedPreferences.getString("AD_TENCENT_APPID", "");
        AdConstant.AD_TENCENT_SPLASH_POS_ID = sharedPreferences.getString("AD_TENCENT_SPLASH_POS_ID", "");

        FrameLayout splashContainer = new FrameLayout(this);
        setContentView(splashContainer);
        // Only "3" picks network 3. Empty, "2" or any other value falls to network 2, whose
        // manager is set up with the app id just read before its model is made.
        if (AdConstant.AD_DEFAULT_TYPE.equals("3")) {
            new TencentAdModel(this, splashContainer);
        } else {
            TTAdManagerHolder.init(this);
            new CsjAdModel(this, splashContainer);
        }
    }

    /**
     * The splash is over: the game goes on to its main screen.
     */
    public abstract void onSplashStop();
}
