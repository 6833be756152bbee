/*
 * Shows a frameless, non-cancelable dialog telling the player that login is restricted, with its
 * title and icon picked from the login message type in the PersonalCenterModel singleton and its
 * body taken from the message's time field. Callers build it through Builder, which hands the
 * switch-account handler and an optional key listener to a new instance and adds it to a
 * FragmentManager under a fixed tag. Switch-account dismisses, calls clearInfoNoDialog on the
 * model, then forwards the click. The close controls go through the static TransparencyActivity
 * instance. onStart sizes the window to 88% of the shorter screen side.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.utils.CTInflaterUtils;

public class PlatformLoginRestrictionDialog extends DialogFragment {
    private static final String TAG = "PlatformLoginRestrictionDialog";
    private DialogInterface.OnKeyListener mDialogKeyListener;
    View view;
    private View.OnClickListener mSwitchAccount;
    /**
     * Set only by the one-argument constructor, and passed to every CTInflaterUtils lookup, so
     * layout, style, control ids and drawables are all resolved by name at runtime through it.
     */
    private Context mContext;

    public PlatformLoginRestrictionDialog() {
    }

    @SuppressLint("all")
    public PlatformLoginRestrictionDialog(Context context) {
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is also kept in the view field.
        view=inflater.inflate(CTInflaterUtils.getLayout(mContext,"dialog_mch_platform_login_restriction"),container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here rather than later, because the style only takes effect if set before the
        // fragment creates its Dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext,"style","MCCustomDialog"));
    }

    private void initViews(View view) {
        Button btn_switch_account=view.findViewById(CTInflaterUtils.getControl(mContext,"btn_switch_account"));
        ImageView btn_mc_platform_yklogin_cancle=view.findViewById(CTInflaterUtils.getControl(mContext,"btn_mc_platform_yklogin_cancle"));
        View close_iv=view.findViewById(CTInflaterUtils.getControl(mContext,"close_iv"));
        close_iv.setOnClickListener(closeClickListener);
        btn_switch_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the dialog is gone and the model cleared before the caller's
                // handler runs. The handler is called with no null check, so setSwitchAccountClick
                // must have received one.
                dismissAllowingStateLoss();
                PersonalCenterModel.getInstance().clearInfoNoDialog();
                mSwitchAccount.onClick(view);
            }
        });
        TextView tv_status=view.findViewById(CTInflaterUtils.getControl(mContext,"tv_status"));
        ImageView iv_status=view.findViewById(CTInflaterUtils.getControl(mContext,"iv_status"));
        TextView tv_content=view.findViewById(CTInflaterUtils.getControl(mContext,"tv_content"));
        // Type 9 shows the daily playtime limit title and its icon, type 3 the
        // outside-allowed-login-hours title and its icon; any other type keeps the layout's
        // default title and image.
        if (PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getMes_type() == 9) {
            tv_status.setText("今日游戏时长已达上限");
            iv_status.setImageResource(CTInflaterUtils.getDrawable(mContext,"shijianshangxian"));
        } else if (PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getMes_type() == 3) {
            tv_status.setText("非可登录时间段");
            iv_status.setImageResource(CTInflaterUtils.getDrawable(mContext,"jinzhishijianduan"));
        }
        // The body text comes from the time field whatever the type.
        tv_content.setText(PersonalCenterModel.getInstance().getNewAntiaddication().getMessage().getTime());
        btn_mc_platform_yklogin_cancle.setOnClickListener(closeClickListener);
        // With cancelation off, back and outside touches no longer close the dialog on their own;
        // back is handled by the key listener below instead.
        setCancelable(false);
        // getDialog() is already non-null here because the fragment creates its Dialog before
        // inflating the view.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }
                    // Returning true consumes back so the dialog's default handling never sees it;
                    // other keys return false and pass through.
                    return true;
                }
                return false;
            }
        });
    }

    public void setSwitchAccountClick(View.OnClickListener switchAccount) {
        mSwitchAccount = switchAccount;
    }

    /**
     * Shared by close_iv and the cancel image. When the login activity reports isAllowStartGame
     * the whole TransparencyActivity is closed; otherwise only this dialog goes, the model is
     * cleared and the login dialog is shown again.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ( TransparencyActivity.instance.loginActivity.isAllowStartGame) {
                TransparencyActivity.instance.closeActivity();
            } else {
                dismissAllowingStateLoss();
                PersonalCenterModel.getInstance().clearInfoNoDialog();
                TransparencyActivity.instance.showLoginDialog();
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        // Attributes are changed before super.onStart, which shows the dialog with them. For a
        // 1920x1080 screen in either orientation the shorter side is 1080, so width is (int)(1080
        // * 0.88) = 950 and height wraps content.
        Window window = getDialog().getWindow();
        WindowManager windowManager = window.getWindowManager();
        Point xy = new Point();
        windowManager.getDefaultDisplay().getSize(xy);
        if (xy.x >= xy.y) {
            window.getAttributes().width = (int) (xy.y * 0.88f);
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            window.getAttributes().width = (int) (xy.x * 0.88f);
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }


    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    /**
     * Collects the handlers before a fragment exists; mBundle is never filled, so the fragment
     * always gets empty arguments.
     */
    public static class Builder {
        private Bundle mBundle = new Bundle();
        private View.OnClickListener mSwitchAccount;
        private DialogInterface.OnKeyListener mmDialogKeyListener;

        public Builder setSwitchAccountClick(View.OnClickListener mSwitchAccount){
            this.mSwitchAccount = mSwitchAccount;
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
            this.mmDialogKeyListener = mDialogKeyListener;
            return this;
        }

        private PlatformLoginRestrictionDialog create(Context context) {
            PlatformLoginRestrictionDialog fragment = new PlatformLoginRestrictionDialog(context);
            fragment.setArguments(mBundle);
            fragment.setSwitchAccountClick(mSwitchAccount);
            fragment.setmDialogKeyListener(mmDialogKeyListener);
            return fragment;
        }

        /**
         * Returns null and shows nothing when fm is null. The commit is asynchronous, so the
         * returned fragment is not yet attached or visible.
         */
        public PlatformLoginRestrictionDialog show(Context context, FragmentManager fm) {
            if (fm == null) {
                return null;
            }
            PlatformLoginRestrictionDialog fragment = create(context);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(fragment, TAG);
            transaction.show(fragment);
            // Allowing state loss lets the commit go through even after the host saved its state,
            // at the cost that the transaction may not survive recreation.
            transaction.commitAllowingStateLoss();
            return fragment;
        }
    }
}
