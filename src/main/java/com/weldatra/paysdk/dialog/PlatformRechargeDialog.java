/*
 * Shows a frameless, non-cancelable dialog about a recharge restriction, whose content depends on
 * an integer DIALOG_TYPE from 0 to 4 and on message and pay fields of the PersonalCenterModel
 * singleton. Types 2 and 4 also show the amount recharged this month, computed as max_pay_amount
 * minus surplus_pay_amount. The type is written in onSaveInstanceState and read back in onCreate,
 * so a recreated instance shows the same content. Builder sets the type and an optional key
 * listener, then adds the fragment under a fixed tag. OK and back both dismiss, and back is also
 * forwarded to the listener.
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
import android.text.Html;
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

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.utils.CTInflaterUtils;

public class PlatformRechargeDialog extends DialogFragment {
    private static final String TAG = "PlatformRechargeDialog";
    private DialogInterface.OnKeyListener mDialogKeyListener;
    View view;
    private Context mContext;
    private static final String ACCOUNTNAME = "account";
    private static final String PASSWORD = "password";
    /**
     * Key under which DIALOG_TYPE is kept in the saved-state bundle.
     */
    private static final String TYPE = "dialog_type";
    private View.OnClickListener mToRegisterClick;
    private View.OnClickListener mToBindPhone;

    public PlatformRechargeDialog() {
    }

    @SuppressLint("all")
    public PlatformRechargeDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Starts at 0 for every new instance, so a dialog whose type is never set shows the type 0
     * content.
     */
    private int DIALOG_TYPE = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_recharge"), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the framework rebuilt (no-argument constructor) takes its activity and the type
        // it had.
        if (mContext == null) {
            mContext = getActivity();
        }
        if (savedInstanceState != null) {
            // Using the current value as the default keeps it when the bundle lacks the key.
            DIALOG_TYPE = savedInstanceState.getInt(TYPE, DIALOG_TYPE);
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog"));
    }

    private void initViews(View view) {
        TextView tv_status = view.findViewById(CTInflaterUtils.getControl(mContext, "tv_status"));
        TextView tv_content = view.findViewById(CTInflaterUtils.getControl(mContext, "tv_content"));
        TextView tips_tv = view.findViewById(CTInflaterUtils.getControl(mContext, "tips_tv"));
        View line_view = view.findViewById(CTInflaterUtils.getControl(mContext, "line_view"));
        ImageView iv_status = view.findViewById(CTInflaterUtils.getControl(mContext, "iv_status"));

        Button btn_ok = view.findViewById(CTInflaterUtils.getControl(mContext, "btn_ok"));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // Type 0 hides the status title, divider and tips line, swaps in the ertong drawable and
        // shows the message's end text.
        if (DIALOG_TYPE == 0) {
            tv_status.setVisibility(View.INVISIBLE);
            line_view.setVisibility(View.INVISIBLE);
            tips_tv.setVisibility(View.INVISIBLE);
            iv_status.setImageResource(CTInflaterUtils.getDrawable(mContext, "ertong"));
            tv_content.setText(PersonalCenterModel.getInstance().getNewAntiaddication().getMessage().getEnd());
        } else if (DIALOG_TYPE == 1) {
            tips_tv.setVisibility(View.INVISIBLE);
            tv_content.setText(PersonalCenterModel.getInstance().getNewAntiaddication().getMessage().getWushi());
        } else if (DIALOG_TYPE == 2) {
            // Types 2 and 4 share the monthly-limit title and the tips line and differ only in the
            // body, liangbai versus sibai. The tips line renders the label in white and the amount
            // in orange before the currency sign; a max of 400 and a surplus of 100 show 300. Any
            // type outside 0 to 4 leaves every view as inflated.
            tips_tv.setVisibility(View.VISIBLE);
            tv_status.setText("每月累计充值超过限制");
            tv_content.setText(PersonalCenterModel.getInstance().getNewAntiaddication().getMessage().getLiangbai());
            tips_tv.setText(Html.fromHtml("<font color='#FFFFFF'>" + "本月已充值金额：" + "</font>"
                    + "<font color='#FF8900'>" + (PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getMax_pay_amount()
                    - PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getSurplus_pay_amount()) + "元</font>"));
        } else if (DIALOG_TYPE == 3) {
            tips_tv.setVisibility(View.INVISIBLE);
            tv_content.setText(PersonalCenterModel.getInstance().getNewAntiaddication().getMessage().getYibai());
        } else if (DIALOG_TYPE == 4) {
            tips_tv.setVisibility(View.VISIBLE);
            tv_status.setText("每月累计充值超过限制");
            tv_content.setText(PersonalCenterModel.getInstance().getNewAntiaddication().getMessage().getSibai());
            tips_tv.setText(Html.fromHtml("<font color='#FFFFFF'>" + "本月已充值金额：" + "</font>"
                    + "<font color='#FF8900'>" + (PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getMax_pay_amount()
                    - PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getSurplus_pay_amount()) + "元</font>"));
        }
        // With cancelation off, back only reaches the listener below, which dismisses, forwards to
        // the caller's listener if one is set, and consumes the key.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it a recreated fragment would fall back to
        // type 0.
        outState.putInt(TYPE, DIALOG_TYPE);
    }

    /**
     * Must be called before the view is created, because initViews reads the type only once, in
     * onCreateView.
     */
    public void setDialogType(int DIALOG_TYPE) {
        this.DIALOG_TYPE = DIALOG_TYPE;
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        // Width is 88% of the shorter screen side, e.g. (int)(1080 * 0.88) = 950 on a 1920x1080
        // display, set before super.onStart shows the window.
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
     * Holds the type and key listener until show creates the fragment; its type also defaults to
     * 0.
     */
    public static class Builder {
        private Bundle mBundle = new Bundle();
        private int DIALOG_TYPE = 0;
        private DialogInterface.OnKeyListener mmDialogKeyListener;

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
            this.mmDialogKeyListener = mDialogKeyListener;
            return this;
        }

        public Builder setDialogType(int DIALOG_TYPE) {
            this.DIALOG_TYPE = DIALOG_TYPE;
            return this;
        }

        private PlatformRechargeDialog create(Context context) {
            PlatformRechargeDialog fragment = new PlatformRechargeDialog(context);
            // mBundle is never filled, so the arguments are always an empty bundle; the type
            // travels through the setter instead.
            fragment.setArguments(mBundle);
            fragment.setmDialogKeyListener(mmDialogKeyListener);
            fragment.setDialogType(DIALOG_TYPE);
            return fragment;
        }

        /**
         * Returns null when fm is null. Otherwise the fragment is added without a container under
         * TAG and committed allowing state loss, so the commit is not rejected after the host
         * saved state and the fragment is not attached yet when returned.
         */
        public PlatformRechargeDialog show(Context context, FragmentManager fm) {
            if (fm == null) {
                return null;
            }
            PlatformRechargeDialog fragment = create(context);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(fragment, TAG);
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
            return fragment;
        }
    }
}
