/*
 * Finishes a login on behalf of TransparencyActivity. loginSuccess copies the returned user into
 * PersonalCenterModel's shared ChannelAndGameinfo through keepUser, saves the login type, account
 * and password to shared preferences, then drops the stored anti-addiction rules and asks
 * NewAntiAddictionModel for fresh ones before the login activity continues. loginFail only shows a
 * toast and tells the game's login callback. loginSuccess needs TransparencyActivity.instance and
 * its loginActivity to be set; loginFail copes with a missing instance.
 */
package com.weldatra.paysdk.bean;

import com.weldatra.open.LoginCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.LoginActivity;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * Ends a login started in TransparencyActivity.
 */
public class LoginModel {

    /**
     * Used both as the toast text and as the reason passed to the game's onFail.
     */
    public static final String LOGIN_FAIL = "登录失败";
    private static LoginModel instance;

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static LoginModel instance() {
        if (instance == null) {
            instance = new LoginModel();
        }
        return instance;
    }

    /**
     * Keeps the user, saves the account, asks for the user's anti-addiction rules and lets the
     * login controller go on as they say.
     */
    public void loginSuccess(UserLogin user) {
        keepUser(user);
        final TransparencyActivity activity = TransparencyActivity.instance;
        // These keys are the ones UserReLogin reads back for a later re-login.
        PreSharedManager.setString("login_type", LoginActivity.loginType, activity);
        PreSharedManager.setString("account", user.getAccount(), activity);
        PreSharedManager.setString("password", user.getPassword(), activity);
        activity.loginActivity.saveAccount();
        // The previous user's rules are dropped before the request, so they never stay attached to
        // the new user.
        PersonalCenterModel.getInstance().setNewAntiaddication(null);
        NewAntiAddictionModel.getInstance().requestNewAntiAddictionInfo(new Runnable() {
            @Override
            public void run() {
                // Runs when NewAntiAddictionModel calls back; the login activity then goes on
                // according to the rules that were stored.
                activity.loginActivity.loginWithRules();
            }
        });
    }

    public void loginFail() {
        // When no TransparencyActivity is alive the toast is skipped, but the game's callback is
        // still told.
        if (TransparencyActivity.instance != null) {
            ToastUtil.show(TransparencyActivity.instance, LOGIN_FAIL);
        }
        LoginCallback callback = MCApiFactory.getMCApi().getLoginCallback();
        if (callback != null) {
            callback.onFail(LOGIN_FAIL);
        }
    }

    /**
     * Makes the user the one every screen of the SDK works for.
     */
    public void keepUser(UserLogin user) {
        // Writes into the shared ChannelAndGameinfo in place, so every screen that reads
        // PersonalCenterModel sees the new user at once.
        ChannelAndGameinfo info = PersonalCenterModel.getInstance().channelAndGame;
        info.setUserId(user.getUser_id());
        info.setAccount(user.getAccount());
        info.setPassword(user.getPassword());
        info.setToken(user.getToken());
        info.setPhoneNumber(user.getPhone());
    }
}
