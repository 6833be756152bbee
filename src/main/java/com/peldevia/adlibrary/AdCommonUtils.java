/*
 * Gives the ad code one shared instance, made on the first getInstance, for two reports and a
 * banner window. adCallback turns a type and status string into a call on the game's
 * OnAdShowCompleteCallback. submitAdInfo posts a show or click to the server, and the answer is
 * only logged. bannerWindow is replaced by each caller that makes a new one, so the last writer
 * wins.
 */
package com.peldevia.adlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.callback.OnAdShowCompleteCallback;
import com.weldatra.paysdk.http.process.SubmitAdInfoProcess;

/**
 * The banner's window, and the reports of the ads: to the game (adCallback) and to the platform
 * server (submitAdInfo).
 */
public class AdCommonUtils {
    private static final String TAG = "AdCommonUtils";
    private static AdCommonUtils instance;

    /**
     * Set up by MCApi.init, and again by SDKADSplashActivity when it is the game's first screen,
     * before any banner loads.
     */
    public BannerWindow bannerWindow;

    public static AdCommonUtils getInstance() {
        if (instance == null) {
            instance = new AdCommonUtils();
        }
        return instance;
    }

    /**
     * type: "2" banner, "3" interstitial, "4" reward video; status "1" shown, else not.
     */
    public void adCallback(String type, String status) {
        AdLog.i(TAG, "adCallback: " + type + " " + status);
        OnAdShowCompleteCallback callback = MCApiFactory.getMCApi().getOnAdShowCompleteCallback();
        // No callback registered yet: the result is dropped without notice.
        if (callback == null) {
            return;
        }
        // Only the exact string "1" counts as shown; "0", "" or " 1" all give false.
        boolean shown = "1".equals(status);
        // A type outside "2", "3" and "4" matches no case, and nothing is called.
        switch (type) {
            case "2":
                callback.onBannerAdShow(shown);
                break;
            case "3":
                callback.onInterstitialAdShow(shown);
                break;
            case "4":
                callback.onRewardVideoAdShow(shown);
                break;
        }
    }

    /**
     * kind: "0" the ad at posId was shown, "1" it was clicked.
     */
    public void submitAdInfo(String posId, String kind) {
        SubmitAdInfoProcess process = new SubmitAdInfoProcess();
        process.setAdId(posId);
        process.setType(kind);
        // The answer comes back as a Message on submitAdInfoHandler; nothing is retried or passed
        // to the game.
        process.post(submitAdInfoHandler);
    }

    @SuppressLint("HandlerLeak")
    private Handler submitAdInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AdLog.i(TAG, "submitAdInfo: " + msg.what + " " + msg.obj);
        }
    };

    /**
     * A popup across the top of the screen; its frameLayout holds the banner.
     */
    public static class BannerWindow extends PopupWindow {
        public FrameLayout frameLayout;

        /**
         * Full width and as tall as its content; the FrameLayout is its only content, so the
         * banner view added to frameLayout sets the window's height.
         */
        public BannerWindow(Context context) {
            super(context);
            frameLayout = new FrameLayout(context);
            setContentView(frameLayout);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
