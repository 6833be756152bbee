/*
 * Tests ChangePasswordActivity with "changer01" logged in with password "old123". A right submit
 * changes the password on the server, updates the saved account list, and still allows a later
 * re-login with the saved credentials. A wrong old password or image code is caught on the screen
 * itself: it shows an error, never shows the progress dialog, and leaves the server's password
 * unchanged. The image code is read from the activity's private field, so the tests can type the
 * right code or a wrong one.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.stubserver.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private PlatformServer server;
    private ChangePasswordActivity activity;
    /**
     * Stays null until the re-login callback fires, which is what the wait checks.
     */
    private Boolean reLogin;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.loggedInUser(server, "changer01", "old123");
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The same new password goes into both the new and the confirm fields, so only the old
     * password and the code vary between cases.
     */
    private void submit(String oldPassword, String newPassword, String code) {
        text("edt_oldPwd").setText(oldPassword);
        text("edt_newPwd").setText(newPassword);
        text("edt_subPwd").setText(newPassword);
        text("edt_cheNum").setText(code);
        activity.findViewById(activity.getId("btnSub")).performClick();
    }

    private EditText text(String idName) {
        return activity.findViewById(activity.getId(idName));
    }

    /**
     * The code the activity generated is held in its private checkNumber field and read here by
     * reflection.
     */
    private String imageCode() {
        return ReflectionHelpers.getField(activity, "checkNumber");
    }

    private String errorTips() {
        return ((TextView) activity.findViewById(activity.getId("error_tips_tv"))).getText().toString();
    }

    @Test
    public void theRightOldPasswordAndCodeLetTheSavedLoginUseTheNewPassword() throws Exception {
        // The saved account is set first so that the re-login below logs in as changer01.
        PreSharedManager.setString("account", "changer01", activity);
        submit("old123", "new456", imageCode());
        waitFor(() -> activity.isFinishing());

        assertEquals("new456", server.store.byAccount("changer01").password);
        // The account cache entry begins "<account>,<password>,", and after the change it must
        // already carry new456.
        assertTrue(CommonUtils.getAccountAcache(activity).getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY).startsWith("changer01,new456,"));
        new UserReLogin(activity).userToLogin(new UserReLogin.ReLoginCallback() {
            @Override
            public void reLoginResult(boolean isSuccess) {
                reLogin = isSuccess;
            }
        });
        waitFor(() -> reLogin != null);
        assertTrue(reLogin);
    }

    @Test
    public void aWrongOldPasswordOrCodeSendsNothing() throws Exception {
        submit("wrong1", "new456", imageCode());
        assertEquals("原密码不正确", errorTips());

        // Appending "0" always yields a string other than the code; after this failure, the code
        // field is also cleared.
        submit("old123", "new456", imageCode() + "0");
        assertEquals("验证码错误", errorTips());
        assertEquals("", text("edt_cheNum").getText().toString());

        // The dialog never showed and the server still has "old123", which confirms neither
        // failure reached the server.
        assertFalse(((Dialog) ReflectionHelpers.getField(activity, "progressDialog")).isShowing());
        assertEquals("old123", server.store.byAccount("changer01").password);
    }
}
