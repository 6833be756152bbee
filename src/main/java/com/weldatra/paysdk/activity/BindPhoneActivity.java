/*
 * Reuses TransparencyActivity's hosting but opens the upgrade-account dialog in place of the login
 * dialog, marked as in game and told whether the user is a guest. On success it stores the bound
 * phone on the shared model, shows the success dialog and closes; on failure the callback does
 * nothing.
 */
package com.weldatra.paysdk.activity;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.PlatformUpgradeAccountCallback;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.PlatformUpgradeAccountDialog;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * Binds a phone to the logged-in account in game (personal centre, the no-certificate tip); a
 * guest becomes a phone account. It closes with the dialog (see TransparencyActivity).
 */
public class BindPhoneActivity extends TransparencyActivity {

    @Override
    protected void showFirstDialog() {
        // Set first so that closing this screen never tells the game of a new login: justLogin
        // skips the callback when the flag is already true.
        loginActivity.isAllowStartGame = true;
        new PlatformUpgradeAccountDialog.Builder()
                .setInGame(true)
                .setIsYkLogin(LoginActivity.isYkLogin)
                .setDialogKeyListener(closeKeyListener)
                .setUpgradeAccountCallback(new PlatformUpgradeAccountCallback() {
                    @Override
                    public void upgradeAccountCallback(boolean isSuccess, boolean isFromUserCenter) {
                        if (isSuccess) {
                            // the personal centre, which starts this screen for a result, reads on its
                            // return the bound phone and, for a former guest, the guest flag the dialog
                            // has cleared to show the phone
                            PersonalCenterModel.getInstance().channelAndGame.setPhoneNumber(PreSharedManager.getString("phone_num", BindPhoneActivity.this));
                            if (getCallingActivity() != null) {
                                LoginActivity.isYkLogin = isFromUserCenter;
                            }
                            DialogUtil.showUpgradleSuccess(BindPhoneActivity.this);
                            // Closes only after the success dialog has been asked to show, so this
                            // screen ends with the dialog.
                            closeActivity();
                        }
                    }
                })
                .show(this, getFragmentManager());
    }
}
