/*
 * A DialogFragment that serves both password reset and registration, configured only through
 * Builder.show, which copies its settings into the fragment, registers it as a watcher of
 * countdown 1 from TimeFactory and commits it. The code button posts a VerificationCodeProcess;
 * when that succeeds, the shared countdown starts and its ticks arrive through updateSeconds,
 * which hands them to secondsHandler to drive the button. After submit, the controller answers
 * through setErrorMsg, onSuccess or onFial. dismissAllowingStateLoss removes the watcher before
 * closing.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.weldatra.paysdk.callback.PlatformRegisterVerifyCodeCallback;
import com.weldatra.paysdk.callback.PlatformSubmitNewPwdCallback;
import com.weldatra.paysdk.http.process.VerificationCodeProcess;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

/**
 * 忘记密码 and 注册账号: phone, SMS code (the login dialog's countdown) and password, twice when
 * the password is reset. Submitting hands phone, code and the passwords to the controller, which
 * answers a registration through PlatformRegisterVerifyCodeCallback.
 */
public class PlatformPhonePasswordDialog extends DialogFragment implements SecondsWatcher, PlatformRegisterVerifyCodeCallback {

    private static final String TAG = "PlatformPhonePasswordDialog";

    /**
     * Set only by the context constructor, which Builder.show uses; every resource lookup in this
     * class goes through it.
     */
    private Context mContext;
    private boolean isRegister;
    /**
     * Prefill for the phone field; empty unless Builder.setPhone supplies a number.
     */
    private String phone = "";
    private PlatformSubmitNewPwdCallback submitCallback;
    private View.OnClickListener backClick;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private EditText edtPhone;
    private Button btnYzm;
    private TextView error_tips_tv;

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate a fragment.
     */
    public PlatformPhonePasswordDialog() {
    }

