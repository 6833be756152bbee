/*
 * Checks the personal centre against the server. The tests cover its account, nickname, points and
 * coin lines, the menu rows and the screens they open, a nickname edit that is saved or taken
 * back, a user record missing a field, and a guest who must bind a phone first. setUp logs in
 * center01 with 12.5 coins and 30 points and resets LoginActivity's static login flags. Any server
 * change must come before openCentre, because the screen loads its data as it opens.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.TestSupport.dialog;
import static com.weldatra.paysdk.TestSupport.view;
import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.dialog.PlatformUpgradeAccountDialog;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * menuNames only sees the rows the RecyclerView has laid out as children, so the screen is made
 * tall enough to hold every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class PersonalInfoActivityTest {

    private PlatformServer server;
    private User user;
    private PersonalInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MCApiFactory.getMCApi().init(Robolectric.buildActivity(Activity.class).setup().get());
        LoginActivity.loginType = "account";
        LoginActivity.isYkLogin = false;
        user = TestSupport.loggedInUser(server, "center01", "abc123");
        user.coins = 12.5;
        user.points = 30;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openCentre() throws Exception {
        activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Returns once the coin line has any text; the assertions that follow read the server's
        // reply.
        waitFor(() -> text("txt_ptb_money").length() > 0);
    }

    private TextView text(String idName) {
        return activity.findViewById(activity.getId(idName));
    }

    private RecyclerView menu() {
        return activity.findViewById(activity.getId("other_rv"));
    }

    /**
     * Labels come back in child order, so a label's index is the position of its row, which tap
     * uses.
     */
    private List<String> menuNames() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < menu().getChildCount(); i++) {
            names.add(((TextView) menu().getChildAt(i).findViewById(activity.getId("center_name"))).getText().toString());
        }
        return names;
    }

    /**
     * Returns null when the click started nothing. A label that is not in the menu gives index -1,
     * getChildAt returns null for it, and performClick then throws.
     */
    private Intent tap(String name) {
        menu().getChildAt(menuNames().indexOf(name)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theCentreShowsTheServersAccountCoinsAndMenuAndOpensItsScreens() throws Exception {
        // The menu's is_show_news is set to 0 before opening, and the expected list has no news
        // row.
        server.store.data.getJSONObject("menu").put("is_show_news", 0);
        openCentre();

        assertEquals("示例玩家", text("et_mch_update_nike").getText().toString());
        assertEquals("账号：center01", text("txt_mch_float_account").getText().toString());
        assertEquals("我的积分：30", text("integral_tv").getText().toString());
        // 12.5 coins show with two decimals, as 12.50.
        assertEquals("我的平台币：12.50", text("txt_ptb_money").getText().toString());
        assertEquals(Arrays.asList("游戏礼包", "积分商城", "修改密码", "绑定手机", "实名认证", "平台币充值", "充值记录", "客服系统"),
                menuNames());

        Intent mall = tap("积分商城");
        assertEquals(WebViewActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("积分商城", mall.getStringExtra("title"));
        assertEquals(CTConstant.getInstance().getH5Host() + "/#/horizontalMall", mall.getStringExtra("url"));
        assertEquals(ChangePasswordActivity.class.getName(), tap("修改密码").getComponent().getClassName());
        Intent certificate = tap("实名认证");
        assertEquals(ToCertificateActivity.class.getName(), certificate.getComponent().getClassName());
        assertEquals("0", certificate.getStringExtra("type"));

        // back from the top-up screen, the balance is the server's
        menu().getChildAt(menuNames().indexOf("平台币充值")).performClick();
        ShadowActivity.IntentForResult topUp = shadowOf(activity).getNextStartedActivityForResult();
        user.coins = 20;
        shadowOf(activity).receiveResult(topUp.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "我的平台币：20.00".equals(text("txt_ptb_money").getText().toString()));
    }

    @Test
    public void aRecordWithoutItsAgeStatusStillOpensTheCentre() throws Exception {
        // This user_info reply carries account, money and points only; the centre must still fill
        // in and must not finish.
        server.route("User/user_info", params -> new JSONObject().put("account", "center01").put("platformMoney", "12.50")
                .put("point_balance", "30"));
        openCentre();
        assertEquals("我的平台币：12.50", text("txt_ptb_money").getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewNicknameIsStoredOnTheServerAndAFailedOneIsTakenBack() throws Exception {
        user.nickname = "老昵称";
        openCentre();
        EditText nickname = activity.findViewById(activity.getId("et_mch_update_nike"));
        assertFalse(nickname.isEnabled());

        activity.findViewById(activity.getId("iv_mch_nike_name")).performClick();
        assertTrue(nickname.isEnabled());
        // A name made only of spaces is refused on Done with a toast.
        nickname.setText("  ");
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        // The spaces around the name are trimmed before it is saved, and the field is locked again
        // once the save succeeds.
        nickname.setText(" 新昵称 ");
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> !nickname.isEnabled());
        assertEquals("新昵称", user.nickname);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());

        // After the user is logged in again on the server, the next rename is refused. The server
        // keeps 新昵称, but the field falls back to the name shown when the screen opened, not to the
        // last one saved.
        server.store.login(user);
        activity.findViewById(activity.getId("iv_mch_nike_name")).performClick();
        nickname.setText("第三个");
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> !nickname.isEnabled());
        assertEquals("新昵称", user.nickname);
        assertEquals("老昵称", nickname.getText().toString());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestMustBindAPhoneFirstAndTheCentreShowsThePhoneOnTheBindsReturn() throws Exception {
        server.store.data.getJSONObject("anti_addiction").put("is_open", 0);
        TransparencyActivity login = Robolectric.buildActivity(TransparencyActivity.class).setup().get();
        // The quick-register row of the login dialog is used to sign in as a guest; the centre
        // opens once the login screen has finished.
        view(dialog(login, "PlatformQuickLoginDialog"), "ll_mc_platform_toquickregister").performClick();
        waitFor(login::isFinishing);
        openCentre();

        // For a guest, the change-password row starts nothing and shows a toast instead.
        assertNull(tap("修改密码"));
        assertEquals("请先绑定手机后再修改密码", ShadowToast.getTextOfLatestToast());

        menu().getChildAt(menuNames().indexOf("绑定手机")).performClick();
        ShadowActivity.IntentForResult bind = shadowOf(activity).getNextStartedActivityForResult();
        // The bind row is started for a result with request code 10, and the same intent is then
        // run through BindPhoneActivity.
        assertEquals(10, bind.requestCode);
        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, bind.intent).setup().get();
        shadowOf(bindPhone).setCallingActivity(activity.getComponentName());
        PlatformUpgradeAccountDialog upgrade = dialog(bindPhone, "PlatformUpgradeAccountDialog");
        ((EditText) view(upgrade, "edt_mc_platform_bind_phone")).setText("13900000021");
        view(upgrade, "btn_yzm").performClick();
        waitFor(() -> server.account.lastCode("13900000021") != null);
        ((EditText) view(upgrade, "edt_mc_platform_bind_yzm")).setText(server.account.lastCode("13900000021"));
        ((EditText) view(upgrade, "edt_mc_platform_bind_pwd")).setText("newpass1");
        view(upgrade, "btn_mc_platform_bind_submit").performClick();
        waitFor(bindPhone::isFinishing);

        // The bind screen's own result code and intent are passed back. The centre must then show
        // the phone as the account and clear the guest flag.
        shadowOf(activity).receiveResult(bind.intent, shadowOf(bindPhone).getResultCode(), shadowOf(bindPhone).getResultIntent());
        assertEquals("13900000021", text("txt_mch_float_account").getText().toString());
        assertFalse(LoginActivity.isYkLogin);
    }
}
