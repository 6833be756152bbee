/*
 * A DialogFragment that upgrades an account by binding a phone number with a six-digit code and a
 * new 6 to 16 character password. The code button calls sendYzm, which posts a
 * VerificationCodeProcess; submit validates all three fields and posts a BindPhoneProcess. Both
 * requests report back through bindHandler, and the result is keyed on msg.what. The dialog is a
 * SecondsWatcher of the shared TimeFactory.creator(2) timer: Builder.show registers it,
 * updateSeconds drives the countdown on btnYzm through secondsHandler, and every dismiss path
 * removes the watcher. On success it updates stored credentials, the recent-account cache and the
 * PersonalCenterModel anti-addiction state.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldatra.paysdk.activity.LoginActivity;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.callback.PlatformUpgradeAccountCallback;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.http.process.BindPhoneProcess;
import com.weldatra.paysdk.http.process.VerificationCodeProcess;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.util.TimeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class PlatformUpgradeAccountDialog  extends DialogFragment implements SecondsWatcher {
    private static final String TAG = "PlatformUpgradeAccountDialog";
    private ImageView btn_mc_platform_close_iv;
    private RelativeLayout llBindYzm;
    private EditText etBindPhone;
    private EditText etBindYzm;
    private EditText etBindPwd;
    private ImageView btnBindCancle;
    private Context mContext;
    private CustomDialog loadingDialog;//加载中弹框
    /**
     * Chosen before onCreateView runs, since initViews reads it once to pick between the dark and
     * the light styling.
     */
    private boolean isInGame = false;
    /**
     * The trimmed text of the code field, copied in submit so that checkPhoneYzm can validate it
     * and bindRequest can send it.
     */
    private String yzm = "";
    /**
     * Seeded from the PHONE_NUM argument in initViews, then overwritten from the phone field by
     * sendYzm and submit; the success branch of bindHandler stores this value.
     */
    private String phone = "";
    /**
     * Set only once submit has checked the length, so the success branch stores the password that
     * was actually sent.
     */
    private String pwd = "";
    private Button btnYzm;
    private TextView error_tips_tv;
    private PlatformUpgradeAccountCallback upgradeAccountCallback;
    private CacheInfo mCache;
    /**
     * Recent-account entries of the form "account,password,type", most recent first. Loaded from
     * mCache in onCreateView and written back by saveAccount.
     */
    private ArrayList<String> accountDataList;
    private static final String SHOW_PICTURE = "show_picture";
    private static final String PHONE_NUM = "phone_num";
    private static final String IS_BIND_PHONE = "is_bind_phone";
    private static final String IS_BIND_IDCARD = "is_bind_idcard";
    //是否是游客切号登陆 true：是  false：不是
    private static final String IS_YK_LOGIN = "is_yk_login";
    /**
     * The framework needs a no-argument constructor to recreate the fragment, but mContext stays
     * null on that path.
     */
    public PlatformUpgradeAccountDialog(){

    }
    /**
     * Builder.create uses this constructor; every resource lookup through CTInflaterUtils depends
     * on the mContext it stores.
     */
    @SuppressLint("ValidFragment")
    public PlatformUpgradeAccountDialog(Context context){
        this.mContext = context;
    }
    /**
     * Passes the outcome and the isYkLogin flag read from the arguments to the caller's callback.
     * Nothing happens when no callback was set.
     */
    private void setUpgradeResult(boolean result) {
        if(upgradeAccountCallback != null) {
            upgradeAccountCallback.upgradeAccountCallback(result, isYkLogin);
        }
    }
    /**
     * Moves accountAndPwd to the front of the list, drops any older entry for the same account,
     * keeps at most five entries and writes them to mCache joined by ";". For example, [a,b,c,d,e]
     * plus b gives [b,a,c,d,e], while plus f gives [f,a,b,c,d,e], which is then trimmed to
     * [f,a,b,c,d].
     */
    private void saveAccount(String accountAndPwd) {


        // Entries are matched only on the text before the first comma. At most one duplicate is
        // removed, because the loop breaks after the first match.
        if (accountDataList.size() > 0) {
            for (int i = 0; i < accountDataList.size(); i++) {
                String oldInfo = accountDataList.get(i);
                String oldInfoAccount = oldInfo.split(",")[0];
                String newInfoAccount = accountAndPwd.split(",")[0];
                if (oldInfoAccount.equals(newInfoAccount)) {
                    accountDataList.remove(i);
                    break;
                }
            }
            accountDataList.add(0, accountAndPwd);
            // The loop removes from the tail down to index 5, so only indices 0 to 4 survive.
            if(accountDataList.size()>5) {
                for(int i=accountDataList.size()-1;i>4;i--) {
                    accountDataList.remove(i);
                }
            }
        }
        if (accountDataList.size() > 0) {
            StringBuilder dataBuff = new StringBuilder();
            for (int i = 0; i < accountDataList.size(); i++) {
                dataBuff.append(accountDataList.get(i) + ";");
            }
            if (mCache!=null) {

                mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, dataBuff.toString());
            }
        } else {
            if (mCache!=null) {
                mCache
                        .put(CommonUtils.GAME_ACCOUNT_LIST_KEY, accountAndPwd.trim() + ";");
            }

        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_upgrade_account"), container,false);
        // The cache must be loaded before initViews, because the success path in bindHandler calls
        // saveAccount, which uses both mCache and accountDataList.
        mCache = CommonUtils.getAccountAcache(mContext);
        accountDataList =new ArrayList<>();
        if (mCache!=null && mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY) != null && !"".equals(mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY))) {

            String accountAndPwds = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY);

            // Every stored entry ends with ";", so the split leaves no empty trailing element. A
            // cache value of "x,p,mobile;" gives exactly one entry.
            String[] accountAndPwdStrs = accountAndPwds.split(";");

            accountDataList.addAll(Arrays.asList(accountAndPwdStrs));

        }
        initViews(view);
        return view;
    }
    private boolean isYkLogin = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and drops the default dialog frame in favour of the
        // MCCustomDialog style that is looked up by name.
        setStyle(STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext,"style", "MCCustomDialog"));
    }
    /**
     * Reads the arguments, finds each view through resource ids resolved by name, applies the
     * isInGame theme and wires the listeners. It uses getDialog(), so it must run after the dialog
     * exists.
     */
    private void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle!=null) {
            isYkLogin = bundle.getBoolean(IS_YK_LOGIN, false);
            // A phone number passed in the arguments fills only the field, not the input box;
            // sendYzm and submit replace it with the input text.
            phone = bundle.getString(PHONE_NUM, "");

        }
        btn_mc_platform_close_iv = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext,"id","btn_mc_platform_close_iv"));
        llBindYzm = (RelativeLayout) view.findViewById(CTInflaterUtils.getIdByName(mContext,"id","ll_platform_bind_yzm"));
        etBindPhone = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext,"id","edt_mc_platform_bind_phone"));//手机号输入框
        etBindYzm = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext,"id", "edt_mc_platform_bind_yzm"));//验证码输入框
        etBindPwd = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext,"id", "edt_mc_platform_bind_pwd"));//密码输入框
        btnBindCancle = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext,"id", "btn_mc_platform_bind_cancle"));//取消按钮
        Button btnBindSubmit = (Button) view.findViewById(CTInflaterUtils.getIdByName(mContext,"id","btn_mc_platform_bind_submit"));//确定按钮
        btnYzm = (Button)view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_yzm"));//验证码
        error_tips_tv = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "error_tips_tv"));
        TextView dialog_title_tv = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContext,"id","dialog_title_tv"));
        View line_view = view.findViewById(CTInflaterUtils.getIdByName(mContext,"id","line_view"));
        // The in-game theme is dark and hides the separate cancel button, leaving the close icon
        // as the only cancel path.
        if(isInGame) {
            view.setBackgroundResource(CTInflaterUtils.getDrawable(mContext,"mch_cricle_10dp_bg_black"));
            btn_mc_platform_close_iv.setImageResource(CTInflaterUtils.getDrawable(mContext,"ic_close_dialog_white"));
            btnBindCancle.setVisibility(View.GONE);
            btnBindSubmit.setTextColor(Color.parseColor("#000000"));
            dialog_title_tv.setTextColor(Color.parseColor("#ffffff"));
            line_view.setAlpha(0.2f);
        } else {
            view.setBackgroundResource(CTInflaterUtils.getDrawable(mContext,"mch_cricle_10dp_bg_white"));
            btn_mc_platform_close_iv.setImageResource(CTInflaterUtils.getDrawable(mContext,"ic_close_dialog"));
            btnBindCancle.setVisibility(View.VISIBLE);
            btnBindSubmit.setTextColor(Color.parseColor("#ffffff"));
            dialog_title_tv.setTextColor(Color.parseColor("#333333"));
            line_view.setAlpha(1f);
        }
        // With cancelling turned off, neither an outside touch nor Back closes the dialog on its
        // own; Back is handled by onKeyListener instead.
        setCancelable(false);
        btnBindSubmit.setOnClickListener(submitClickListener);
        btnYzm.setOnClickListener(btnYzmClickListener);
        btnBindCancle.setOnClickListener(cancleClickListener);
        btn_mc_platform_close_iv.setOnClickListener(cancleClickListener);
        getDialog().setOnKeyListener(onKeyListener);

    }
    /**
     * Checks run in a fixed order: phone, then code (through checkPhoneYzm), then the password.
     * Only the first failure is shown in error_tips_tv, and a request is sent only when all of
     * them pass.
     */
    private void submit() {
        phone = etBindPhone.getText().toString().trim();
        yzm = etBindYzm.getText().toString().trim();
        if (!checkPhoneYzm()) {
            return;
        }
        String newPassword = etBindPwd.getText().toString().trim();
        if (newPassword.equals("")) {
            error_tips_tv.setText("密码不能为空！");
            return;
        }
        // The length is counted after trimming, so "  abc12  " counts as 5 characters and is
        // rejected.
        int pwdLen = newPassword.length();
        if (pwdLen >= 6 && pwdLen <= 16) {
            pwd = newPassword;
        } else {
            error_tips_tv.setText("密码有效长度为6---16位!");
            return;
        }
        bindRequest();
    }
    /**
     * Lets the caller react after onKeyListener has already dismissed the dialog on Back.
     */
    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }
    public void setUpgradeAccountCallback(PlatformUpgradeAccountCallback callback) {
        this.upgradeAccountCallback = callback;
    }
    public void setInGame(boolean inGame) {
        isInGame = inGame;
    }

    /**
     * Handles the results of both requests on the thread that created the fragment. msg.what
     * decides how msg.obj is cast.
     */
    @SuppressLint("all")
    private Handler bindHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A VerifyCode object in msg.obj means the code request succeeded.
                case 49:
                    VerifyCode verifyCode = (VerifyCode)msg.obj;
                    getPhoneCodeSuccess(verifyCode);
                    break;
                // A String in msg.obj carries the code-request error. It is shown inline and as a
                // toast, and the code button is re-enabled so the user can try again.
                case 50:
                    String verifyErrMsg = (String)msg.obj;
                    error_tips_tv.setText(verifyErrMsg);
                    ToastUtil.show(mContext, verifyErrMsg);
                    reSendValidateCode();
                    break;
                // A successful bind. loadingDialog was created in bindRequest, so it is dismissed
                // first.
                case 112:
                    loadingDialog.dismiss();
                    PreSharedManager.setString(PHONE_NUM, phone, mContext);
                    CTLog.i(TAG, "isYkLogin: " +isYkLogin);
                    // A guest login switches the stored credentials to the phone and password,
                    // clears the guest account and password, and records the account in the recent
                    // list.
                    if (isYkLogin) {
                        LoginActivity.isYkLogin = false;
                        PreSharedManager.setString("login_type", "mobile", mContext);
                        PreSharedManager.setString("account", phone, mContext);
                        PreSharedManager.setString("password", pwd, mContext);
                        PreSharedManager.setString("ykaccount", "", mContext);
                        PreSharedManager.setString("ykpassword", "", mContext);
                        PersonalCenterModel.getInstance().channelAndGame.setAccount(phone);
                        PersonalCenterModel.getInstance().channelAndGame.setPassword(pwd);
                        saveAccount(phone + "," + pwd + "," + "mobile");
                    }

                    // Marks the phone as bound in the cached anti-addiction login state, whether
                    // or not this was a guest login.
                    NewAntiaddicationEntity antiaddicationEntity = PersonalCenterModel.getInstance().getNewAntiaddication();
                    antiaddicationEntity.getLogin().setIs_bind_phone(1);
                    PersonalCenterModel.getInstance().setNewAntiaddication(antiaddicationEntity);
                    // Depending on the login activity's isShowPicture value, success is shown
                    // through DialogUtil or reported to the callback; the callback is not called
                    // in the first case.
                    if (TransparencyActivity.instance.loginActivity.isShowPicture.equals("1")) {
                        TransparencyActivity.instance.loginActivity.saveAccount();
                        DialogUtil.showUpgradleSuccess(mContext);

                    } else {
                        setUpgradeResult(true);
                    }
                    break;
                // A failed bind. When no message is supplied, the bind_fail string resource is
                // shown instead.
                case 113:
                    loadingDialog.dismiss();
                    String errorMessage = (String)msg.obj;
                    if(TextUtils.isEmpty(errorMessage)) {
                        errorMessage = getString(CTInflaterUtils.getIdByName(mContext,"string","bind_fail"));
                    }
                    error_tips_tv.setText(errorMessage);
                    setUpgradeResult(false);
                    break;
            }
        }
    };
    /**
     * Shows a blocking loading dialog, then posts the phone, code and password. The reply reaches
     * bindHandler.
     */
    private void bindRequest() {
        loadingDialog = new CustomDialog(mContext).setDialogCanceledOnTouchOutside(false).showDialog();
        BindPhoneProcess bindPhoneProcess = new BindPhoneProcess();
        bindPhoneProcess.setPhone(phone);
        bindPhoneProcess.setCode(yzm);
        bindPhoneProcess.setPassword(pwd);
        bindPhoneProcess.post(bindHandler);
    }

    private void getPhoneCodeSuccess(VerifyCode verifyCode) {
        CTLog.e(TAG, "#getPhoneCodeSuccess  verifyCode= " + verifyCode.toString());
        ToastUtil.show(mContext, "验证码发送成功,请注意查收");
        // Starts the shared countdown. This dialog receives its ticks through updateSeconds only
        // if it was registered as a watcher, as Builder.show does.
        TimeFactory.creator(2).Start();
    }
    /**
     * Public, so it can also be called from outside; it restores the button label and makes the
     * button clickable again.
     */
    public void reSendValidateCode() {
        if (btnYzm != null) {
            btnYzm.setEnabled(true);
            btnYzm.setText("获取验证码");
        }
    }
    /**
     * 校验手机号格式
     */
    private boolean isCheckPhoneFormat(String phone) {
        // Requires exactly 11 digits starting with 1. For example, 13800000000 passes, while
        // 2380000000 and 1380000000 (10 digits) fail.
        String pattern = "^1[0-9]{10}$";
        if (Pattern.compile(pattern).matcher(phone).matches()) {
            return true;
        } else {
            error_tips_tv.setText("手机号格式不正确！");
            return false;
        }
    }
    /**
     * 校验手机号是否为空
     */
    private boolean isCheckPhone(String phone) {
        // Used only by sendYzm; the submit path repeats this check in checkPhoneYzm with a
        // slightly different message.
        if (TextUtils.isEmpty(phone)) {
            error_tips_tv.setText("请输入手机号！");
            return false;
        } else {
            return true;
        }
    }
    /**
     * Validates the phone and yzm fields, which submit copies just before calling it. The phone
     * uses the same 11-digit rule as isCheckPhoneFormat.
     */
    private boolean checkPhoneYzm() {
        if (TextUtils.isEmpty(phone)) {
            error_tips_tv.setText("请输入手机号");
            return false;
        }
        String pattern = "^1[0-9]{10}$";
        if (!Pattern.compile(pattern).matcher(phone).matches()) {
            error_tips_tv.setText("手机号格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(yzm)) {
            error_tips_tv.setText("验证码不能为空");
            return false;
        }
        // matches() needs the whole string to match, so only exactly six digits pass: "123456"
        // does, "12345" and "1234567" do not.
        pattern = "\\d{6}";
        if (!Pattern.compile(pattern).matcher(yzm).matches()) {
            error_tips_tv.setText("请输入6位数字验证码");
            return false;
        }
        return true;
    }
    /**
     * The button is disabled before posting so the request cannot be sent twice. It is enabled
     * again by bindHandler on error or by secondsHandler when the countdown reaches "0".
     */
    private void sendYzm() {
        phone = etBindPhone.getText().toString().trim();
        if (isCheckPhone(phone) && isCheckPhoneFormat(phone)){
            btnYzm.setEnabled(false);
            VerificationCodeProcess verifyProcess = new VerificationCodeProcess();
            verifyProcess.setPhone(phone);
            verifyProcess.setType("1");
            verifyProcess.post(bindHandler);
        }
    }
    @SuppressLint("all")
    Handler secondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (btnYzm != null) {
                String seconds = (String) msg.obj;
                if ("0".equals(seconds)) {
                    btnYzm.setEnabled(true);
                    btnYzm.setText("获取验证码");
                } else if (!"0".equals(seconds)) {
                    btnYzm.setEnabled(false);
                    btnYzm.setText(seconds);
                }
            }

        }
    };
    /**
     * Clears the previous error first, so a new failure or a clean pass is not mixed with stale
     * text.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            error_tips_tv.setText("");
            submit();
        }
    };
    private View.OnClickListener btnYzmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sendYzm();
        }
    };
    /**
     * Stops this dialog's countdown before leaving. If the login activity allows starting the game
     * it continues with normalLogin; otherwise it closes the dialog, clears the personal-centre
     * info and returns to the login dialog.
     */
    private View.OnClickListener cancleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Remove the watcher before cancel so the cancelled timer can no longer post into this
            // dialog.
            TimeFactory.creator(2).getTimeChange().removeWatcher(PlatformUpgradeAccountDialog.this);
            TimeFactory.creator(2).cancel();
            if (TransparencyActivity.instance.loginActivity.isAllowStartGame) {
                TransparencyActivity.instance.loginActivity.normalLogin();
            } else {
                dismissAllowingStateLoss();
                PersonalCenterModel.getInstance().clearInfoNoDialog();
                TransparencyActivity.instance.showLoginDialog();
            }
        }
    };
    private DialogInterface.OnKeyListener mDialogKeyListener;
    /**
     * Because setCancelable(false) blocks the default Back handling, this listener closes the
     * dialog itself and then forwards the event to mDialogKeyListener.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss();
                TimeFactory.creator(2).getTimeChange().removeWatcher(PlatformUpgradeAccountDialog.this);
                if (mDialogKeyListener != null) {
                    mDialogKeyListener.onKey(dialog,keyCode,event);
                }
                // Returning true marks Back as consumed. All other keys return false and keep
                // their default handling.
                return true;
            }
            return false;
        }
    };

    /**
     * Countdown ticks may arrive off the main thread, so they are passed through secondsHandler to
     * update btnYzm. The value of what is never read.
     */
    @Override
    public void updateSeconds(String seconds) {
        Message message = new Message();
        message.what = 0;
        message.obj = seconds;
        secondsHandler.sendMessage(message);
    }
    /**
     * The window width is 88% of the shorter screen side in either orientation, and the height
     * wraps the content. For example, 1080x1920 or 1920x1080 both give (int)(1080*0.88) = 950.
     */
    @SuppressLint("all")
    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        if (size.x >= size.y) {

            window.getAttributes().width = (int) (size.y * 0.88f);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            window.getAttributes().width = (int) (size.x * 0.88f);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setGravity(Gravity.CENTER);
        window.setGravity(Gravity.CENTER);
        // The attributes are changed before super.onStart(), so the sizes are already set when the
        // dialog is shown.
        super.onStart();
    }
    /**
     * Both dismiss variants unregister the watcher, so a running countdown no longer reaches a
     * closed dialog.
     */
    @Override
    public void dismiss() {
        TimeFactory.creator(2).getTimeChange().removeWatcher(this);
        super.dismiss();
    }
    @Override
    public void dismissAllowingStateLoss() {
        TimeFactory.creator(2).getTimeChange().removeWatcher(this);
        super.dismissAllowingStateLoss();
    }
    /**
     * Gathers the options for a new dialog. Only isYkLogin goes into the arguments Bundle; the
     * other options are passed to setters on the new instance.
     */
    public static class Builder {
        private PlatformUpgradeAccountCallback upgradeAccountCallback;
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private boolean isInGame = false;
        private boolean isYkLogin;
        private Bundle mBundle;
        public Builder() {
            mBundle = new Bundle();
        }
        public Builder setInGame(boolean inGame) {
            isInGame = inGame;
            return this;
        }
        /**
         * The value is read back in initViews under IS_YK_LOGIN.
         */
        public Builder setIsYkLogin(boolean isYkLogin) {
            mBundle.putBoolean(IS_YK_LOGIN, isYkLogin);
            this.isYkLogin = isYkLogin;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener dialogKeyListener) {
            this.mmDialogKeyListener = dialogKeyListener;
            return this;
        }
        public Builder setUpgradeAccountCallback(PlatformUpgradeAccountCallback callback) {
            upgradeAccountCallback = callback;
            return this;
        }
        /**
         * The arguments are set here, before the dialog is attached, which setArguments requires.
         */
        private PlatformUpgradeAccountDialog create(Context context) {
            PlatformUpgradeAccountDialog dialog = new PlatformUpgradeAccountDialog(context);
            dialog.setArguments(mBundle);
            dialog.setmDialogKeyListener(mmDialogKeyListener);
            dialog.setUpgradeAccountCallback(upgradeAccountCallback);
            dialog.setInGame(isInGame);
            return dialog;
        }
        /**
         * Returns null and shows nothing when fm is null. Otherwise it adds the dialog under TAG,
         * registers it on the countdown timer and commits allowing state loss.
         */
        public PlatformUpgradeAccountDialog show(Context context, FragmentManager fm) {
            if (fm != null){
                PlatformUpgradeAccountDialog dialog = create(context);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(dialog,TAG);
                fragmentTransaction.show(dialog);
                // Registering here, before the commit, means the dialog receives ticks from the
                // start, including any countdown that is already running.
                TimeFactory.creator(2).getTimeChange().addWatcher(dialog);
                fragmentTransaction.commitAllowingStateLoss();
                return dialog;
            }
            return null;
        }
    }
}
