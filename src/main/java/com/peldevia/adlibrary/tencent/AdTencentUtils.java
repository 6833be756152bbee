/*
 * Requests and displays three kinds of Tencent ads, a banner, an interstitial and a rewarded
 * video, each kept in a static field and driven by a static listener. Each public entry point
 * first checks that the app ID and its own position ID in AdConstant are non-empty. If either is
 * empty, it reports failure through AdCommonUtils.adCallback and returns. The banner is placed in
 * the shared popup window taken from AdCommonUtils and is shown only when its listener receives ad
 * data. The interstitial shows itself as soon as it is received, and the rewarded video shows on
 * load unless it has expired or was already shown. Listeners report results through adCallback,
 * whose first argument is "2", "3" or "4" according to the ad type and whose second is "1" on the
 * receive or completion paths and "0" on the failure paths, and through submitAdInfo keyed by
 * position ID.
 */
package com.peldevia.adlibrary.tencent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.peldevia.adlibrary.AdCommonUtils;
import com.peldevia.adlibrary.AdConstant;
import com.peldevia.adlibrary.AdLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class AdTencentUtils {
    //腾讯横幅banner广告
    private static AdCommonUtils.BannerWindow mWindow;
    /**
     * loadBannerExpressAd sets these and the banner listener reads them; because all of this state
     * is static, only one banner is tracked at a time and each new load replaces the last.
     */
    private static ViewGroup bannerContainer;
    private static UnifiedBannerView bv;
    private static Activity bannerActivity;
    private static String TAG = "AdTencentUtils";
    /**
     * One listener serves every banner view; it works on the static fields rather than on the view
     * that called it, so its callbacks act on the most recently loaded banner.
     */
    private static UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(com.qq.e.comm.util.AdError error) {
            String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                    error.getErrorCode(), error.getErrorMsg());
            AdLog.i(TAG, "onNoAD: " + msg);
            // Only the failure callback is sent here; the popup is shown solely from onADReceive,
            // so it stays hidden on this path.
            AdCommonUtils.getInstance().adCallback("2", "0");
        }

        @Override
        public void onADReceive() {
            // Depends on loadBannerExpressAd having set bannerContainer, mWindow and bannerActivity
            // first. The popup is shown only once ad data has arrived.
            bannerContainer.setVisibility(View.VISIBLE);
            mWindow.showAtLocation(bannerActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            AdLog.i(TAG, "onADReceive");
            // The banner position ID is reported with "0" when the ad is received and with "1"
            // when it is clicked.
            AdCommonUtils.getInstance().submitAdInfo(AdConstant.AD_TENCENT_BANNER_POS_ID, "0");
            AdCommonUtils.getInstance().adCallback("2", "1");
        }

        @Override
        public void onADExposure() {
            AdLog.i(TAG, "onADExposure");
        }

        @Override
        public void onADClosed() {
            AdLog.i(TAG, "onADClosed");
            bannerContainer.setVisibility(View.GONE);
            // mWindow is set to null after it is dismissed, so a later close or click callback
            // skips the dismiss step.
            if (mWindow != null && mWindow.isShowing()) {
                mWindow.dismiss();
                mWindow = null;
            }
            if (bv != null) {
                bv.destroy();
            }
        }

        @Override
        public void onADClicked() {
            // A click hides and tears down the banner in the same way as onADClosed, then reports
            // the click.
            bannerContainer.setVisibility(View.GONE);
            if (mWindow != null && mWindow.isShowing()) {
                mWindow.dismiss();
                mWindow = null;
            }
            if (bv != null) {
                bv.destroy();
            }
            AdCommonUtils.getInstance().submitAdInfo(AdConstant.AD_TENCENT_BANNER_POS_ID, "1");
        }

        @Override
        public void onADLeftApplication() {
            AdLog.i(TAG, "onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay() {
            AdLog.i(TAG, "onADOpenOverlay");
        }

        @Override
        public void onADCloseOverlay() {
            AdLog.i(TAG, "onADCloseOverlay");
        }
    };

    /**
     * 隐藏软键盘
     *
     * @param mActivity
     */
    public static final void hideSoftInput(Activity mActivity) {
        // The keyboard is hidden only if the activity has a focused view; when none has focus,
        // this does nothing.
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void loadBannerExpressAd(Activity watchActivity) {
        // Empty IDs end the request at once with the banner failure callback and leave the earlier
        // popup and banner view untouched.
        if (AdConstant.AD_TENCENT_APPID.equals("") || AdConstant.AD_TENCENT_BANNER_POS_ID.equals("")) {
            AdCommonUtils.getInstance().adCallback("2", "0");
            AdLog.i(TAG, "AdConstant.AD_TENCENT_APPID： "
                    + AdConstant.AD_TENCENT_APPID + " ;  AdConstant.AD_TENCENT_BANNER_POS_ID:" + AdConstant.AD_TENCENT_BANNER_POS_ID);
            return;
        }

        bannerActivity = watchActivity;

        // The old popup is dismissed only while it is showing. The old banner view is destroyed
        // in either case, and the container is cleared below.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
            mWindow = null;
        }
        if (bv != null) {
            bv.destroy();
        }

        // The window and its frame come from AdCommonUtils, so nulling mWindow on close does not
        // lose them; the next load picks them up again, without the banner views of earlier loads.
        mWindow = AdCommonUtils.getInstance().bannerWindow;
        bannerContainer = mWindow.frameLayout;
        bannerContainer.removeAllViews();
        hideSoftInput(watchActivity);
        bv = new UnifiedBannerView(watchActivity, AdConstant.AD_TENCENT_APPID, AdConstant.AD_TENCENT_BANNER_POS_ID, bannerADListener);
        /* 设置广告轮播时间，0 表示不轮播 */
        bv.setRefresh(0);

        /* 发起广告请求，收到广告数据后会展示数据 */
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams(watchActivity));
        // The load starts only after the view has been added to the container; onADReceive then
        // makes the container visible and shows the popup at the top centre of the activity's
        // decor view.
        bv.loadAD();

    }

    /**
     * 获取横幅广告的布局参数
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity mycontext) {
        // 屏幕宽度（像素）
        Point outSize = new Point();
        mycontext.getWindowManager().getDefaultDisplay().getSize(outSize);
        // The width is the full screen width and the height is that width divided by 6.4 and
        // rounded, e.g. a 1080 px screen gives 1080 / 6.4 = 168.75, rounded to 169 px.
        return new FrameLayout.LayoutParams(outSize.x, Math.round(outSize.x / 6.4F));

    }

    /**
     * 内容页插屏
     * *
     */
    private static UnifiedInterstitialAD iad;

    /**
     * Each call drops any earlier interstitial and builds a new one; because the listener shows
     * the ad on receipt, loading and showing happen in one step.
     */
    public static void showInterstitialAD(Activity mcontext) {

        if (AdConstant.AD_TENCENT_APPID.equals("") || AdConstant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID.equals("")) {
            AdCommonUtils.getInstance().adCallback("3", "0");
            AdLog.i(TAG, "AdConstant.AD_TENCENT_APPID： "
                    + AdConstant.AD_TENCENT_APPID + " ;  AdConstant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID:" + AdConstant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID);
            return;
        }
        if (iad != null) {
            iad.destroy();
        }
        iad = getIAD(mcontext);
        // setVideoOption must run after getIAD, because it configures whatever the iad field
        // holds.
        setVideoOption(mcontext);
        iad.loadAD();
    }

    /**
     * This listener reads the static iad, so it acts on the instance created by the latest
     * showInterstitialAD call.
     */
    private static UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            AdLog.i(TAG, "onADReceive");
            iad.show();
            AdCommonUtils.getInstance().submitAdInfo(AdConstant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID, "0");
            // Success is reported as soon as the ad is received and show has been called, not when
            // the ad closes.
            AdCommonUtils.getInstance().adCallback("3", "1");
        }

        @Override
        public void onVideoCached() {
            AdLog.i(TAG, "onVideoCached");
        }

        @Override
        public void onNoAD(com.qq.e.comm.util.AdError error) {
            AdLog.i(TAG, "onNoAD");
            AdCommonUtils.getInstance().adCallback("3", "0");
        }

        @Override
        public void onADOpened() {
            AdLog.i(TAG, "onADOpened");

        }

        @Override
        public void onADExposure() {
            AdLog.i(TAG, "onADExposure");
        }

        @Override
        public void onADClicked() {
            AdLog.i(TAG, "onADClicked");
            AdCommonUtils.getInstance().submitAdInfo(AdConstant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID, "1");
        }

        @Override
        public void onADLeftApplication() {
            AdLog.i(TAG, "onADLeftApplication");

        }

        @Override
        public void onADClosed() {

            AdLog.i(TAG, "onADClosed");
            // Setting iad to null after destroying it lets the next getIAD skip the teardown step.
            if (iad != null) {
                iad.close();
                iad.destroy();
                iad = null;
            }
        }


    };

    /**
     * 设置插屏广告的视频选项和视频播放策略
     */
    private static void setVideoOption(Activity mcontext) {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // Auto-play policy 0 is later converted by getVideoPlayPolicy, so the resulting play
        // policy depends on the Wi-Fi state at the moment the ad is set up.
        com.qq.e.ads.cfg.VideoOption videoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).setDetailPageMuted(true).build();
        iad.setVideoOption(videoOption);
        iad.setMinVideoDuration(0);
        iad.setMaxVideoDuration(0);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), mcontext));
    }


    /**
     * 销毁旧的插屏广告对象并创建新的
     */
    private static UnifiedInterstitialAD getIAD(Activity mcontext) {
        // Any ad still held is closed and destroyed before the new one is created; the new ad is
        // stored in iad as well as returned.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        iad = new UnifiedInterstitialAD(mcontext, AdConstant.AD_TENCENT_APPID, AdConstant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID, unifiedInterstitialADListener);
        return iad;
    }

    /**
     * 将自动播放策略转换为视频播放策略，策略 0 时按是否连接 WIFI 决定
     */
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        // Policy 1 maps to 1 and policy 2 maps to 2; policy 0 gives 1 when Wi-Fi is connected and
        // 2 when it is not; any other value gives 0. For example, policy 0 on mobile data only
        // gives 2.
        if (videoPolicy == 1) {
            return 1;
        } else if (videoPolicy == 0) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo for Wi-Fi can return null, and that case is handled as not connected.
            if (info == null || !info.isConnected()) {
                return 2;
            } else {
                return 1;
            }
        } else if (videoPolicy == 2) {
            return 2;
        }
        return 0;
    }


    private static RewardVideoAD rewardVideoAD;

    /**
     * 激励视频广告
     */
    public static void showRewardVideoAD(Activity mcontext) {
        // Empty IDs send the rewarded-video failure callback and return without creating an ad.
        if (AdConstant.AD_TENCENT_APPID.equals("") || AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID.equals("")) {
            AdCommonUtils.getInstance().adCallback("4", "0");
            AdLog.i(TAG, "AdConstant.AD_TENCENT_APPID： "
                    + AdConstant.AD_TENCENT_APPID + " ;  AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID:" + AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID);
            return;
        }

        // Every call replaces the field with a new ad, and the shared listener reads that field,
        // so its callbacks act on this latest instance.
        rewardVideoAD = new RewardVideoAD(mcontext, AdConstant.AD_TENCENT_APPID, AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID, rewardVideoADListener, false);
        rewardVideoAD.loadAD();
    }

    //激励视频广告的监听器
    private static RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            AdLog.i(TAG,
                    "onADLoad: " + "加载成功，可以展示了");

            // An ad that has already been shown is not shown again, and no callback is sent on
            // that path.
            if (!rewardVideoAD.hasShown()) {
                long delta = 1000; //给广告过期时间加个buffer，单位ms

                // The expiry is compared with SystemClock.elapsedRealtime and must lie more than
                // delta ahead, e.g. with an expiry of 50000 ms and a current time of 49500 ms, the
                // test 49500 < 49000 fails and the ad is treated as expired.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD();
                    // The impression is reported at show time, but the success callback waits for
                    // onVideoComplete.
                    AdCommonUtils.getInstance().submitAdInfo(AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID, "0");
                } else {
                    AdLog.i(TAG,
                            "激励视频广告已过期，请再次请求广告后进行广告展示！");
                    AdCommonUtils.getInstance().adCallback("4", "0");
                }
            } else {
                AdLog.i(TAG,
                        "此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        }

        @Override
        public void onVideoCached() {
            AdLog.i(TAG, "onVideoCached");
        }

        @Override
        public void onADShow() {
            AdLog.i(TAG, "onADShow");
        }

        @Override
        public void onADExpose() {
            AdLog.i(TAG, "onADExpose");
        }

        @Override
        public void onReward() {
            AdLog.i(TAG, "onReward");
        }

        @Override
        public void onADClick() {
            AdLog.i(TAG, "onADClick");
            AdCommonUtils.getInstance().submitAdInfo(AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID, "1");
        }

        @Override
        public void onVideoComplete() {
            AdLog.i(TAG, "onVideoComplete");
            // Only a completed video sends the success callback; onADClose sends none.
            AdCommonUtils.getInstance().adCallback("4", "1");
        }

        @Override
        public void onADClose() {
            AdLog.i(TAG, "onADClose");
        }

        @Override
        public void onError(com.qq.e.comm.util.AdError error) {
            AdLog.i(TAG, "onError: " + error.getErrorCode() + "  ; " + error.getErrorMsg());
            // Any error reports the rewarded-video failure callback.
            AdCommonUtils.getInstance().adCallback("4", "0");
        }
    };
}
