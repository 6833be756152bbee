/*
 * Fetches a Tencent splash ad into a given container for SDKADSplashActivity and calls the
 * activity's onSplashStop when the ad is dismissed, or after a minimum wait when no ad arrives.
 * The constructor checks the IDs, starts the fetch and records the splash type in the "userInfo"
 * shared preferences. The listener then records in the same preferences whether an ad loaded or
 * was clicked. Every listener path that stops the splash goes through goToMainActivity, which also
 * clears the handler's pending posts.
 */
package com.peldevia.adlibrary.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevia.adlibrary.AdConstant;
import com.peldevia.adlibrary.AdLog;
import com.peldevia.adlibrary.SDKADSplashActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class TencentAdModel {
    private String TAG = "TencentAdModel";

    // 开始拉取开屏广告的时间
    private long fetchSplashADTime = 0;
    /**
     * The handler is bound to the main looper, so the delayed stop posted by onNoAD runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    private SplashAD splashAD;
    private RelativeLayout splash_main;
    private ImageView app_logo;
    // 当开屏广告加载失败时，至少停留该时长后再跳转到主页面
    private int minSplashTimeWhenNoAD = 2000;
    SDKADSplashActivity sdkadSplashActivity;
    public TencentAdModel(SDKADSplashActivity _sdkadSplashActivity,ViewGroup splash_container) {
        // With an empty ID the splash stops at once and the constructor returns, leaving
        // sdkadSplashActivity and container unset.
        if(AdConstant.AD_TENCENT_APPID.equals("")||AdConstant.AD_TENCENT_SPLASH_POS_ID.equals("")){
            _sdkadSplashActivity.onSplashStop();
            handler.removeCallbacksAndMessages(null);
            return;
        }
        sdkadSplashActivity = _sdkadSplashActivity;
        this.container = splash_container;
        fetchSplashAD(sdkadSplashActivity, this.container, AdConstant.AD_TENCENT_APPID, AdConstant.AD_TENCENT_SPLASH_POS_ID, listener, 0);
        SharedPreferences.Editor edit = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        edit.putString("AD_SPLASH_TYPE", "3");
        edit.apply();
    }
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The start time is kept so onNoAD can measure how long the failed load took.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }
    private void goToMainActivity() {
        sdkadSplashActivity.onSplashStop();
        // Removing every pending post cancels any delayed stop from onNoAD that has not yet run,
        // so that post can no longer call onSplashStop.
        handler.removeCallbacksAndMessages(null);
    }
    private SplashADListener listener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            AdLog.i(TAG, "onADDismissed");
            goToMainActivity();
        }
        @Override
        public void onNoAD(AdError error) {
            //　如果加载广告失败，则延时跳转
            AdLog.i(TAG, "onNoAD");
            long loadAdOrTickEndTime = System.currentTimeMillis();
            // 计算出广告加载时间
            long spendTime = loadAdOrTickEndTime - fetchSplashADTime;
            // 计算需要延时的时间
            long needDelayTime = 0;
            // 加载耗时不足最短停留时间时，补足剩余的时间
            if (spendTime > minSplashTimeWhenNoAD) {
                needDelayTime = 0;
            } else {
                needDelayTime = minSplashTimeWhenNoAD - spendTime;
            }
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            goToMainActivity();
                        }
                    },
                    needDelayTime);
            // AD_IS_SHOW is set to "0" here and to "1" in onADLoaded.
            SharedPreferences.Editor edit = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
            edit.putString("AD_IS_SHOW", "0");
            edit.apply();
        }
        @Override
        public void onADPresent() {
            AdLog.i(TAG, "onADPresent");
        }
        @Override
        public void onADClicked() {
            AdLog.i(TAG, "onADClicked");
            // When getExt returns null, an empty string is logged in place of the click URL.
            AdLog.i(TAG, "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
            SharedPreferences.Editor edit = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
            edit.putString("AD_IS_CLICKED", "1");
            edit.apply();
        }
        @Override
        public void onADTick(long millisUntilFinished) {
            AdLog.i(TAG, "onADTick");
        }
        @Override
        public void onADExposure() {
            AdLog.i(TAG, "onADExposure");
        }
        @Override
        public void onADLoaded(long expireTimestamp) {
            AdLog.i(TAG, "onADLoaded");
            SharedPreferences.Editor edit = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
            edit.putString("AD_IS_SHOW", "1");
            edit.apply();
        }
    };
}
