/*
 * Runs the login flow as a chain of dialog fragments on one translucent screen, where each show
 * method replaces or dismisses the dialog before it. The requests a dialog starts post their
 * answers to loginHandler or registerHandler. Those handlers either put the error text on the open
 * dialog or hand the user to LoginModel.loginSuccess. The static instance and the loginActivity
 * field are the state the dialogs share. loginActivity.isAllowStartGame tells the back-key
 * listeners whether the screen serves a running game or a login in progress. Every way out of the
 * screen goes through closeActivity.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.PlatformForgotPwdGobackCallback;
import com.weldatra.paysdk.callback.PlatformLoginCallback;
import com.weldatra.paysdk.callback.PlatformQuickLoginCallback;
import com.weldatra.paysdk.callback.PlatformSubmitNewPwdCallback;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.dialog.PlatformCertificationDialog;
import com.weldatra.paysdk.dialog.PlatformLoginRestrictionDialog;
import com.weldatra.paysdk.dialog.PlatformPhonePasswordDialog;
import com.weldatra.paysdk.dialog.PlatformQuickLoginDialog;
import com.weldatra.paysdk.dialog.PlatformUseAccountLoginDialog;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.process.ForgotPasswordProcess;
import com.weldatra.paysdk.http.process.PhoneLoginProcess;
import com.weldatra.paysdk.http.process.UserLoginProcess;
import com.weldatra.paysdk.http.process.UserRegisterProcess;
import com.weldatra.paysdk.http.process.VerificationCodeProcess;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * The translucent screen that hosts the login dialogs, started by MCApi.startLogin, and the
 * dialogs that follow a login (certification, login restriction). With EXTRA_RESTRICTION it is
 * started in game (MyTimeUtil) and shows the login restriction. The in-game screens
 * ToCertificateActivity and BindPhoneActivity are this screen with another first dialog, so the
 * dialogs' calls of TransparencyActivity.instance.loginActivity reach the screen that hosts them.
 */
public class TransparencyActivity extends BaseActivity {

    /**
     * Boolean extra. When it is true, showFirstDialog skips the login, sets isAllowStartGame and
     * shows the restriction dialog.
     */
    public static final String EXTRA_RESTRICTION = "restriction";

    /**
     * Set in every onCreate, including in the subclasses, so it refers to the most recently
     * created of these screens.
     */
    public static TransparencyActivity instance;
    /**
     * Created fresh for each screen in onCreate. Its isAllowStartGame flag (true in game) feeds
     * setInGame and decides what closeKeyListener does.
     */
    public LoginActivity loginActivity;
    /**
     * These fields keep the dialog shown last of each kind, so that later steps can dismiss it,
     * refill it or put an error on it. Each is replaced when its show method runs again.
     */
    private PlatformQuickLoginDialog quickLoginDialog;
    private PlatformUseAccountLoginDialog accountLoginDialog;
    private PlatformPhonePasswordDialog phonePasswordDialog;

    /**
     * A recreated screen shows its first dialog anew: the saved state is not handed on, so the
     * framework does not rebuild the old dialogs without their context and callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // instance and loginActivity must be set before showFirstDialog, because the dialogs and
        // handlers it leads to read them.
        instance = this;
        loginActivity = new LoginActivity(this);
        showFirstDialog();
    }

    /**
     * The login dialog, or the login restriction in game; the in-game screens show their own.
     */
    protected void showFirstDialog() {
        if (getIntent().getBooleanExtra(EXTRA_RESTRICTION, false)) {
            loginActivity.isAllowStartGame = true;
            showRestrictionDialog();
        } else {
            showLoginDialog();
        }
    }

