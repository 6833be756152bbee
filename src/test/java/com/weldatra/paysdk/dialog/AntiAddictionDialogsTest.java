/*
 * Exercises the login-time anti-addiction flow through the SDK's own dialogs against the platform
 * server the test starts. It covers account login, real-name certification, play-time and hour
 * limits, a rules fetch that never comes, and binding a phone to a guest. Each test clicks views
 * looked up by id name in dialogs hosted by TransparencyActivity, BindPhoneActivity or
 * ToCertificateActivity, then waits for the server's replies. Results are checked in three places:
 * the login callback lines in gameHeard, the server's user record and the rules entity held by
 * PersonalCenterModel. The server's clock is fixed per test, so hour and time-used rules answer
 * the same on every run.
 */
package com.weldatra.paysdk.dialog;

import static com.weldatra.paysdk.TestSupport.dialog;
import static com.weldatra.paysdk.TestSupport.view;
import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.activity.BindPhoneActivity;
import com.weldatra.paysdk.activity.ToCertificateActivity;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionDialogsTest {

    /**
     * The birth year in this ID is this year minus 13, so the holder is treated as a minor.
     */
    private static final String MINOR_ID = "110101" + (LocalDate.now().getYear() - 13) + "01011234";

    private PlatformServer server;
    private final List<String> gameHeard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MCApiFactory.getMCApi().init(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalCenterModel.getInstance().clearInfoNoDialog();
        // Afternoon by default; the forbidden-hour test moves it to 23.
        server.antiAddiction.clock = at(15);
        // Login callbacks are appended as success plus the account, or fail plus the message.
        TestSupport.recordLogins(gameHeard);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Clock at(int hour) {
        // A fixed instant today at the given hour in the system zone, so the server's time only
        // moves when a test offsets it.
        return Clock.fixed(LocalDate.now().atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    /**
     * Logs the account in through the login dialogs and waits for the step after the rules.
     */
    private TransparencyActivity login(String account, final String nextDialogTag) throws Exception {
        final TransparencyActivity activity = Robolectric.buildActivity(TransparencyActivity.class).setup().get();
        // Goes from the quick login dialog to the account login dialog, then submits the account
        // with the shared password.
        view(dialog(activity, "PlatformQuickLoginDialog"), "ll_account_login").performClick();
        PlatformUseAccountLoginDialog login = dialog(activity, "PlatformUseAccountLoginDialog");
        ((EditText) view(login, "edt_mc_platform_login_account")).setText(account);
        ((EditText) view(login, "edt_mc_platform_login_password")).setText("abc123");
        view(login, "btn_mc_platform_login").performClick();
        // Which dialog comes next depends on the user's ID and the server's rules: certification,
        // the restriction, or quick login again.
        waitFor(() -> dialog(activity, nextDialogTag) != null);
        return activity;
    }

    private static void certify(PlatformCertificationDialog certification, String name, String idcard) {
        ((EditText) view(certification, "edt_mc_platform_bind_name")).setText(name);
        ((EditText) view(certification, "edt_mc_platform_bind_idcard")).setText(idcard);
        view(certification, "btn_mc_platform_bind").performClick();
    }

    @Test
    public void aUserWithoutARealNameCertifiesAsAnAdultAndLogsIn() throws Exception {
        User user = server.store.add("player02", "abc123", User.ACCOUNT);
        TransparencyActivity activity = login("player02", "PlatformCertificationDialog");
        final PlatformCertificationDialog certification = dialog(activity, "PlatformCertificationDialog");
        // Kept so the test can detect, by reference, when certification replaces the rules entity.
        final NewAntiaddicationEntity atLogin = PersonalCenterModel.getInstance().getNewAntiaddication();
        // No login callback fires until certification succeeds, though the account dialog is
        // already gone.
        assertTrue(gameHeard.isEmpty());
        assertNull(dialog(activity, "PlatformUseAccountLoginDialog"));

        certify(certification, "李四", "110101199000001234");
        // This ID gets a different message than the dialog's own ID check, and only after a wait,
        // so the rejection comes back asynchronously.
        waitFor(() -> ((TextView) view(certification, "error_tips_tv")).length() > 0);
        assertEquals("身份证号码不正确", ((TextView) view(certification, "error_tips_tv")).getText().toString());

        certify(certification, "李四", "110101199003071234");
        // Success shows up as a new rules entity. By then the game has its login callback and the
        // server stores the name and ID.
        waitFor(() -> PersonalCenterModel.getInstance().getNewAntiaddication() != atLogin);
        assertEquals("success player02", gameHeard.get(0));
        assertEquals("110101199003071234", user.idcard);
        assertEquals("李四", user.realName);
        assertEquals(1, PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getIs_real());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMinorsPlayTimeRunsOutInGameAndTheRestrictionShows() throws Exception {
        User user = server.store.add("player03", "abc123", User.ACCOUNT);
        // The user is 60 seconds short of 5400 played, and after certification the server reports
        // 60 seconds left.
        user.playedSecondsToday = 5400 - 60;
        TransparencyActivity activity = login("player03", "PlatformCertificationDialog");
        final NewAntiaddicationEntity atLogin = PersonalCenterModel.getInstance().getNewAntiaddication();
        certify(dialog(activity, "PlatformCertificationDialog"), "王小明", MINOR_ID);
        waitFor(() -> PersonalCenterModel.getInstance().getNewAntiaddication() != atLogin);
        assertEquals(60, PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getSurplus_time());
        assertEquals("success player03", gameHeard.get(0));
        assertTrue(activity.isFinishing());

        // Both clocks move 60 seconds: the server's, so it counts the time as played, and the main
        // looper's, so the client's delayed work runs and the rules entity is updated.
        server.antiAddiction.clock = Clock.offset(server.antiAddiction.clock, Duration.ofSeconds(60));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getMes_type() == 9);
        // The restriction screen is started from the application, so its intent is read there and
        // used to build the in-game TransparencyActivity.
        Intent restriction = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TransparencyActivity inGame = Robolectric.buildActivity(TransparencyActivity.class, restriction).setup().get();
        PlatformLoginRestrictionDialog dialog = dialog(inGame, "PlatformLoginRestrictionDialog");
        assertEquals("今日游戏时长已达上限", ((TextView) view(dialog, "tv_status")).getText().toString());

        view(dialog, "close_iv").performClick();
        // Closing the dialog finishes the screen, and no second login callback is sent.
        assertTrue(inGame.isFinishing());
        assertEquals(1, gameHeard.size());
    }

    @Test
    public void aMinorInAForbiddenHourSeesTheServersMessageAndMaySwitchAccount() throws Exception {
        User user = server.store.add("player04", "abc123", User.ACCOUNT);
        // The ID is set on the server directly, so login skips certification and goes straight to
        // the restriction.
        user.idcard = MINOR_ID;
        server.antiAddiction.clock = at(23);
        TransparencyActivity activity = login("player04", "PlatformLoginRestrictionDialog");
        PlatformLoginRestrictionDialog dialog = dialog(activity, "PlatformLoginRestrictionDialog");
        assertEquals("非可登录时间段", ((TextView) view(dialog, "tv_status")).getText().toString());
        // The dialog's body text is taken from the server's time message.
        assertEquals(server.store.data.getJSONObject("anti_addiction").getJSONObject("messages").getString("time"),
                ((TextView) view(dialog, "tv_content")).getText().toString());

        view(dialog, "btn_switch_account").performClick();
        // Switching account returns to quick login and clears the user id and the rules entity,
        // still with no login callback.
        assertNotNull(dialog(activity, "PlatformQuickLoginDialog"));
        assertNull(PersonalCenterModel.getInstance().getNewAntiaddication());
        assertEquals("", PersonalCenterModel.getInstance().getUserId());
        assertTrue(gameHeard.isEmpty());
    }

    @Test
    public void aLoginWhoseRulesDoNotComeFailsAndTheLoginDialogShowsAgain() throws Exception {
        // With no anti_addiction section the rules never come, so the login fails and the quick
        // login dialog returns with the user cleared.
        server.store.data.remove("anti_addiction");
        TransparencyActivity activity = login("player01", "PlatformQuickLoginDialog");
        assertEquals("fail 登录失败", gameHeard.get(0));
        assertEquals("", PersonalCenterModel.getInstance().getUserId());
        assertNull(dialog(activity, "PlatformUseAccountLoginDialog"));
        // The host activity stays open for another attempt.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGuestBindsAPhoneInGameWithTheIssuedCode() throws Exception {
        // is_open 0 switches the rules off, so the guest registration finishes without
        // certification.
        server.store.data.getJSONObject("anti_addiction").put("is_open", 0);
        final TransparencyActivity login = Robolectric.buildActivity(TransparencyActivity.class).setup().get();
        view(dialog(login, "PlatformQuickLoginDialog"), "ll_mc_platform_toquickregister").performClick();
        waitFor(() -> !gameHeard.isEmpty());
        // The guest's generated account is read back from the success line and looked up in the
        // server's store.
        User guest = server.store.byAccount(gameHeard.get(0).substring("success ".length()));

        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        final PlatformUpgradeAccountDialog upgrade = dialog(activity, "PlatformUpgradeAccountDialog");
        ((EditText) view(upgrade, "edt_mc_platform_bind_phone")).setText("13900000005");
        view(upgrade, "btn_yzm").performClick();
        // Waits until the server has issued a code for this number.
        waitFor(() -> server.account.lastCode("13900000005") != null);
        // The issued code is read back, and a code sure to differ is typed first: 111111 if the
        // code is 000000, otherwise 000000.
        String code = server.account.lastCode("13900000005");
        ((EditText) view(upgrade, "edt_mc_platform_bind_yzm")).setText("000000".equals(code) ? "111111" : "000000");
        ((EditText) view(upgrade, "edt_mc_platform_bind_pwd")).setText("newpass1");
        view(upgrade, "btn_mc_platform_bind_submit").performClick();
        waitFor(() -> ((TextView) view(upgrade, "error_tips_tv")).length() > 0);
        assertEquals("验证码错误", ((TextView) view(upgrade, "error_tips_tv")).getText().toString());

        ((EditText) view(upgrade, "edt_mc_platform_bind_yzm")).setText(code);
        view(upgrade, "btn_mc_platform_bind_submit").performClick();
        // With the right code the activity finishes. The guest account becomes the phone with the
        // new password and phone registration type, and the account and login type are saved in
        // preferences.
        waitFor(activity::isFinishing);
        assertEquals("13900000005", guest.account);
        assertEquals("newpass1", guest.password);
        assertEquals(User.PHONE, guest.registerType);
        assertEquals("13900000005", PreSharedManager.getString("account", activity));
        assertEquals("mobile", PreSharedManager.getString("login_type", activity));
        assertEquals(1, PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getIs_bind_phone());
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDialogsOwnChecksShowTheirMessagesAndSendNothing() {
        // Every step below is stopped inside the dialogs, so messages appear at once without
        // waiting and nothing reaches the server.
        User user = TestSupport.loggedInUser(server, "player05", "abc123");
        PlatformCertificationDialog certification = dialog(Robolectric.buildActivity(ToCertificateActivity.class,
                new Intent().putExtra("type", "0")).setup().get(), "PlatformCertificationDialog");
        TextView error = view(certification, "error_tips_tv");
        certify(certification, "", "");
        assertEquals("请输入姓名", error.getText().toString());
        // A name in Latin letters is refused, while a name with a middle dot passes on to the ID
        // check.
        certify(certification, "Li Si", "");
        assertEquals("请输入正确的姓名", error.getText().toString());
        certify(certification, "欧阳·娜娜", "");
        assertEquals("请输入身份证号", error.getText().toString());
        // The month 13 in this ID fails the dialog's own check.
        certify(certification, "李四", "110101199013071234");
        assertEquals("请输入正确的身份证号", error.getText().toString());

        PlatformUpgradeAccountDialog upgrade = dialog(Robolectric.buildActivity(BindPhoneActivity.class).setup().get(),
                "PlatformUpgradeAccountDialog");
        error = view(upgrade, "error_tips_tv");
        // Asking for a code with no phone entered is refused before any request is made.
        view(upgrade, "btn_yzm").performClick();
        assertEquals("请输入手机号！", error.getText().toString());
        ((EditText) view(upgrade, "edt_mc_platform_bind_phone")).setText("1390000000");
        // A ten-digit number fails the format check.
        view(upgrade, "btn_mc_platform_bind_submit").performClick();
        assertEquals("手机号格式不正确", error.getText().toString());
        ((EditText) view(upgrade, "edt_mc_platform_bind_phone")).setText("13900000006");
        ((EditText) view(upgrade, "edt_mc_platform_bind_yzm")).setText("12a456");
        // A code with a letter in it is refused; after that, a five-character password fails the
        // length check.
        view(upgrade, "btn_mc_platform_bind_submit").performClick();
        assertEquals("请输入6位数字验证码", error.getText().toString());
        ((EditText) view(upgrade, "edt_mc_platform_bind_yzm")).setText("123456");
        ((EditText) view(upgrade, "edt_mc_platform_bind_pwd")).setText("12345");
        view(upgrade, "btn_mc_platform_bind_submit").performClick();
        assertEquals("密码有效长度为6---16位!", error.getText().toString());

        assertTrue(Robolectric.buildActivity(ToCertificateActivity.class,
                new Intent().putExtra("type", "2")).setup().get().isFinishing());
        assertEquals("已实名认证", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: the server still has no ID or phone for the user and issued no code
        // for the number.
        assertEquals("", user.idcard);
        assertEquals("", user.phone);
        assertNull(server.account.lastCode("13900000006"));
    }
}
