/*
 * Checks the banner and interstitial entry points of AdTencentUtils against the game's
 * OnAdShowCompleteCallback and the server's ad reports. setUp registers a callback that writes
 * each result into a list as "<kind> <success>". It then passes the game through a splash that has
 * no ad ids before opening a plain activity for the ads to attach to. Each test sets the position
 * id it needs in AdConstant before calling AdTencentUtils.
 */
package com.peldevia.adlibrary.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.peldevia.adlibrary.AdCommonUtils;
import com.peldevia.adlibrary.AdConstant;
import com.peldevia.adlibrary.SDKADSplashActivityTest;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.callback.OnAdShowCompleteCallback;
import com.weldatra.stubserver.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdTencentUtilsTest {

    private PlatformServer server;
    /**
     * Collects callback results in order, for example "banner true", so a whole sequence can be
     * compared as one string.
     */
    private final List<String> shown = new ArrayList<String>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MCApiFactory.getMCApi().setOnAdShowCompleteCallback(new OnAdShowCompleteCallback() {
            public void onBannerAdShow(boolean isSuccess) { shown.add("banner " + isSuccess); }
            public void onRewardVideoAdShow(boolean success) { shown.add("reward video " + success); }
            public void onInterstitialAdShow(boolean isSuccess) { shown.add("interstitial " + isSuccess); }
        });
        // The game starts on its ad splash (no splash ad here), then opens its main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        // The splash is built with cleared preferences, so it finds no ids and stops at once.
        Robolectric.buildActivity(SDKADSplashActivityTest.GameSplash.class).setup();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The app id is written straight into the static field for every test, rather than being
        // fetched by an SDK init.
        AdConstant.AD_TENCENT_APPID = "1110001";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBannerShowsInItsWindowAndIsReported() throws Exception {
        AdConstant.AD_TENCENT_BANNER_POS_ID = "3001002";
        AdTencentUtils.loadBannerExpressAd(game);

        // The banner's report reaches the server through a request whose reply is handled on the
        // main looper, so the test waits for it before checking the window.
        TestSupport.waitFor(() -> server.roleAd.adReports.size() == 1);
        AdCommonUtils.BannerWindow window = AdCommonUtils.getInstance().bannerWindow;
        assertTrue(window.isShowing());
        assertTrue(window.frameLayout.getChildAt(0) instanceof UnifiedBannerView);
        assertEquals("[banner true]", shown.toString());
        Map<String, String> report = server.roleAd.adReports.get(0);
        assertEquals("3001002", report.get("ad_id"));
        // A banner show is reported with type "0" and carries the banner's position id as ad_id.
        assertEquals("0", report.get("type"));

        // a click closes the banner; the next one takes its place in the window
        ((ViewGroup) window.frameLayout.getChildAt(0)).getChildAt(0).performClick();
        // The click and the second load together bring the report count to three. The window's
        // frame must still hold one child, so the new banner takes the old one's place instead of
        // being stacked beside it.
        AdTencentUtils.loadBannerExpressAd(game);
        TestSupport.waitFor(() -> server.roleAd.adReports.size() == 3);
        assertEquals(1, window.frameLayout.getChildCount());
    }

    @Test
    public void anInterstitialWithNoIdReportsNotShown() {
        AdConstant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID = "";
        AdTencentUtils.showInterstitialAD(game);

        // With an empty position id, the callback fires within the call itself, which is why no
        // waitFor is needed.
        assertEquals("[interstitial false]", shown.toString());
    }
}
