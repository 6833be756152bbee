/*
 * Static helpers that show one-off AlertDialogs or toasts and keep no state. Each dialog is built
 * and shown at once, so the caller must be on the main thread with a context that can host a
 * dialog. update_game_app_dialog hands the download address to whatever app can view it,
 * confirmFeedback passes the positive button on to a View listener, and showCopyKeyDialog writes
 * the key to the clipboard.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.ToastUtil;

/**
 * The SDK's small message dialogs.
 */
public class DialogUtil {

    private static final String TAG = "DialogUtil";

    /**
     * Tells of a new version of the game, with a button that opens its download address.
     */
    public static void update_game_app_dialog(final Context context, boolean cancelable,
                                              final String downUrl, String versionInfo) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(versionInfo)
                .setCancelable(cancelable)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // FLAG_ACTIVITY_NEW_TASK lets the view intent start from any kind of
                            // context; if no installed app opens the address, the exception is
                            // only logged and the dialog is already closed.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (Exception e) {
                            CTLog.e(TAG, "no app opens " + downUrl);
                        }
                    }
                })
                .show();
    }

    /**
     * Tells that the feedback was submitted; its button hands on to the listener.
     */
    public static void confirmFeedback(Activity activity, final View.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("提交成功")
                .setMessage("您的反馈已提交，我们会尽快处理。")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The real button is looked up so the listener receives a View; which is
                        // BUTTON_POSITIVE here, and getButton returns that button.
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    /**
     * Tells that the real name is certified.
     */
    public static void showCertifactionSuccess(Context context) {
        ToastUtil.show(context, "实名认证成功");
    }

    /**
     * Tells that the phone is bound (a guest account is now a phone account).
     */
    public static void showUpgradleSuccess(Context context) {
        ToastUtil.show(context, "手机号绑定成功");
    }

    /**
     * Shows a claimed gift's key with a button that copies it to the clipboard.
     */
    public static void showCopyKeyDialog(final Context context, final String key) {
        new AlertDialog.Builder(context)
                .setTitle("领取成功")
                .setMessage("礼包码：" + key)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The key is put on the clipboard as plain text with no label, replacing
                        // whatever was there before.
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, key));
                        ToastUtil.show(context, "复制成功");
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }
}
