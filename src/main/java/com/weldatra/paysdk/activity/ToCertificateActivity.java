/*
 * Opens the hosting screen straight on real-name certification for a user already in game. When
 * the type extra says certification is done or pending, it shows a toast and closes instead.
 */
package com.weldatra.paysdk.activity;

import com.weldatra.paysdk.utils.ToastUtil;

/**
 * Real-name certification in game (personal centre, the no-certificate tip). Extra "type": "2"
 * already certified, "1" under review (a toast, nothing to do), else ("0" or none) the
 * certification dialog. It closes with the dialog (see TransparencyActivity).
 */
public class ToCertificateActivity extends TransparencyActivity {

    @Override
    protected void showFirstDialog() {
        // This is set before any branch, so the certification dialog is built in its in-game form
        // and back closes the screen instead of returning to the login.
        loginActivity.isAllowStartGame = true;
        String type = getIntent().getStringExtra("type");
        if ("2".equals(type)) {
            ToastUtil.show(this, "已实名认证");
            closeActivity();
        } else if ("1".equals(type)) {
            ToastUtil.show(this, "实名认证审核中");
            closeActivity();
        } else {
            showCertificationDialog();
        }
    }
}
