/*
 * Logs in again with the credentials saved in shared preferences. userToLogin chooses the guest or
 * normal keys from login_type and posts a UserLoginProcess; its result arrives at the handler on
 * the thread that created this object. On success the user is stored through LoginModel.keepUser,
 * the anti-addiction rules are cleared and requested again, and the callback reports success only
 * if rules were stored. Each userToLogin call replaces the callback field, so one instance serves
 * one re-login at a time.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.process.UserLoginProcess;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TextUtils;

/**
 * Logs the saved account in again when a screen opens without a user, and gets its
 * anti-addiction rules: the re-login succeeds once they are stored.
 */
public class UserReLogin {

    private final Activity activity;
    private ReLoginCallback callback;

    public UserReLogin(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers false at once when no account with a password is saved.
     */
    public void userToLogin(ReLoginCallback callback) {
        this.callback = callback;
        // A login_type of "yk" selects the keys ykaccount and ykpassword; any other value, or
        // none, uses account and password, the keys LoginModel writes.
        boolean guest = "yk".equals(PreSharedManager.getString("login_type", activity));
        String account = PreSharedManager.getString(guest ? "ykaccount" : "account", activity);
        String password = PreSharedManager.getString(guest ? "ykpassword" : "password", activity);
        // If either value is missing, the attempt ends without a network request and the callback
        // is called synchronously, before userToLogin returns.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            callback.reLoginResult(false);
            return;
        }
        UserLoginProcess process = new UserLoginProcess();
        process.setAccount(account);
        process.setPassword(password);
        process.post(handler);
    }

    /**
     * Handler() with no Looper binds to the looper of the thread that builds this UserReLogin, so
     * that thread needs a looper, usually the main one.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what of 3 is the login process's success message, carrying the UserLogin in obj;
            // any other what is reported as failure.
            if (msg.what == 3) {
                LoginModel.instance().keepUser((UserLogin) msg.obj);
                // Cleared before the request, so the null check in the callback sees only rules
                // fetched now and not a previous user's.
                PersonalCenterModel.getInstance().setNewAntiaddication(null);
                NewAntiAddictionModel.getInstance().requestNewAntiAddictionInfo(new Runnable() {
                    @Override
                    public void run() {
                        // without its rules the user is forgotten, as a login that fails
                        boolean stored = PersonalCenterModel.getInstance().getNewAntiaddication() != null;
                        if (!stored) {
                            PersonalCenterModel.getInstance().clearInfoNoDialog();
                        }
                        callback.reLoginResult(stored);
                    }
                });
            } else {
                callback.reLoginResult(false);
            }
        }
    };

    public interface ReLoginCallback {
        void reLoginResult(boolean isSuccess);
    }
}
