package com.weldatra.paysdk.activity;

import com.weldatra.open.LoginCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The login controller that TransparencyActivity holds: it saves the account and ends the login.
 */
public class LoginActivity {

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
        accounts.add(account + "," + password + "," + loginType);
        String saved = cache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY);
        if (saved != null) {
            for (String entry : saved.split(";")) {
                if (!entry.isEmpty() && !entry.split(",")[0].equals(account) && accounts.size() < MAX_SAVED_ACCOUNTS) {
                    accounts.add(entry);
                }
            }
        }
        StringBuilder list = new StringBuilder();
        for (String entry : accounts) {
            list.append(entry).append(";");
        }
        cache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, list.toString());
    }

    /**
     * Tells the game of the login, once, and closes the login screen.
     */
    public void justLogin() {
        if (!isAllowStartGame) {
            isAllowStartGame = true;
            LoginCallback callback = MCApiFactory.getMCApi().getLoginCallback();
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
     * Logs in a minor.
     */
    public void antiaddication() {
        justLogin();
    }
}
