/*
 * Covers WeChat login, its failures, and timeline sharing, with WXAPIFactory recording the
 * requests that are sent. askWeChatToLogIn clicks the WeChat row of the quick-login dialog.
 * weChatAnswers plays a WeChat reply into WXEntryActivity and runs whatever activity that starts.
 * gameHeard collects what the SDK tells the game: login results through recordLogins, the WeChat
 * ids, and share outcomes. Each test then checks that list.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.TestSupport.dialog;
import static com.weldatra.paysdk.TestSupport.view;
import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.activity.wxapi.WXEntryActivity;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.ShareToWxCallback;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.dialog.PlatformQuickLoginDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;
import com.weldatra.stubserver.WeChatRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private PlatformServer server;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> gameHeard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.store.data.getJSONObject("anti_addiction").put("is_open", 0);
        MCApiFactory.getMCApi().init(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
        // Clears the record of sent requests so that indexes such as get(0) refer to this test's
        // requests.
        WXAPIFactory.clearSentRequests();
        TestSupport.recordLogins(gameHeard);
        MCApiFactory.getMCApi().setWxUserInfoObsv(info -> gameHeard.add("wx " + info.getOpenid() + " " + info.getUnionid()));
        MCApiFactory.getMCApi().shareToWxCallback = new ShareToWxCallback() {
            @Override
            public void onShareSuccess(int state) {
                gameHeard.add("shared " + state);
            }

            @Override
            public void onShareFail() {
                gameHeard.add("share failed");
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The login dialog's WeChat row, clicked: WeChat is asked for a code. */
    private PlatformQuickLoginDialog askWeChatToLogIn() {
        TransparencyActivity login = Robolectric.buildActivity(TransparencyActivity.class).setup().get();
        PlatformQuickLoginDialog quick = dialog(login, "PlatformQuickLoginDialog");
        View weChatRow = view(quick, "ll_wxlogin");
        assertEquals(View.VISIBLE, weChatRow.getVisibility());
        weChatRow.performClick();
        List<?> sent = WXAPIFactory.sentRequests();
        // Only the last sent request is checked, and it must ask for the snsapi_userinfo scope.
        SendAuth.Req req = (SendAuth.Req) sent.get(sent.size() - 1);
        assertEquals("snsapi_userinfo", req.scope);
        return quick;
    }

    /** WeChat answers WXEntryActivity; a login answer goes on to ControlResActivity. */
    private void weChatAnswers(int type, int errCode, String code) {
        Intent response = new Intent();
        response.putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, type);
        response.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        response.putExtra(WXAPIFactory.EXTRA_AUTH_CODE, code);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, response).setup().get();
        // WXEntryActivity must finish at once, whatever the answer.
        assertTrue(entry.isFinishing());
        Intent forwarded = shadowOf(entry).getNextStartedActivity();
        // When nothing is started, the answer ends at WXEntryActivity.
        if (forwarded != null) {
            Robolectric.buildActivity(ControlResActivity.class, forwarded).setup();
        }
    }

    @Test
    public void aWeChatCodeLogsTheUserInAndTellsTheGameItsWeChatIds() throws Exception {
        askWeChatToLogIn();
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK, "mei-1");
        // Two messages are expected, the login success and the WeChat ids; the checks below do not
        // rely on their order.
        waitFor(() -> gameHeard.size() == 2);

        // The server must hold the SDK's current account as a WeChat registration, with the same
        // token the SDK keeps.
        String account = PersonalCenterModel.getInstance().getAccount();
        User user = server.store.byAccount(account);
        assertEquals(User.WECHAT, user.registerType);
        assertEquals(user.token, PersonalCenterModel.getInstance().channelAndGame.getToken());
        assertTrue(gameHeard.contains("success " + account));
        assertTrue(gameHeard.contains("wx openid_mei unionid_mei"));
        assertEquals("wx", PreSharedManager.getString("login_type", TransparencyActivity.instance));
        assertEquals("openid_mei", PreSharedManager.getString("wx_open_id", TransparencyActivity.instance));
        assertTrue(TransparencyActivity.instance.isFinishing());

        // the same WeChat user again is the same account; a used code is refused
        askWeChatToLogIn();
        // A new code for the same WeChat user brings two more messages, and the success names the
        // same account, so no second account is made.
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK, "mei-2");
        waitFor(() -> gameHeard.size() == 4);
        assertTrue(gameHeard.subList(2, 4).contains("success " + account));
        // Reusing mei-2 is refused and reaches the game as one fail message.
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK, "mei-2");
        waitFor(() -> gameHeard.size() == 5);
        assertEquals("fail 登录失败", gameHeard.get(4));
    }

    @Test
    public void aCancelledWeChatLoginFailsAndLeavesTheOtherLogins() throws Exception {
        PlatformQuickLoginDialog quick = askWeChatToLogIn();
        // A cancel reports fail with no wait needed, and it leaves the login screen and dialog
        // open.
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_USER_CANCEL, null);

        assertEquals("[fail 登录失败]", gameHeard.toString());
        assertFalse(TransparencyActivity.instance.isFinishing());
        assertTrue(quick.getDialog().isShowing());

        // an error code of no case of its own, such as WeChat's send failure (-3), fails as well
        weChatAnswers(ConstantsAPI.COMMAND_SENDAUTH, -3, null);
        // -3 ends in the same fail as a cancel, which adds a second entry.
        assertEquals("[fail 登录失败, fail 登录失败]", gameHeard.toString());
    }

    @Test
    public void sharingToTheTimelineIsReportedToTheServerAndTheGame() throws Exception {
        User user = TestSupport.loggedInUser(server, "sharer01", "abc123");
        // Sharing uses Constant.SHARE_URL, so the test waits until it is set after login.
        waitFor(() -> !Constant.SHARE_URL.isEmpty());
        MCApiFactory.getMCApi().shareBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent().putExtra("act_id", 7).putExtra("act_name", "spring");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        // Saving writes one JPEG named share_ plus twelve digits into the app's Pictures folder,
        // and the file must decode.
        share.findViewById(share.getId("share_save_iv")).performClick();
        File[] saved = share.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("share_\\d{12}\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        share.findViewById(share.getId("share_time_line_iv")).performClick();
        // The first sent request must be a timeline share that carries image bytes.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        // The share URL must end with source wx, type pyq, both activity extras and the user id,
        // in that order.
        assertTrue(Constant.FINAL_SHARE_URL.endsWith("&s=wx&t=pyq&act_id=7&act_name=spring&u=" + user.id));

        // A successful reply must make the SDK tell the game "shared 1" and report the share to
        // the server with the same user, source, type and activity.
        weChatAnswers(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_OK, null);
        waitFor(() -> !gameHeard.isEmpty());
        assertEquals("[shared 1]", gameHeard.toString());
        WeChatRoutes.Share reported = server.weChat.shares.get(0);
        assertEquals(user.id + " wx pyq 7 spring", reported.userId + " " + reported.source + " "
                + reported.type + " " + reported.activityId + " " + reported.activityName);

        // A -3 reply only adds "share failed", and no wait is needed.
        weChatAnswers(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, -3, null);
        assertEquals("[shared 1, share failed]", gameHeard.toString());
        // After back, the image still shown, if there is one, must not be a recycled bitmap.
        share.onBackPressed();
        Drawable shown = ((ImageView) share.findViewById(share.getId("img_iv"))).getDrawable();
        assertTrue(shown == null || !((BitmapDrawable) shown).getBitmap().isRecycled());
    }
}
