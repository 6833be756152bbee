/*
 * Builder puts the pack's name, code and status into a Bundle and adds a new ReceivePackDialog
 * under TAG. onCreateView reads those same three keys back to fill the layout's text views, so the
 * key strings in the Builder and in the view must stay identical. The layout, the views and the
 * style are all looked up by name through CTInflaterUtils when the dialog runs. Showing commits
 * with state loss allowed, and closing dismisses the same way.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.paysdk.utils.CTInflaterUtils;

/**
 * Shows the code of a pack the user asked for: its name, whether it was handed out now or before,
 * and the code.
 */
public class ReceivePackDialog extends DialogFragment {

    private static final String TAG = "ReceivePackDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog's window is made, for the untitled style to
        // take effect.
        setStyle(STYLE_NO_TITLE, CTInflaterUtils.getIdByName(getActivity(), "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CTInflaterUtils.getLayout(getActivity(), "dialog_mch_receive_pack"), container, false);
        // Any status other than 1 shows the "already claimed" text, so 2 and an unset status
        // (getInt gives 0) look the same to the user.
        Bundle args = getArguments();
        ((TextView) view.findViewById(CTInflaterUtils.getControl(getActivity(), "txt_mch_pack_name"))).setText(args.getString("pack_name"));
        ((TextView) view.findViewById(CTInflaterUtils.getControl(getActivity(), "txt_mch_pack_status")))
                .setText(args.getInt("pack_status") == 1 ? "领取成功" : "您已领取过该礼包");
        ((TextView) view.findViewById(CTInflaterUtils.getControl(getActivity(), "txt_mch_pack_code"))).setText("礼包码：" + args.getString("pack_code"));
        view.findViewById(CTInflaterUtils.getControl(getActivity(), "btn_mch_pack_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps the close from throwing when the activity has already
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Each setter returns the Builder so calls can be chained before the single show().
     */
    public static class Builder {
        /**
         * Holds the three arguments under the exact keys onCreateView reads.
         */
        private final Bundle mmBundle = new Bundle();

        public Builder setPackName(String packName) {
            mmBundle.putString("pack_name", packName);
            return this;
        }

        public Builder setPackCode(String packCode) {
            mmBundle.putString("pack_code", packCode);
            return this;
        }

        /**
         * 1: handed out now; 2: handed out before.
         */
        public Builder setPackStatus(int packStatus) {
            mmBundle.putInt("pack_status", packStatus);
            return this;
        }

        public ReceivePackDialog show(Activity activity, FragmentManager fragmentManager) {
            ReceivePackDialog dialog = new ReceivePackDialog();
            dialog.setArguments(mmBundle);
            // The dialog is added under TAG with no container view. commitAllowingStateLoss lets
            // show run even after the activity saved its state, though the add may then be lost if
            // the activity is restored.
            fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
            return dialog;
        }
    }
}
