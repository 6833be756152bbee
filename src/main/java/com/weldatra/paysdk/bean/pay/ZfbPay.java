/*
 * Two entry points build a ZfbOrderInfoProcess, with payType "0" for platform coins or "1" for
 * game goods, and post it. orderHandler then either passes the returned order string to PayTask or
 * reports the failure. Every ending goes through finish, which resets the payment flag and tells
 * the event. Only the most recently passed event is kept, so one ZfbPay drives one payment at a
 * time.
 */
package com.weldatra.paysdk.bean.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.http.process.ZfbOrderInfoProcess;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;

import java.util.Map;

/**
 * Pays through Alipay: the platform creates the order, Alipay's PayTask pays it on a background
 * thread, and the event hears the result on the main thread. FlagControl.noPaymentRunning is
 * false while the payment runs; the dialog closes once the order is answered.
 */
public class ZfbPay {

    private static final String TAG = "ZfbPay";
    /**
     * The only Alipay resultStatus that counts as paid; any other status, or a missing one, is
     * reported as not paid.
     */
    private static final String PAID = "9000";

    private final Activity activity;
    private final CustomDialog dialog;
    private ZfbBuPtbEvent event;

    public ZfbPay(Activity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Tops up the account's platform coins: price in yuan, e.g. "12.00".
     */
    public void zfbPayPTBProcess(String account, String goodsName, String price, String desc, ZfbBuPtbEvent event) {
        // payType "0" marks a platform-coin top-up; the account says whose coins are topped up.
        ZfbOrderInfoProcess process = order(goodsName, price, desc, "0", event);
        process.setAccount(account);
        process.post(orderHandler);
    }

    /**
     * Pays the game's goods: price in yuan, e.g. "6.00"; the order carries the game's order id.
     */
    public void zfbPayGoodsProcess(String goodsName, String price, String desc, String cpOrderId, ZfbBuPtbEvent event) {
        // payType "1"; cpOrderId is sent as the order's extend value and no account is set.
        ZfbOrderInfoProcess process = order(goodsName, price, desc, "1", event);
        process.setExtend(cpOrderId);
        process.post(orderHandler);
    }

    private ZfbOrderInfoProcess order(String goodsName, String price, String desc, String payType, ZfbBuPtbEvent event) {
        // Kept in a field because the handler and the payment thread report through it; a second
        // call before the first payment ends replaces it.
        this.event = event;
        ZfbOrderInfoProcess process = new ZfbOrderInfoProcess();
        process.setGoodsName(goodsName);
        process.setGoodsPrice(price);
        process.setGoodsDesc(desc);
        process.setPayType(payType);
        return process;
    }

    @SuppressLint("HandlerLeak")
    private final Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closed for every answer, success or failure, before anything else happens.
            if (dialog != null) {
                dialog.dismiss();
            }
            // 90 carries the order string in obj and 91 an error text; any other what only closes
            // the dialog and leaves noPaymentRunning and the event untouched.
            switch (msg.what) {
                case 90:
                    pay((String) msg.obj);
                    break;
                case 91:
                    ToastUtil.show(activity, "支付失败:" + msg.obj);
                    finish(false);
                    break;
            }
        }
    };

    private void pay(final String orderInfo) {
        // payV2 blocks until Alipay returns, so it runs on its own thread rather than the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                CTLog.i(TAG, "alipay result: " + result);
                // The result is posted back to the main looper so the toast and the event run on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean paid = PAID.equals(result.get("resultStatus"));
                        if (!paid) {
                            ToastUtil.show(activity, "支付未完成");
                        }
                        finish(paid);
                    }
                });
            }
        }).start();
    }

    private void finish(boolean paid) {
        // Reset before the event is told, so code reacting to the result already sees no payment
        // running; this class only ever sets the flag to true.
        FlagControl.noPaymentRunning = true;
        event.buyPTBResult(paid);
    }
}
