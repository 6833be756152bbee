/*
 * Shows a real-name certification form as a borderless dialog fragment, checks the entered Chinese
 * name and 15- or 18-character ID number locally, then posts them through CertificateProcess,
 * whose result comes back to certificateHandler as a Message. On success the handler stores the
 * returned ID on the shared PersonalCenterModel, marks the login anti-addiction record as real
 * with the age taken from the ID, and sends the login activity reached through
 * TransparencyActivity.instance down the under-18 path or a plain login. Instances are built
 * through Builder, which sets the context, key listener and in-game flag before the fragment is
 * added; initViews reads the flag to pick the dark or light look.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.entity.LoginAntiaddiction;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.http.process.CertificateProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.util.TimeFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformCertificationDialog extends DialogFragment {
    private static String TAG = "PlatformCertificationDialog";
    private Context mContext;
    /**
     * Optional extra listener, called after the back key has dismissed the dialog; Builder
     * supplies it through setmDialogKeyListener.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;

    private EditText etBindName; //真实姓名
    private EditText etBindIdCard;//身份证号


    private CustomDialog loadingDialog;//加载dialog

    private ProgressDialog progressDialog;

    private static final String SHOW_PICTURE = "show_picture";
    private static final String IS_BIND_PHONE = "is_bind_phone";
    private static final String IS_BIND_IDCARD = "is_bind_idcard";
    private static final String IS_YK_LOGIN = "is_yk_login";

    /**
     * Read only in initViews, so it must be set before the view is built; a later change has no
     * visible effect.
     */
    private boolean isInGame = false;

    /**
     * Trimmed copies of the two inputs, refreshed by check and then read by checkNameIdcard and
     * certificateRequest, so check must run before either of them.
     */
    private String name = "";
    private String idCard = "";
    private TextView error_tips_tv;

    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that created
     * the fragment, where the UI updates below are made. msg.what holds the result code and
     * msg.obj the payload: a String for 88 and 89, an entity for 118.
     */
    @SuppressLint("all")
    private Handler certificateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 88://实名认证成功
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CTLog.e(TAG, (String) msg.obj);
                    String certifiedIdCard = (String) msg.obj;

                    // The ID returned in msg.obj, not the typed text, is what gets stored and used
                    // for the age.
                    PersonalCenterModel.getInstance().channelAndGame.setIdcard(certifiedIdCard);

                    TransparencyActivity.instance.loginActivity.saveAccount();

                    NewAntiaddicationEntity newAntiaddicationEntity = PersonalCenterModel.getInstance().getNewAntiaddication();
                    LoginAntiaddiction login = newAntiaddicationEntity.getLogin();
                    // The login record is changed in place, and the whole entity is written back
                    // to the model two lines later.
                    login.setIs_real(1);
                    login.setAge(CommonUtils.getPersonAgeFromIdCard(certifiedIdCard));

                    PersonalCenterModel.getInstance().setNewAntiaddication(newAntiaddicationEntity);

                    CTLog.i(TAG, "实名认证结束idcard： "+certifiedIdCard+" ; 年龄："+CommonUtils.getPersonAgeFromIdCard(certifiedIdCard));

                    // The age is recomputed from the ID at each use. For example, an age of 17
                    // goes to antiaddiction(), while 18 or more logs in directly and shows the
                    // success dialog.
                    if (CommonUtils.getPersonAgeFromIdCard(certifiedIdCard) < 18) {
                        TransparencyActivity.instance.loginActivity.antiaddication();
                    } else {
                        TransparencyActivity.instance.loginActivity.justLogin();

                        DialogUtil.showCertifactionSuccess(mContext);
                    }

                    break;
                case 89://实名认证失败
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    String errorMessage = (String) msg.obj;
                    // An empty message falls back to the localized certificate_real_name_fail
                    // string, so the tip line is not left blank.
                    if(TextUtils.isEmpty(errorMessage)){
                        errorMessage = getString(CTInflaterUtils.getIdByName(mContext,"string","certificate_real_name_fail"));
                    }
                    // The failure is shown inline and the form stays open for another try.
                    error_tips_tv.setText(errorMessage);
                    break;

                case 118: //绑定身份证成功后，请求新防沉迷接口结果成功。
                    PersonalCenterModel.getInstance().setNewAntiaddication((NewAntiaddicationEntity) msg.obj);
                    break;
                // Only logs; the model keeps whatever anti-addiction entity it already held.
                case 119://绑定身份证成功后，请求新防沉迷接口结果失败。
                    CTLog.i(TAG, "绑定身份证成功后，请求新防沉迷接口结果失败。");
                    break;
            }
        }
    };

    private View.OnClickListener bindClickListener = new View.OnClickListener() { //提交实名认证

        @Override
        public void onClick(View view) {
            // Clears the previous error so that only this attempt's message is shown.
            error_tips_tv.setText("");

            check();
        }
    };

    /**
     * Shared by the cancel image and the close icon. If the login activity already allows starting
     * the game, a normal login goes on; otherwise the dialog closes, stored user info is cleared
     * without a dialog, and the login dialog is shown again.
     */
    private View.OnClickListener cancleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //关闭实名认证
            if (TransparencyActivity.instance.loginActivity.isAllowStartGame) {
                TransparencyActivity.instance.loginActivity.normalLogin();
            } else {
                dismissAllowingStateLoss();
                PersonalCenterModel.getInstance().clearInfoNoDialog();
                TransparencyActivity.instance.showLoginDialog();
            }
        }
    };

    public PlatformCertificationDialog() {
        super();
    }

    /**
     * Keeps the context used for every resource lookup by name. A fragment the system recreates
     * goes through the no-argument constructor instead, which leaves mContext null.
     */
    @SuppressLint("ValidFragment")
    public PlatformCertificationDialog(Context context) {
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Layouts, ids and drawables are resolved by name at run time through CTInflaterUtils. The
        // loading dialog is made here so that it exists before any submit calls showDialog.
        View view = inflater.inflate(CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_certification"), container, false);
        loadingDialog = new CustomDialog(mContext);
        loadingDialog.setDialogCanceledOnTouchOutside(false);

        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the platform frame, so the layout's own rounded background and the
        // size set in onStart decide the look.
        setStyle(DialogFragment.STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog"));
    }

    private void initViews(View view) {
        getArguments();
        etBindName = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_bind_name"));
        etBindIdCard = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_bind_idcard"));
        ImageView ivbindCancle = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_bind_cancle"));
        ImageView ivClose = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_bind_close"));
        error_tips_tv = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "error_tips_tv"));
        ivbindCancle.setOnClickListener(cancleClickListener);
        ivClose.setOnClickListener(cancleClickListener);//关闭实名认证窗口
        Button btnBind = view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_bind"));
        TextView dialog_title_tv = view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "dialog_title_tv"));
        View line_view = view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "line_view"));
        // In-game mode uses a dark background, a white close icon and white title text, and hides
        // the separate cancel image; close alone then leads to the cancel logic.
        if (isInGame) {
            view.setBackgroundResource(CTInflaterUtils.getDrawable(mContext, "mch_cricle_10dp_bg_black"));
            ivClose.setImageResource(CTInflaterUtils.getDrawable(mContext, "ic_close_dialog_white"));
            ivbindCancle.setVisibility(View.GONE);
            btnBind.setTextColor(Color.parseColor("#000000"));
            dialog_title_tv.setTextColor(Color.parseColor("#ffffff"));
            line_view.setAlpha(0.2f);
        } else {
            view.setBackgroundResource(CTInflaterUtils.getDrawable(mContext, "mch_cricle_10dp_bg_white"));
            ivClose.setImageResource(CTInflaterUtils.getDrawable(mContext, "ic_close_dialog"));
            ivbindCancle.setVisibility(View.VISIBLE);
            btnBind.setTextColor(Color.parseColor("#ffffff"));
            dialog_title_tv.setTextColor(Color.parseColor("#333333"));
            line_view.setAlpha(1f);
        }
        // Stops outside touches and the default back handling from closing the dialog; the back
        // key is handled by onKeyListener instead.
        setCancelable(false);

        btnBind.setOnClickListener(bindClickListener);
        // When the fragment is shown as a dialog, DialogFragment has already built its Dialog
        // before onCreateView, so getDialog() is available here.
        getDialog().setOnKeyListener(onKeyListener);
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Dismisses with state loss allowed, forwards the event to the optional listener, and
            // returns true so the dialog does no further handling of it.
            if (keyCode == KeyEvent.KEYCODE_BACK) { //拦截android实体返回键
                dismissAllowingStateLoss();
                if (mDialogKeyListener != null) {
                    mDialogKeyListener.onKey(dialog, keyCode, event);
                }
                return true;
            }
            // Other keys go to the dialog's default handling.
            return false;
        }
    };

    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;

    }

    public void setInGame(boolean inGame) {
        isInGame = inGame;
    }

    //提交实名认证
    private void certificateRequest() {
        // The loader blocks input until certificateHandler gets code 88 or 89, the two cases that
        // dismiss it.
        loadingDialog.showDialog();
        CertificateProcess process = new CertificateProcess();
        process.setIdcard(idCard);
        process.setRealName(name);
        // The outcome is reported later through certificateHandler, not as a return value.
        process.post(certificateHandler);
    }

    /**
     * Confirms by toast that the code was sent and starts the timer returned by
     * TimeFactory.creator(2).
     */
    private void getPhoneCodeSuccess(VerifyCode verifyCode) {
        CTLog.e(TAG, "#getPhoneCodeSuccess  verifyCode= " + verifyCode.toString());
        ToastUtil.show(mContext, "验证码发送成功,请注意查收");
        TimeFactory.creator(2).Start();
    }

    /**
     * 判断手机号格式是否正确
     *
     * @param phone 手机号
     * @return 正确性
     */
    private boolean isCheckPhoneFormat(String phone) {
        // matches() tests the whole string, so exactly 11 digits starting with 1 are needed; for
        // example, 13800000000 passes and the ten-digit 1380000000 fails.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(phone);
        if (!matcher.matches()) {
            ToastUtil.show(getActivity(), "手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Checks only for emptiness; the format is left to isCheckPhoneFormat.
     */
    private boolean isCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), "请输入手机号");
            return false;
        }
        return true;
    }

    //检查实名信息
    private void check() {

        // Trimming makes input made only of spaces count as empty in checkNameIdcard.
        name = etBindName.getText().toString().trim();
        idCard = etBindIdCard.getText().toString().trim();
        if (!(checkNameIdcard())) {
            return;
        }
        certificateRequest();
    }

    /**
     * Stops at the first failure and writes one message to error_tips_tv, in the order empty name,
     * name pattern, empty ID, then ID length and pattern.
     */
    private boolean checkNameIdcard() {
        if (TextUtils.isEmpty(name)) {
            error_tips_tv.setText("请输入姓名");
            return false;
        }
        // Needs 2 to 5 characters in the range U+4E00 to U+9FA5, optionally followed by further
        // 2-to-5-character parts joined by a middle dot; a single character or any Latin letter
        // fails.
        if(!name.matches("[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*")){
            error_tips_tv.setText("请输入正确的姓名");
            return false;
        }

        if (TextUtils.isEmpty(idCard)) {
            error_tips_tv.setText("请输入身份证号");
            return false;
        }

        // Length picks the pattern. The 15-character form is all digits: a first digit from 1 to
        // 9, seven digits, month and day groups, then three digits. Any length other than 15 or 18
        // is rejected at once.
        if (idCard.length() == 15) {
            //15位身份证
            if (!idCard.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$")) {
                error_tips_tv.setText("请输入正确的身份证号");
                return false;
            }
        } else if (idCard.length() == 18) {
            //18位身份证
            if (!idCard.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$")) {
                // Reached when the 18-character form fails: a first digit from 1 to 9, five
                // digits, a four-digit year not starting with 0, month and day groups, three
                // digits, and a final digit or X in either case.
                error_tips_tv.setText("请输入正确的身份证号");
                return false;
            }
        } else {
            error_tips_tv.setText("请输入正确的身份证号");
            return false;
        }
        return true;
    }

    @SuppressLint("all")
    @Override
    public void onStart() {
        // The width is 92.8% of the shorter screen side in either orientation, and the height
        // wraps the content; for example, a 1080x2340 display gives (int)(1080 * 0.928) = 1002
        // pixels.
        Window window = getDialog().getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if (size.x >= size.y) {
            window.getAttributes().width = (int) (size.y * 0.928f);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            window.getAttributes().width = (int) (size.x * 0.928f);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setGravity(Gravity.CENTER);
        // The attributes are changed in place before super.onStart shows the dialog, so the window
        // is added with these values.
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * Options reach the fragment through setters, not through the arguments bundle, which nothing
     * here fills.
     */
    public static class Builder {
        private Bundle mBundle;
        private boolean isInGame = false;
        private DialogInterface.OnKeyListener mmDialogKeyListener;

        public Builder() {
            mBundle = new Bundle();
        }

        public Builder setInGame(boolean inGame) {
            this.isInGame = inGame;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
            this.mmDialogKeyListener = listener;
            return this;
        }

        /**
         * Sets the key listener and in-game flag right after construction, before any lifecycle
         * callback, so initViews sees them.
         */
        private PlatformCertificationDialog create(Context context) {
            // 在这里将所有的设置的参数传递过去
            PlatformCertificationDialog certificationDialog = new PlatformCertificationDialog(context);
            certificationDialog.setArguments(mBundle);
            certificationDialog.setmDialogKeyListener(mmDialogKeyListener);
            certificationDialog.setInGame(isInGame);

            return certificationDialog;
        }

        /**
         * With a null manager nothing is shown and null is returned, so callers must check the
         * result. commitAllowingStateLoss lets the add go through even after the host has saved
         * its state; the fragment is tagged with TAG.
         */
        public PlatformCertificationDialog show(Context context, FragmentManager manager) {
            if (manager != null) {
                PlatformCertificationDialog certificationDialog = create(context);

                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(certificationDialog, TAG);
                transaction.show(certificationDialog);
                transaction.commitAllowingStateLoss();
                return certificationDialog;
            }
            return null;

        }

    }
}
