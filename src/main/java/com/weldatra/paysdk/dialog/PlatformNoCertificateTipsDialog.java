/*
 * Shows a frameless, non-cancelable notice for a player who has not completed certification, with
 * a single action button driven by is_bind_phone from the PersonalCenterModel login data. When
 * that flag is 0 the button reads "upgrade account" and opens BindPhoneActivity; otherwise it
 * reads "real-name verification" and opens ToCertificateActivity. The OK button and the back key
 * just dismiss. onStart gives the window a width of 88% of the shorter screen side, centered.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldatra.paysdk.activity.BindPhoneActivity;
import com.weldatra.paysdk.activity.ToCertificateActivity;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.utils.CTInflaterUtils;

public class PlatformNoCertificateTipsDialog extends DialogFragment {
    private static final String TAG = "PlatformNoCertificateTipsDialog";
    /**
     * Used for every resource lookup by name and as the Intent context; onCreate fills it from the
     * activity when the no-argument constructor was used.
     */
    private Context mContext;

    public PlatformNoCertificateTipsDialog() {
    }

    @SuppressLint("all")
    public PlatformNoCertificateTipsDialog(Context context) {
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(CTInflaterUtils.getLayout(mContext,"dialog_mch_platform_no_certificate_tips"),container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the framework rebuilt (no-argument constructor) takes its activity.
        if (mContext == null) {
            mContext = getActivity();
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, CTInflaterUtils.getIdByName(mContext,"style","MCCustomDialog"));
    }


    private void initViews(View view) {
        TextView tv_tip=view.findViewById(CTInflaterUtils.getControl(mContext,"tv_tip"));
        Button tv_certificate_content=view.findViewById(CTInflaterUtils.getControl(mContext,"tv_certificate_content"));
        // The flag is read once here for the label and again on click for the target, so the
        // target follows the model's value at click time.
        if(PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getIs_bind_phone()==0){
            tv_certificate_content.setText("升级账号");
        }else {
            tv_certificate_content.setText("实名认证");
        }
        tv_certificate_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if(PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getIs_bind_phone()==0){
                    intent = new Intent(mContext, BindPhoneActivity.class);
                }else {
                    intent = new Intent(mContext, ToCertificateActivity.class);
                }
                // The activity is started before dismissing, through the fragment, which must
                // still be attached for startActivity to work.
                startActivity(intent);
                // Uses plain dismiss rather than the state-loss variant the other dialogs use.
                dismiss();
            }
        });
        Button btn_ok=view.findViewById(CTInflaterUtils.getControl(mContext,"btn_ok"));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // With cancelation off, back reaches only the key listener below, which dismisses and
        // consumes it; other keys return false.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        // Same sizing as the other dialogs: on a 1080x1920 screen the shorter side is 1080, giving
        // a width of 950 and a wrap-content height, applied before super.onStart shows the window.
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


}