    /**
     * The phone and SMS code dialog, which leads to the account, guest and WeChat logins; a login
     * dialog still open (a login that failed after its reply) closes.
     */
    public void showLoginDialog() {
        // This is reached from back on the account dialog, from switch account and from
        // closeKeyListener. Dismissing the earlier login dialogs first keeps only one login dialog
        // on screen.
        dismissLoginDialogs();
        quickLoginDialog = new PlatformQuickLoginDialog.Builder()
                .setDialogKeyListener(cancelKeyListener)
                .setAccountLoginClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAccountLoginDialog();
                    }
                })
                .setQuickRegisterClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static loginType records which login path is in flight: "yk" for
                        // this guest register, then "wx", "mobile" and "account" on the other
                        // paths.
                        LoginActivity.loginType = "yk";
                        // A register request with no phone, code or password set. Its answer 5 in
                        // loginHandler carries the new guest account.
                        new UserRegisterProcess().post(loginHandler);
                    }
                })
                .setThirdLoginClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginActivity.loginType = "wx";
                        // A WeChat authorization request for scope snsapi_userinfo. The state
                        // value is returned unchanged by WeChat with its reply.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "weldatra_wx_login";
                        // The API object is created on each tap and registered under
                        // Constant.WXAPPID before the request is sent to the WeChat app.
                        IWXAPI api = WXAPIFactory.createWXAPI(TransparencyActivity.this, Constant.WXAPPID, false);
                        api.registerApp(Constant.WXAPPID);
                        api.sendReq(req);
                    }
                })
                .setUseCodeOrPwdNextClick(new PlatformQuickLoginCallback() {
                    @Override
                    public void getSmsCode(String phone) {
                        // Asks for an SMS code. Answer 49 in loginHandler confirms the send, and
                        // 50 puts the error text on the quick dialog.
                        VerificationCodeProcess process = new VerificationCodeProcess();
                        process.setPhone(phone);
                        process.post(loginHandler);
                    }

                    @Override
                    public void useCodeLogin(String phone, String code) {
                        LoginActivity.loginType = "mobile";
                        PhoneLoginProcess process = new PhoneLoginProcess();
                        process.setPhone(phone);
                        process.setCode(code);
                        process.post(loginHandler);
                    }
                })
                .show(this, getFragmentManager());
        // The third-login button is turned on only when a WeChat app id is configured.
        if (!TextUtils.isEmpty(Constant.WXAPPID)) {
            // the dialog's views exist once its transaction has run
            loginHandler.post(new Runnable() {
                @Override
                public void run() {
                    quickLoginDialog.setThirdLoginButtonShow(true);
                }
            });
        }
    }

    /**
     * Opened from the quick dialog, from back on the forgot-password or register dialog, and after
     * a password reset. It does not dismiss the quick dialog, and the field keeps only the newest
     * account dialog.
     */
    private void showAccountLoginDialog() {
        accountLoginDialog = new PlatformUseAccountLoginDialog.Builder()
                .setDialogKeyListener(cancelKeyListener)
                .setLoginCallback(new PlatformLoginCallback() {
                    @Override
                    public void platformLogin(String account, String password) {
                        LoginActivity.loginType = "account";
                        UserLoginProcess process = new UserLoginProcess();
                        process.setAccount(account);
                        process.setPassword(password);
                        // Answer 3 hands the user to LoginModel, and answer 4 puts the error text
                        // on this account dialog.
                        process.post(loginHandler);
                    }
                })
                .setBackClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoginDialog();
                    }
                })
                .setForgmentPwdClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The account dialog's tempAccount is read when the link is tapped, and
                        // its value becomes the reset dialog's phone.
                        showForgotPwdDialog(accountLoginDialog.tempAccount);
                    }
                })
                .setRegisterClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRegisterDialog();
                    }
                })
                .show(this, getFragmentManager());
    }

    /**
     * The shared back action of both phone-and-password dialogs, forgot-password and register.
     */
    private final View.OnClickListener backToAccountLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAccountLoginDialog();
        }
    };

    /**
     * 忘记密码: a new password for the account bound to the phone; once it is set, the account
     * dialog shows again with the phone and the new password filled in.
     */
    @SuppressLint("HandlerLeak")
    private void showForgotPwdDialog(String phone) {
        // phonePasswordDialog is shared with showRegisterDialog. Whichever dialog opened last is
        // the one that checkPhonePassword, forgotPwdGoback and registerHandler talk to.
        phonePasswordDialog = new PlatformPhonePasswordDialog.Builder()
                .setPhone(phone)
                .setSubmitCallback(new PlatformSubmitNewPwdCallback() {
                    @Override
                    public void submitNewPwd(final String phone, final String code, final String pwd1, String pwd2) {
                        // An empty field or two different passwords stop here with the error
                        // shown, before any request is made.
                        if (!checkPhonePassword(phone, code, pwd1, pwd2)) {
                            return;
                        }
                        ForgotPasswordProcess process = new ForgotPasswordProcess();
                        process.setPhone(phone);
                        process.setCode(code);
                        process.setPassword(pwd1);
                        // A one-off handler for each submit. On 10 the flow goes back to the
                        // account dialog with the phone and new password; on any other code,
                        // msg.obj is shown as the error on the reset dialog.
                        process.post(new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 10) {
                                    // phone, code and pwd1 are final so that this anonymous
                                    // handler can use them after submitNewPwd returns.
                                    forgotPwdGoback.goBack(phone, code, pwd1);
                                } else {
                                    phonePasswordDialog.setErrorMsg((String) msg.obj);
                                }
                            }
                        });
                    }
                })
                .setBackClick(backToAccountLogin)
                .setDialogKeyListener(cancelKeyListener)
                .show(this, getFragmentManager());
    }

    /**
     * Closes the reset dialog, opens a fresh account dialog and fills it in. The local dialog
     * captures that new dialog now, because accountLoginDialog could be replaced before the posted
     * runnable runs.
     */
    private final PlatformForgotPwdGobackCallback forgotPwdGoback = new PlatformForgotPwdGobackCallback() {
        @Override
        public void goBack(final String phone, String code, final String pwd) {
            phonePasswordDialog.dismissAllowingStateLoss();
            showAccountLoginDialog();
            final PlatformUseAccountLoginDialog dialog = accountLoginDialog;
            // the dialog's views exist once its transaction has run
            loginHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((EditText) dialog.getView().findViewById(getId("edt_mc_platform_login_account"))).setText(phone);
                    ((EditText) dialog.getView().findViewById(getId("edt_mc_platform_login_password"))).setText(pwd);
                }
            });
        }
    };

    /**
     * 注册账号: an account named by the phone, logged in as any login is.
     */
    private void showRegisterDialog() {
        // The same dialog class in register mode. Its answers go to registerHandler rather than
        // loginHandler, so the dialog itself can be told onSuccess or onFial.
        phonePasswordDialog = new PlatformPhonePasswordDialog.Builder()
                .setRegister(true)
                .setSubmitCallback(new PlatformSubmitNewPwdCallback() {
                    @Override
                    public void submitNewPwd(String phone, String code, String pwd1, String pwd2) {
                        if (checkPhonePassword(phone, code, pwd1, pwd2)) {
                            // The new account is created and logged in as a phone login.
                            LoginActivity.loginType = "mobile";
                            UserRegisterProcess process = new UserRegisterProcess();
                            process.setPhone(phone);
                            process.setCode(code);
                            process.setPassword(pwd1);
                            process.post(registerHandler);
                        }
                    }
                })
                .setBackClick(backToAccountLogin)
                .setDialogKeyListener(cancelKeyListener)
                .show(this, getFragmentManager());
    }

    /**
     * Refuses an empty field or two passwords that differ, in the dialog's error text.
     */
    private boolean checkPhonePassword(String phone, String code, String pwd1, String pwd2) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            phonePasswordDialog.setErrorMsg(getString("phone_code_pwd_not_empty"));
            return false;
        }
        // Reached only when all four fields are filled. So with an empty field and two different
        // passwords, the user sees only phone_code_pwd_not_empty. Passwords "abc" and "abd" fail
        // here.
        if (!pwd1.equals(pwd2)) {
            phonePasswordDialog.setErrorMsg(getString("pwd_not_same"));
            return false;
        }
        return true;
    }

    /**
     * Real name required and missing: the name and ID number, or in game the certification of
     * the logged-in user.
     */
    public void showCertificationDialog() {
        // The login dialogs go away first. setInGame receives isAllowStartGame, and back on this
        // dialog goes through closeKeyListener.
        dismissLoginDialogs();
        new PlatformCertificationDialog.Builder()
                .setInGame(loginActivity.isAllowStartGame)
                .setDialogKeyListener(closeKeyListener)
                .show(this, getFragmentManager());
    }

    /**
     * The login is not allowed now; "switch account" forgets the user and logs another one in.
     */
    public void showRestrictionDialog() {
        dismissLoginDialogs();
        // Back here goes through closeKeyListener: in game it closes the screen, and during a
        // login it clears the user and returns to the login.
        new PlatformLoginRestrictionDialog.Builder()
                .setDialogKeyListener(closeKeyListener)
                .setSwitchAccountClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared first, so that back on the dialogs after the next login returns
                        // to the login instead of closing the screen.
                        loginActivity.isAllowStartGame = false;
                        showLoginDialog();
                    }
                })
                .show(this, getFragmentManager());
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity has saved its state. The null
     * checks cover a screen that never showed one of the two login dialogs.
     */
    private void dismissLoginDialogs() {
        if (quickLoginDialog != null) {
            quickLoginDialog.dismissAllowingStateLoss();
        }
        if (accountLoginDialog != null) {
            accountLoginDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Back on a login dialog cancels the login, as its close icon does.
     */
    private final DialogInterface.OnKeyListener cancelKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The screen closes before the game hears onCancel, and a missing login callback is
            // skipped. Returning true consumes the key, so the dialog does not handle it too.
            closeActivity();
            if (MCApiFactory.getMCApi().getLoginCallback() != null) {
                MCApiFactory.getMCApi().getLoginCallback().onCancel();
            }
            return true;
        }
    };

    /**
     * Back on a dialog that follows a login does what its close icon does: in game it closes the
     * screen; during the login it forgets the user and shows the login dialog again.
     */
    protected final DialogInterface.OnKeyListener closeKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // isAllowStartGame is true when this screen serves a running game:
            // ToCertificateActivity or the restriction extra.
            if (loginActivity.isAllowStartGame) {
                closeActivity();
            } else {
                // clearInfoNoDialog forgets the user who just logged in, so the login starts over.
                PersonalCenterModel.getInstance().clearInfoNoDialog();
                showLoginDialog();
            }
            return true;
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Answers from the requests the login dialogs post. A success hands the user to
            // LoginModel.loginSuccess. An error puts msg.obj as text on the dialog that asked: 50,
            // 2 and 6 go to the quick dialog, 4 to the account dialog. Other codes are ignored.
            switch (msg.what) {
                case 49: // 验证码已发送
                    ToastUtil.show(TransparencyActivity.this, "验证码发送成功,请注意查收");
                    // Starts TimeFactory.creator(1), which closeActivity cancels when the screen
                    // goes.
                    TimeFactory.creator(1).Start();
                    break;
                case 50:
                    quickLoginDialog.setErrorMsg((String) msg.obj);
                    break;
                case 1: // 手机号登录成功
                case 3: // 账号登录成功
                    // Both the phone and the account success carry a UserLogin in msg.obj.
                    LoginModel.instance().loginSuccess((UserLogin) msg.obj);
                    break;
                case 5: // 游客注册成功
                    UserLogin guest = (UserLogin) msg.obj;
                    // The guest's account and password are stored under ykaccount and ykpassword
                    // before the login, and isYkLogin marks the session as a guest one.
                    PreSharedManager.setString("ykaccount", guest.getAccount(), TransparencyActivity.this);
                    PreSharedManager.setString("ykpassword", guest.getPassword(), TransparencyActivity.this);
                    LoginActivity.isYkLogin = true;
                    LoginModel.instance().loginSuccess(guest);
                    break;
                case 2:
                case 6:
                    quickLoginDialog.setErrorMsg((String) msg.obj);
                    break;
                case 4:
                    accountLoginDialog.setErrorMsg((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler registerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 5 is success here as well. Any other code's msg.obj is shown as a toast, and the
            // dialog is told onFial.
            if (msg.what == 5) {
                phonePasswordDialog.onSuccess();
                LoginModel.instance().loginSuccess((UserLogin) msg.obj);
            } else {
                ToastUtil.show(TransparencyActivity.this, (String) msg.obj);
                phonePasswordDialog.onFial();
            }
        }
    };

    /**
     * Every exit goes through here, so the TimeFactory.creator(1) started for the SMS code is
     * cancelled. It is public so that ToCertificateActivity can end the screen.
     */
    public void closeActivity() {
        TimeFactory.creator(1).cancel();
        finish();
    }
}
