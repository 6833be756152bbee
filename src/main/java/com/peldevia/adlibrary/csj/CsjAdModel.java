/*
 * Loads a splash ad through the ad SDK's native loader and shows it inside a container that the
 * splash activity supplies. Control goes back to the activity through onSplashStop when the ad
 * errors, times out, is clicked, is skipped or finishes its countdown. Building the object starts
 * the load at once, so the activity and container must be ready before construction. Outcomes are
 * stored as strings in the "userInfo" preferences file: the splash type, whether the ad was shown
 * and whether it was clicked. goToMainActivity is the shared exit and also empties the container.
 */
package com.peldevia.adlibrary.csj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.peldevia.adlibrary.AdConstant;
import com.peldevia.adlibrary.AdLog;
import com.peldevia.adlibrary.SDKADSplashActivity;

public class CsjAdModel {
    private static String TAG = "CsjAdModel";
    /**
     * Created in the constructor; loadSplashAd dereferences it, so it must be set before that
     * call.
     */
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;
    private SDKADSplashActivity sdkadSplashActivity;

    /**
     * Passed as the last argument of loadSplashAd; if the load takes longer than this, the
     * listener's onTimeout path runs.
     */
    private static final int AD_TIME_OUT = 2000;

    public CsjAdModel(SDKADSplashActivity sdkadSplashActivity, FrameLayout mSplashContainer) {
        // The early exit needs both IDs to be empty. If only one of them is empty, construction
        // goes on and the load is attempted. After the early exit no fields are set, so the
        // instance must not be used.
        if (AdConstant.AD_CSJ_APPID.equals(""))
            if (AdConstant.AD_CSJ_SPLASH_POS_ID.equals("")) {
                sdkadSplashActivity.onSplashStop();
                return;
            }

        this.sdkadSplashActivity = sdkadSplashActivity;
        this.mSplashContainer = mSplashContainer;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(sdkadSplashActivity);
        loadSplashAd();

        // AD_SPLASH_TYPE is written as "2" once the load request is made, whether or not an ad
        // later arrives.
        SharedPreferences sharedPreferences = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("AD_SPLASH_TYPE", "2");
        editor.apply();
    }

    @SuppressLint("LongLogTag")
    private void loadSplashAd() {
        SharedPreferences sharedPreferences = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The request uses the position ID stored in preferences, not the constant's earlier
        // value. The constant is overwritten, and becomes an empty string when the key is missing.
        AdConstant.AD_CSJ_SPLASH_POS_ID = sharedPreferences.getString("AD_CSJ_SPLASH_POS_ID", "");
        // Allows deep links and asks for 1080x1920 creatives.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConstant.AD_CSJ_SPLASH_POS_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @SuppressLint("LongLogTag")
            @MainThread
            @Override
            public void onError(int code, String message) {
                AdLog.d(TAG, String.valueOf(message));
                AdLog.i(TAG, message);
                // The error and timeout paths both end the splash and then record AD_IS_SHOW as
                // "0", the same key that onAdShow sets to "1".
                sdkadSplashActivity.onSplashStop();
                SharedPreferences sharedPreferences = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("AD_IS_SHOW", "0");
                editor.apply();
            }

            @SuppressLint("LongLogTag")
            @MainThread
            @Override
            public void onTimeout() {
                AdLog.i(TAG, "开屏广告加载超时");
                sdkadSplashActivity.onSplashStop();
                SharedPreferences sharedPreferences = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("AD_IS_SHOW", "0");
                editor.apply();
            }

            @SuppressLint("LongLogTag")
            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                AdLog.d(TAG, "开屏广告请求成功");
                // A null ad returns without calling onSplashStop, so the splash is not ended from
                // this path.
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                // When the container is null or the activity is finishing, the view is not
                // attached and the splash ends at once. The interaction and download listeners
                // below are still registered in that case.
                if (mSplashContainer != null && !sdkadSplashActivity.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    goToMainActivity();
                }

                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdLog.d(TAG, "onAdClicked");
                        AdLog.i(TAG, "开屏广告点击");
                        // A click ends the splash first, then stores AD_IS_CLICKED as "1" through
                        // the same activity's preferences.
                        goToMainActivity();
                        SharedPreferences sharedPreferences = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("AD_IS_CLICKED", "1");
                        editor.apply();
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdShow(View view, int type) {
                        AdLog.d(TAG, "onAdShow");
                        AdLog.i(TAG, "开屏广告展示");
                        SharedPreferences sharedPreferences = sdkadSplashActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Written only once the SDK reports the ad as displayed; loading alone
                        // does not set it.
                        editor.putString("AD_IS_SHOW", "1");
                        editor.apply();

                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdSkip() {
                        AdLog.d(TAG, "onAdSkip");
                        AdLog.i(TAG, "开屏广告跳过");
                        // Skipping and the end of the countdown both leave through
                        // goToMainActivity, which stops the splash and empties the container.
                        goToMainActivity();
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onAdTimeOver() {
                        AdLog.d(TAG, "onAdTimeOver");
                        AdLog.i(TAG, "开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });

                // 4: download-type ad
                if (ttSplashAd.getInteractionType() == 4) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        // Each listener instance keeps its own flag, so "downloading" is logged
                        // once even though onDownloadActive fires repeatedly as progress comes in.
                        boolean hasShow = false;

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onIdle() {
                            // 广告下载空闲回调
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                AdLog.i(TAG, "下载中...");
                                hasShow = true;
                            }

                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            AdLog.i(TAG, "下载暂停...");
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            AdLog.i(TAG, "下载失败...");
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            AdLog.i(TAG, "下载完成...");
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onInstalled(String fileName, String appName) {
                            AdLog.i(TAG, "安装完成...");
                        }
                    });
                }

            }
        }, AD_TIME_OUT);


    }


    /**
     * Each call invokes onSplashStop; the null check covers a container that was passed in as
     * null.
     */
    private void goToMainActivity() {
        sdkadSplashActivity.onSplashStop();
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
    }

}
