/*
 * Covers SDK start-up against the platform server the test starts. init points the URL table at
 * the server and sends a device activation, whose reply fills shared constants, ad preferences and
 * an update prompt. A second test makes activation fail and checks that ad preferences stored
 * earlier are cleared.
 */
package com.weldatra.paysdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.stubserver.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserActivationModelTest {

    @Test
    public void initPointsTheSdkAtTheServerAndActivationAppliesItsReply() throws Exception {
        PlatformServer server = TestSupport.startServer();
        try {
            final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The share URL and the address are blanked first, so any value seen later was set by
            // init and the activation reply.
            Constant.SHARE_URL = "";
            CTConstant.getInstance().setIpAddress("");
            CTConstant.getInstance().initUrlInfo();
            MCApiFactory.getMCApi().init(activity);

            assertEquals(server.url() + "user/user_activation", CTConstant.getInstance().getUserActivation());
            assertEquals(server.url() + "Game/anti_wallow", CTConstant.getInstance().getNewAntiaddication());
            // The share URL was cleared above, so its becoming non-empty marks that the activation
            // reply has been applied.
            TestSupport.waitFor(() -> !Constant.SHARE_URL.isEmpty());

            assertEquals(server.base() + "/share?game_id=101", Constant.SHARE_URL);
            assertEquals(2, Constant.BANNER_IMG_LIST.size());
            assertEquals("2", PreSharedManager.getString("AD_DEFAULT_TYPE", activity));
            assertEquals("5001001", PreSharedManager.getString("AD_CSJ_APPID", activity));
            assertEquals("887001", PreSharedManager.getString("AD_CSJ_SPLASH_POS_ID", activity));
            assertEquals("3001001", PreSharedManager.getString("AD_TENCENT_SPLASH_POS_ID", activity));
            assertEquals("3001004", Constant.AD_TENCENT_REWARD_VIDEO_POS_ID);
            assertEquals(1, server.activation.devices.size());

            // The reply also carries an update notice, shown as an AlertDialog whose message holds
            // the version text.
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(update.isShowing());
            assertEquals("新版本 1.1.0：修复已知问题",
                    ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void activationFailureClearsTheAdPreferences() throws Exception {
        PlatformServer server = TestSupport.startServer();
        // Stopping the server at once makes the activation request fail.
        server.stop();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ad preferences are stored before init so the test can watch them being wiped.
        PreSharedManager.setString("AD_CSJ_APPID", "5001001", activity);
        PreSharedManager.setString("AD_TENCENT_APPID", "1110001", activity);

        MCApiFactory.getMCApi().init(activity);

        // Waits for the failure to clear one key, then checks that the other is gone too.
        TestSupport.waitFor(() -> PreSharedManager.getString("AD_CSJ_APPID", activity).isEmpty());
        assertEquals("", PreSharedManager.getString("AD_TENCENT_APPID", activity));
    }
}
