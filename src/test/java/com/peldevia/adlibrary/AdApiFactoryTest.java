/*
 * Checks that initialising the SDK fetches ad ids from the local PlatformServer and stores them in
 * AdConstant's static fields. It then checks that AdApiFactory.setAdInfo overwrites those same
 * fields from a semicolon-separated string. The server is stopped in the finally block before the
 * parsing step, because that step makes no request.
 */
package com.peldevia.adlibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.stubserver.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdApiFactoryTest {

    @Test
    public void activationHandsTheAdIdsToTheAdLibrary() throws Exception {
        PlatformServer server = TestSupport.startServer();
        try {
            // Blanked first so that the wait below ends only once the activation reply has written
            // a fresh value, and not on a value left over from an earlier test.
            AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID = "";
            MCApiFactory.getMCApi().init(Robolectric.buildActivity(Activity.class).setup().get());

            TestSupport.waitFor(() -> !AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID.isEmpty());
            assertEquals("2", AdConstant.AD_DEFAULT_TYPE);
            assertEquals("5001001", AdConstant.AD_CSJ_APPID);
            assertEquals("887004", AdConstant.AD_CSJ_REWARD_VIDEO_POS_ID);
            assertEquals("1110001", AdConstant.AD_TENCENT_APPID);
            assertEquals("3001002", AdConstant.AD_TENCENT_BANNER_POS_ID);
            assertEquals("3001004", AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID);
        } finally {
            server.stop();
        }

        // Empty fields, trailing ones too, clear the ids.
        new AdApiFactory().setAdInfo("3;;;;;;1110001;3001001;;;");
        // In "3;;;;;;1110001;3001001;;;", field 0 gives the default type and field 7 lands in
        // AD_TENCENT_SPLASH_POS_ID. The reward video id, which the activation above set to
        // 3001004, must come back as "", so a trailing empty field still overwrites.
        assertEquals("3", AdConstant.AD_DEFAULT_TYPE);
        assertEquals("", AdConstant.AD_CSJ_APPID);
        assertEquals("3001001", AdConstant.AD_TENCENT_SPLASH_POS_ID);
        assertEquals("", AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID);
    }
}
