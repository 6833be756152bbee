/*
 * A plain object, not an Activity, that decides what follows a login answer. It keeps a back
 * reference to the TransparencyActivity that owns it and asks that screen to show the next dialog
 * or to close. loginWithRules picks the next step from the shared anti-addiction rules, and every
 * allowed path ends in justLogin, which tells the game once per controller and closes. The static
 * loginType and isYkLogin are shared by all screens and outlive any one login.
 */
package com.weldatra.paysdk.activity;

import com.weldatra.open.LoginCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.LoginAntiaddiction;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.MyTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The login controller that TransparencyActivity holds: it saves the account, goes on as the
 * anti-addiction rules say and ends the login. In game (isAllowStartGame) ending closes the
 * screen that hosts the dialog.
 */
public class LoginActivity {

    /**
     * Cap on the saved accounts, the new one included.
     */
    private static final int MAX_SAVED_ACCOUNTS = 5;

    // how the user logs in: "mobile", "account", "yk" (guest) or "wx"
    public static String loginType = "";
    public static boolean isYkLogin;

    // true once the game has been told of the login
    public boolean isAllowStartGame;
    // "1": the phone binding shows its success dialog instead of answering its callback
    public String isShowPicture = "0";

    private final TransparencyActivity activity;

    public LoginActivity(TransparencyActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts "account,password,type" at the front of the saved accounts, at most five.
     */
    public void saveAccount() {
        String account = PersonalCenterModel.getInstance().channelAndGame.getAccount();
        String password = PersonalCenterModel.getInstance().channelAndGame.getPassword();
        CacheInfo cache = CommonUtils.getAccountAcache(activity);
        List<String> accounts = new ArrayList<String>();
        // The new entry always goes first; its type is whatever loginType holds at this moment.
        accounts.add(account + "," + password + "," + loginType);
        String saved = cache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY);
        // With no saved list yet (null), only the new entry is stored.
        if (saved != null) {
            for (String entry : saved.split(";")) {
                // Keeps the older entries in order but skips empty pieces, any entry for the same
                // account, and any past the fifth. For example, saved "b,p,x;a,q,y;c,r,z;" with
                // account a gives "a,…;b,p,x;c,r,z;".
                if (!entry.isEmpty() && !entry.split(",")[0].equals(account) && accounts.size() < MAX_SAVED_ACCOUNTS) {
                    accounts.add(entry);
                }
            }
        }
        StringBuilder list = new StringBuilder();
        for (String entry : accounts) {
            // Every entry, the last one included, ends with ";", so the stored form looks like
            // "a,p,t;b,q,u;".
            list.append(entry).append(";");
        }
        cache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, list.toString());
    }

    /**
     * After the login's anti-addiction rules have come (or not): no rules → the login fails, the
     * user is forgotten and the login dialog shows again; real name required and missing →
     * certification; login not allowed now → restriction; a minor → antiaddication(); else the
     * game is told.
     */
    public void loginWithRules() {
        NewAntiaddicationEntity rules = PersonalCenterModel.getInstance().getNewAntiaddication();
        LoginAntiaddiction login = rules == null ? null : rules.getLogin();
        // Null rules fail the login: the shared user is cleared and the login dialog is shown
        // again.
        if (rules == null) {
            LoginModel.instance().loginFail();
            PersonalCenterModel.getInstance().clearInfoNoDialog();
            activity.showLoginDialog();
        } else if (login == null) {
            justLogin();
        } else if (login.getIs_open() == 1 && login.getIs_real() == 0) {
            activity.showCertificationDialog();
        } else if (login.isLoginRefused()) {
            activity.showRestrictionDialog();
        } else if (login.getIs_open() == 1 && login.getAge() < 18) {
            antiaddication();
        } else {
            justLogin();
        }
    }

    /**
     * Tells the game of the login, once, and closes the login screen.
     */
    public void justLogin() {
        // The flag lets the game hear of the login only once per controller; later calls, and
        // BindPhoneActivity, which sets the flag first, only close the screen.
        if (!isAllowStartGame) {
            isAllowStartGame = true;
            LoginCallback callback = MCApiFactory.getMCApi().getLoginCallback();
            // With no callback registered, nobody is told, but the flag is still set and the
            // screen still closes.
            if (callback != null) {
                PersonalCenterModel user = PersonalCenterModel.getInstance();
                callback.onSuccess(user.getUserId(), user.getAccount(), user.channelAndGame.getToken());
            }
        }
        activity.closeActivity();
    }

    /**
     * The login goes on without the step a dialog asked for.
     */
    public void normalLogin() {
        justLogin();
    }

    /**
     * Logs in a minor: the play time left counts down. A minor just certified whose rules refuse
     * the login now sees the restriction instead.
     */
    public void antiaddication() {
        LoginAntiaddiction login = PersonalCenterModel.getInstance().getNewAntiaddication().getLogin();
        if (login.isLoginRefused()) {
            activity.showRestrictionDialog();
            return;
        }
        // The countdown gets the login rules before the game is told, so the time left is already
        // set when the game goes on.
        MyTimeUtil.getIntance().setLoginAntiaddiction(login);
        justLogin();
    }
}