    @SuppressLint("ValidFragment")
    public PlatformPhonePasswordDialog(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the platform frame; the theme is looked up by the name
        // MCCustomDialog at run time instead of through R.
        setStyle(STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_phone_password"), container, false);
        ((TextView) view.findViewById(CTInflaterUtils.getControl(mContext, "dialog_title_tv")))
                .setText(CTInflaterUtils.getIdByName(mContext, "string", isRegister ? "register_title" : "forgot_pwd_title"));
        edtPhone = (EditText) view.findViewById(CTInflaterUtils.getControl(mContext, "edt_mc_platform_phone"));
        edtPhone.setText(phone);
        final EditText edtYzm = (EditText) view.findViewById(CTInflaterUtils.getControl(mContext, "edt_mc_platform_yzm"));
        final EditText edtPwd = (EditText) view.findViewById(CTInflaterUtils.getControl(mContext, "edt_mc_platform_pwd"));
        final EditText edtPwdAgain = (EditText) view.findViewById(CTInflaterUtils.getControl(mContext, "edt_mc_platform_pwd_again"));
        // Registration hides the confirm field, so only one password is typed; submit then sends
        // that password as both values.
        edtPwdAgain.setVisibility(isRegister ? View.GONE : View.VISIBLE);
        error_tips_tv = (TextView) view.findViewById(CTInflaterUtils.getControl(mContext, "error_tips_tv"));
        btnYzm = (Button) view.findViewById(CTInflaterUtils.getControl(mContext, "btn_yzm"));
        btnYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error_tips_tv.setText("");
                VerificationCodeProcess process = new VerificationCodeProcess();
                // The trimmed phone is sent as typed; no format check is made here, and any error
                // text comes back through codeHandler.
                process.setPhone(edtPhone.getText().toString().trim());
                process.post(codeHandler);
            }
        });
        view.findViewById(CTInflaterUtils.getControl(mContext, "btn_mc_platform_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error_tips_tv.setText("");
                String pwd = edtPwd.getText().toString().trim();
                // E.g. registering with "abc123" sends "abc123" twice; a reset sends the second
                // field as typed, even when it differs from the first.
                submitCallback.submitNewPwd(edtPhone.getText().toString().trim(), edtYzm.getText().toString().trim(),
                        pwd, isRegister ? pwd : edtPwdAgain.getText().toString().trim());
            }
        });
        view.findViewById(CTInflaterUtils.getControl(mContext, "btn_mc_platform_cancle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, which also unregisters the countdown watcher, and then
                // backClick runs; backClick must have been set through the Builder.
                dismissAllowingStateLoss();
                backClick.onClick(v);
            }
        });
        // Not cancelable, so back and outside touches don't close the dialog by themselves; the
        // key listener below decides what back does.
        setCancelable(false);
        // getDialog is already available here, because DialogFragment creates its dialog before it
        // inflates the view.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only BACK reaches mDialogKeyListener, for both its down and its up event; other
                // keys return false and get default handling, and a back press needs a listener
                // set through the Builder.
                return keyCode == KeyEvent.KEYCODE_BACK && mDialogKeyListener.onKey(dialog, keyCode, event);
            }
        });
        return view;
    }

    @SuppressLint("HandlerLeak")
    private final Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 49 is the code request's success message; any other what shows its obj text in the
            // error line.
            if (msg.what == 49) {
                ToastUtil.show(mContext, "验证码发送成功,请注意查收");
                // Countdown 1 is shared, and Builder.show added this dialog as its watcher, so its
                // ticks come back through updateSeconds.
                TimeFactory.creator(1).Start();
            } else {
                error_tips_tv.setText((String) msg.obj);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler secondsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // seconds is the remaining count as text: "0" re-enables the button and restores its
            // label, while any other value, e.g. "59", disables it and shows the number.
            String seconds = (String) msg.obj;
            btnYzm.setEnabled("0".equals(seconds));
            btnYzm.setText("0".equals(seconds) ? "获取验证码" : seconds);
        }
    };

    @Override
    public void updateSeconds(String seconds) {
        // The value is passed to secondsHandler so the button is changed on the handler's thread,
        // whatever thread the timer calls from.
        secondsHandler.obtainMessage(0, seconds).sendToTarget();
    }

    public void setErrorMsg(String tips) {
        // Called by the controller after submit; it needs the view, so it works only after
        // onCreateView has run.
        error_tips_tv.setText(tips);
    }

    @Override
    public void onSuccess() {
        // Registration succeeded; closing through this method also drops the countdown watcher.
        dismissAllowingStateLoss();
    }

    @Override
    public void onFial() {
        error_tips_tv.setText(CTInflaterUtils.getIdByName(mContext, "string", "register_fail"));
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The watcher is removed before the base dismiss so later ticks don't reach a closed
        // dialog; every close path in this class goes through here.
        TimeFactory.creator(1).getTimeChange().removeWatcher(this);
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        // Sized before super.onStart shows the window: 88% of the shorter screen side, e.g. 0.88 ×
        // 1080 = 950 px on a 1080×1920 display, so the width is the same in portrait and
        // landscape.
        Window window = getDialog().getWindow();
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        window.getAttributes().width = (int) (Math.min(size.x, size.y) * 0.88f);
        window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    /**
     * Collects the settings, and show creates the fragment from them; each setter returns the
     * builder for chaining, and any callback left unset stays null.
     */
    public static class Builder {
        private boolean isRegister;
        private String phone = "";
        private PlatformSubmitNewPwdCallback submitCallback;
        private View.OnClickListener backClick;
        private DialogInterface.OnKeyListener mmDialogKeyListener;

        /**
         * Registration: one password, handed on twice.
         */
        public Builder setRegister(boolean register) {
            isRegister = register;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setSubmitCallback(PlatformSubmitNewPwdCallback callback) {
            submitCallback = callback;
            return this;
        }

        public Builder setBackClick(View.OnClickListener listener) {
            backClick = listener;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
            mmDialogKeyListener = listener;
            return this;
        }

        public PlatformPhonePasswordDialog show(Context context, FragmentManager fm) {
            PlatformPhonePasswordDialog dialog = new PlatformPhonePasswordDialog(context);
            dialog.isRegister = isRegister;
            dialog.phone = phone;
            dialog.submitCallback = submitCallback;
            dialog.backClick = backClick;
            dialog.mDialogKeyListener = mmDialogKeyListener;
            // add and show, committed with commitAllowingStateLoss, let show run even after the
            // host has saved its state; the transaction is then lost if that state is restored.
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, TAG);
            ft.show(dialog);
            // Registered here and removed in dismissAllowingStateLoss, so each dialog shown this
            // way stays among countdown 1's watchers until it closes through that method.
            TimeFactory.creator(1).getTimeChange().addWatcher(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }
}
