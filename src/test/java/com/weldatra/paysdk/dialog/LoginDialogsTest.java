/*
 * Robolectric tests that drive the SDK's quick-login, account-login, forgot-password and register
 * dialogs through their views and check the results against a local PlatformServer. setUp starts
 * the server, switches its anti-addiction rule off, initialises the MCApi and hooks up a recorder
 * of what the game is told; tearDown stops the server. Each test opens TransparencyActivity, looks
 * up dialogs and views by name through TestSupport, fills them in and clicks them, and uses
 * waitFor wherever the answer comes back from the server. The checks then read the server's store,
 * the PersonalCenterModel singleton, shared preferences and the saved account list.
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

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.adapter.PopupWindowAdapter;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.stubserver.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {

    /**
     * A new server for each test, created in setUp and stopped in tearDown; its account part
     * issues the verification codes the tests type in, and its store holds the accounts the tests
     * compare against.
     */
    private PlatformServer server;
    /**
     * Lines the game is told on login, in the form the assertions read them, e.g. "success
     * 13900000002" (status, a space, then the account); tests wait until the list is non-empty.
     */
    private final List<String> gameHeard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // the login alone: the anti-addiction rules let every user in
        server.store.data.getJSONObject("anti_addiction").put("is_open", 0);
        // The SDK is initialised with a separate plain Activity before any test opens the login
        // screen.
        MCApiFactory.getMCApi().init(Robolectric.buildActivity(Activity.class).setup().get());
        // PersonalCenterModel is a shared instance that outlives a test, so channelAndGame is
        // replaced to keep one test's token out of the next test's assertions.
        PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
        // From here on, every login the game hears of lands in gameHeard.
        TestSupport.recordLogins(gameHeard);
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so the server is always stopped.
        server.stop();
    }

    /**
     * setup takes the activity through create, start and resume; the quick phone-login dialog is
     * then the one showing, which is why the tests look it up first.
     */
    private TransparencyActivity openLogin() {
        return Robolectric.buildActivity(TransparencyActivity.class).setup().get();
    }

    /**
     * ll_account_login on the quick dialog opens the account-and-password dialog, and both lookups
     * go through the same activity.
     */
    private PlatformUseAccountLoginDialog openAccountLogin(TransparencyActivity activity) {
        PlatformQuickLoginDialog quick = dialog(activity, "PlatformQuickLoginDialog");
        view(quick, "ll_account_login").performClick();
        return dialog(activity, "PlatformUseAccountLoginDialog");
    }

    @Test
    public void phoneLoginWithTheIssuedCodeTellsTheGame() throws Exception {
        TransparencyActivity activity = openLogin();
        final PlatformQuickLoginDialog quick = dialog(activity, "PlatformQuickLoginDialog");
        ((EditText) view(quick, "edt_mc_platform_login_account")).setText("13900000002");
        // With a valid phone the code request is sent; the button then becomes disabled and shows
        // a countdown starting at "60", which the next two lines check.
        view(quick, "btn_yzm").performClick();
        waitFor(() -> !((TextView) view(quick, "btn_yzm")).isEnabled());
        assertEquals("60", ((TextView) view(quick, "btn_yzm")).getText().toString());

        ((EditText) view(quick, "edt_mc_platform_login_yzm")).setText(server.account.lastCode("13900000002"));
        ((CheckBox) view(quick, "rules_cb")).setChecked(true);
        // The code comes from the server's record for this phone, and the agreement box is ticked
        // because the dialog refuses to log in without it (see the local-checks test).
        view(quick, "btn_mc_platform_login").performClick();
        waitFor(() -> !gameHeard.isEmpty());

        // The game hears "success" with the phone number as the account name.
        assertEquals("success 13900000002", gameHeard.get(0));
        assertEquals(server.store.byPhone("13900000002").id, PersonalCenterModel.getInstance().getUserId());
        assertEquals(server.store.byPhone("13900000002").token, PersonalCenterModel.getInstance().channelAndGame.getToken());
        // The login is saved for later with type "mobile" and the password the server holds for
        // this phone, not anything that was typed.
        assertEquals("mobile", PreSharedManager.getString("login_type", activity));
        assertEquals(server.store.byPhone("13900000002").password, PreSharedManager.getString("password", activity));
        // A finished login closes the transparent login activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountLoginShowsTheServersErrorThenSucceeds() throws Exception {
        TransparencyActivity activity = openLogin();
        final PlatformUseAccountLoginDialog login = openAccountLogin(activity);
        ((EditText) view(login, "edt_mc_platform_login_account")).setText("player01");
        ((EditText) view(login, "edt_mc_platform_login_password")).setText("wrong99");
        // A wrong password goes to the server, whose error text then appears in error_tips_tv;
        // waitFor is needed because the text arrives only after the reply.
        view(login, "btn_mc_platform_login").performClick();
        waitFor(() -> ((TextView) view(login, "error_tips_tv")).getText().length() > 0);
        assertEquals("密码错误", ((TextView) view(login, "error_tips_tv")).getText().toString());

        ((EditText) view(login, "edt_mc_platform_login_password")).setText("abc123");
        // The same dialog retries with the right password, so no reopening is needed after an
        // error.
        view(login, "btn_mc_platform_login").performClick();
        waitFor(() -> !gameHeard.isEmpty());
        assertTrue(gameHeard.get(0).endsWith(" player01"));
        // The account list cache holds entries as "account,password,type;", here a single entry of
        // type account.
        assertEquals("player01,abc123,account;",
                CommonUtils.getAccountAcache(activity).getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY));
    }

    /**
     * Shared by the forgot-password and register tests: it requests a code, waits until the server
     * has issued one for this phone, then fills in the code and both passwords and submits.
     * Register hides the second password field, so its callers pass an empty string.
     */
    private void fillPhonePassword(PlatformPhonePasswordDialog dialog, String phone, String pwd, String pwdAgain) throws Exception {
        ((EditText) view(dialog, "edt_mc_platform_phone")).setText(phone);
        view(dialog, "btn_yzm").performClick();
        waitFor(() -> server.account.lastCode(phone) != null);
        ((EditText) view(dialog, "edt_mc_platform_yzm")).setText(server.account.lastCode(phone));
        ((EditText) view(dialog, "edt_mc_platform_pwd")).setText(pwd);
        ((EditText) view(dialog, "edt_mc_platform_pwd_again")).setText(pwdAgain);
        view(dialog, "btn_mc_platform_submit").performClick();
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        TransparencyActivity activity = openLogin();
        PlatformUseAccountLoginDialog login = openAccountLogin(activity);
        ((EditText) view(login, "edt_mc_platform_login_account")).setText("13800000001");
        // The account typed into the login dialog is carried over into the forgot-password
        // dialog's phone field.
        view(login, "btn_mc_platform_forgment_pwd").performClick();
        final PlatformPhonePasswordDialog forgot = dialog(activity, "PlatformPhonePasswordDialog");
        assertEquals("13800000001", ((EditText) view(forgot, "edt_mc_platform_phone")).getText().toString());

        fillPhonePassword(forgot, "13800000001", "newpw28", "newpw29");
        // The mismatch (newpw28 against newpw29) is caught by the dialog itself: the message is
        // read straight after the click, with no wait for the server.
        assertEquals("两次输入的密码不一致", ((TextView) view(forgot, "error_tips_tv")).getText().toString());
        ((EditText) view(forgot, "edt_mc_platform_pwd_again")).setText("newpw28");
        // With both fields equal the reset goes to the server, and on success the account-login
        // dialog comes back, hence the wait for it.
        view(forgot, "btn_mc_platform_submit").performClick();
        waitFor(() -> dialog(activity, "PlatformUseAccountLoginDialog") != null);

        final PlatformUseAccountLoginDialog again = dialog(activity, "PlatformUseAccountLoginDialog");
        // After the reset the login dialog is prefilled with the phone and the new password.
        assertEquals("13800000001", ((EditText) view(again, "edt_mc_platform_login_account")).getText().toString());
        assertEquals("newpw28", ((EditText) view(again, "edt_mc_platform_login_password")).getText().toString());
        ((EditText) view(again, "edt_mc_platform_login_password")).setText("abc123");
        view(again, "btn_mc_platform_login").performClick();
        waitFor(() -> ((TextView) view(again, "error_tips_tv")).getText().length() > 0);
        assertEquals("密码错误", ((TextView) view(again, "error_tips_tv")).getText().toString());
        ((EditText) view(again, "edt_mc_platform_login_password")).setText("newpw28");
        view(again, "btn_mc_platform_login").performClick();
        waitFor(() -> !gameHeard.isEmpty());
        // Logging in with this phone reports player01, the account that the server's store ties to
        // 13800000001.
        assertEquals("success player01", gameHeard.get(0));
    }

    @Test
    public void registerRefusesATakenPhoneThenLogsTheNewAccountIn() throws Exception {
        TransparencyActivity activity = openLogin();
        view(openAccountLogin(activity), "register_tv").performClick();
        final PlatformPhonePasswordDialog register = dialog(activity, "PlatformPhonePasswordDialog");
        // Register shows a single password field; the confirmation field is GONE.
        assertEquals(View.GONE, view(register, "edt_mc_platform_pwd_again").getVisibility());

        // 13800000001 is already taken in the server's data, so the server's message appears as a
        // toast and the dialog shows its own failure text under the fields.
        fillPhonePassword(register, "13800000001", "regpw29", "");
        waitFor(() -> ((TextView) view(register, "error_tips_tv")).getText().length() > 0);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals("注册失败", ((TextView) view(register, "error_tips_tv")).getText().toString());

        // A fresh phone registers and logs in with the same submit; the server stores the chosen
        // password and the account list gains a mobile entry.
        fillPhonePassword(register, "13900000029", "regpw29", "");
        waitFor(() -> !gameHeard.isEmpty());
        assertEquals("success 13900000029", gameHeard.get(0));
        assertEquals("regpw29", server.store.byPhone("13900000029").password);
        assertEquals("13900000029,regpw29,mobile;",
                CommonUtils.getAccountAcache(activity).getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedLoginScreenShowsItsLoginDialogAnew() throws Exception {
        ActivityController<TransparencyActivity> controller = Robolectric.buildActivity(TransparencyActivity.class).setup();
        openAccountLogin(controller.get());
        // recreate destroys the activity and builds a new one, as happens on a configuration
        // change; controller.get then returns the new instance.
        controller.recreate();

        TransparencyActivity activity = controller.get();
        // The account dialog shown before is not carried over: the new screen starts again from
        // the quick dialog, and a full login still works.
        assertNull(dialog(activity, "PlatformUseAccountLoginDialog"));
        PlatformUseAccountLoginDialog login = openAccountLogin(activity);
        ((EditText) view(login, "edt_mc_platform_login_account")).setText("player01");
        ((EditText) view(login, "edt_mc_platform_login_password")).setText("abc123");
        view(login, "btn_mc_platform_login").performClick();
        waitFor(() -> !gameHeard.isEmpty());
        assertEquals("success player01", gameHeard.get(0));
    }

    @Test
    public void theDialogsOwnChecksShowTheirMessagesAndSendNothing() {
        TransparencyActivity activity = openLogin();
        PlatformQuickLoginDialog quick = dialog(activity, "PlatformQuickLoginDialog");
        TextView quickError = view(quick, "error_tips_tv");
        EditText phone = view(quick, "edt_mc_platform_login_account");
        // Every message in this test comes from the dialog's own checks, so it is read right after
        // the click with no waitFor; first an empty phone, then a 10-digit number starting with 2,
        // is rejected.
        view(quick, "btn_yzm").performClick();
        assertEquals("手机号不能为空", quickError.getText().toString());
        phone.setText("2390000000");
        view(quick, "btn_yzm").performClick();
        assertEquals("手机号码格式不正确", quickError.getText().toString());
        phone.setText("13900000003");
        ((EditText) view(quick, "edt_mc_platform_login_yzm")).setText("123456");
        // The agreement box is left unticked, which blocks the login.
        view(quick, "btn_mc_platform_login").performClick();
        assertEquals("请阅读并同意用户协议!", quickError.getText().toString());
        // No code was ever issued for this phone, showing that none of the clicks above reached
        // the server.
        assertNull(server.account.lastCode("13900000003"));

        PlatformUseAccountLoginDialog login = openAccountLogin(activity);
        TextView error = view(login, "error_tips_tv");
        ((EditText) view(login, "edt_mc_platform_login_account")).setText("abc");
        // An account name shorter than six characters ("abc") is refused.
        view(login, "btn_mc_platform_login").performClick();
        assertEquals("账号格式不正确，至少6位", error.getText().toString());
        ((EditText) view(login, "edt_mc_platform_login_account")).setText("player01");
        ((EditText) view(login, "edt_mc_platform_login_password")).setText("abc 123");
        // A password containing a space is refused by the dialog's own check.
        view(login, "btn_mc_platform_login").performClick();
        assertEquals("密码须为6-32位字母、数字或下划线", error.getText().toString());
        assertTrue(gameHeard.isEmpty());
        // player01's token on the server stays empty, which the test takes as proof that no login
        // request was sent.
        assertEquals("", server.store.byAccount("player01").token);
    }

    @Test
    public void aSavedAccountFillsTheAccountDialogAndCanBeDeleted() {
        TransparencyActivity activity = openLogin();
        // Two saved entries: player01 with a password (type account), and a phone with an empty
        // password (type mobile).
        CommonUtils.getAccountAcache(activity).put(CommonUtils.GAME_ACCOUNT_LIST_KEY,
                "player01,abc123,account;13800000001,,mobile;");
        PlatformUseAccountLoginDialog login = openAccountLogin(activity);
        // The dialog fills its fields from the first saved entry.
        assertEquals("player01", ((EditText) view(login, "edt_mc_platform_login_account")).getText().toString());
        assertEquals("abc123", ((EditText) view(login, "edt_mc_platform_login_password")).getText().toString());

        view(login, "show_account_list_iv").performClick();
        PopupWindowAdapter rows = (PopupWindowAdapter) login.listPopupWindow.getListView().getAdapter();
        assertEquals(1, rows.getCount());
        // getView builds row 0, and its delete icon is clicked; afterwards the cache keeps only
        // the mobile entry, so row 0 was player01.
        rows.getView(0, null, login.listPopupWindow.getListView())
                .findViewById(activity.getId("delect_account_iv")).performClick();

        assertEquals("13800000001,,mobile;",
                CommonUtils.getAccountAcache(activity).getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY));
        // Deleting a row also closes the dropdown.
        assertFalse(login.listPopupWindow.isShowing());
    }

    @Test
    public void userReLoginLogsTheSavedAccountInAgain() throws Exception {
        TransparencyActivity activity = openLogin();
        // Stores player01/abc123 as the saved login that UserReLogin then uses.
        TestSupport.savedLogin(activity, "player01", "abc123");
        final List<Boolean> results = new ArrayList<Boolean>();

        // userToLogin reports through its callback whether the relogin worked; the answer depends
        // on the server's reply, so the test waits for it.
        new UserReLogin(activity).userToLogin(isSuccess -> results.add(isSuccess));
        waitFor(() -> !results.isEmpty());

        assertTrue(results.get(0));
        // A successful relogin also leaves anti-addiction data in the model.
        assertNotNull(PersonalCenterModel.getInstance().getNewAntiaddication());
        assertEquals(server.store.byAccount("player01").id, PersonalCenterModel.getInstance().getUserId());
        assertEquals(server.store.byAccount("player01").token, PersonalCenterModel.getInstance().channelAndGame.getToken());
    }
}
