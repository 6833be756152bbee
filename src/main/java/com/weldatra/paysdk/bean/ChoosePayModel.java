/*
 * Drives the pay chooser inside a given view. The constructor fills in the order, hides the
 * choices and asks PayTypeProcess which pay types are on; payTypeHandler then shows them and
 * preselects one. pay() runs the chosen type: Alipay goes through ZfbPay and zfbEvent. WeChat
 * places an order with WFTOrderInfoProcess and opens WapPayActivity, whose result returns through
 * wftWapPayCallback. Both paths end in paid() or fail(), which report to the game's pay callback
 * from CTPayModel. FlagControl.noPaymentRunning is the shared flag pay() checks first.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weldatra.open.ApiCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.WapPayActivity;
import com.weldatra.paysdk.bean.pay.ZfbBuPtbEvent;
import com.weldatra.paysdk.bean.pay.ZfbPay;
import com.weldatra.paysdk.callback.WFTWapPayCallback;
import com.weldatra.paysdk.entity.GamePayTypeEntity;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.entity.WXOrderInfo;
import com.weldatra.paysdk.http.process.PayTypeProcess;
import com.weldatra.paysdk.http.process.WFTOrderInfoProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.DeviceInfo;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;

/**
 * The chooser of ChoosePayActivity: shows the game's order (CTPayModel.order()), offers the pay
 * types the platform has on and pays the order through Alipay or WeChat H5. Paid: the game hears
 * onSuccess and the chooser closes; not paid: onFail, and the chooser stays for another try.
 */
@SuppressLint("HandlerLeak")
public class ChoosePayModel {

    private static final String TAG = "ChoosePayModel";
    /**
     * Type codes stored both as view tags and in payType.
     */
    private static final int PAYTYPE_WX = 1;
    private static final int PAYTYPE_ZFB = 2;

    private final Activity activity;
    private final PayInfo payInfo;
    private final View llZFBPay;
    private final View llWXPay;
    private final ImageButton imgbtnSelZFB;
    private final ImageButton imgbtnSelWX;
    private final Button btnPay;
    /**
     * -1 until the pay types arrive, and it stays -1 when neither type is on, in which case pay()
     * starts neither path.
     */
    private int payType = -1;
    private CustomDialog progressDialog;

    public ChoosePayModel(Activity activity, View parentView) {
        this.activity = activity;
        // The order is read once here, so a chooser built later shows whatever CTPayModel holds at
        // that time.
        payInfo = CTPayModel.Instance().order();
        ((TextView) find(parentView, "tv_mch_choosepay_goods_name")).setText(payInfo.getGoodsName());
        ((TextView) find(parentView, "tv_mch_choosepay_goods_desc")).setText(payInfo.getGoodsDesc());
        ((TextView) find(parentView, "tv_mch_choosepay_price")).setText(payInfo.getGoodsPriceYuan());
        llZFBPay = find(parentView, "ll_mch_choosepay_zfb");
        imgbtnSelZFB = find(parentView, "imgbtn_mch_choosepay_zfb");
        llWXPay = find(parentView, "ll_mch_choosepay_wx");
        imgbtnSelWX = find(parentView, "imgbtn_mch_choosepay_wx");
        View.OnClickListener selectPayListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType((Integer) v.getTag());
            }
        };
        // Each row and its check button carry the type as a tag, so one listener serves all four
        // views. The Integer cast depends on every view given that listener having such a tag.
        llZFBPay.setTag(PAYTYPE_ZFB);
        imgbtnSelZFB.setTag(PAYTYPE_ZFB);
        llWXPay.setTag(PAYTYPE_WX);
        imgbtnSelWX.setTag(PAYTYPE_WX);
        for (View view : new View[]{llZFBPay, imgbtnSelZFB, llWXPay, imgbtnSelWX}) {
            view.setOnClickListener(selectPayListener);
        }
        btnPay = find(parentView, "btn_mch_choosepay_pay");
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // Nothing can be chosen until the platform tells which pay types are on.
        llZFBPay.setVisibility(View.GONE);
        llWXPay.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
        new PayTypeProcess().post(payTypeHandler);
    }

    private <T extends View> T find(View parentView, String idName) {
        return parentView.findViewById(CTInflaterUtils.getControl(activity, idName));
    }

    private final Handler payTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 80 carries the GamePayTypeEntity. Any other answer leaves the choices hidden and
            // only shows msg.obj in a toast. Alipay is preselected when it is on, otherwise
            // WeChat: with only WeChat on, its row and the pay button appear with WeChat checked.
            if (msg.what == 80) {
                GamePayTypeEntity entity = (GamePayTypeEntity) msg.obj;
                llZFBPay.setVisibility(entity.isHaveZFB() ? View.VISIBLE : View.GONE);
                llWXPay.setVisibility(entity.isHaveWX() ? View.VISIBLE : View.GONE);
                btnPay.setVisibility(entity.isHaveZFB() || entity.isHaveWX() ? View.VISIBLE : View.GONE);
                selectPayType(entity.isHaveZFB() ? PAYTYPE_ZFB : entity.isHaveWX() ? PAYTYPE_WX : -1);
            } else {
                ToastUtil.show(activity, "获取支付方式失败：" + msg.obj);
            }
        }
    };

    /**
     * Both buttons are redrawn each time, so exactly one is checked, or neither for -1.
     */
    private void selectPayType(int type) {
        payType = type;
        imgbtnSelZFB.setBackgroundResource(CTInflaterUtils.getDrawable(activity,
                type == PAYTYPE_ZFB ? "mch_choosepay_3030_check" : "mch_choosepay_3030_uncheck"));
        imgbtnSelWX.setBackgroundResource(CTInflaterUtils.getDrawable(activity,
                type == PAYTYPE_WX ? "mch_choosepay_3030_check" : "mch_choosepay_3030_uncheck"));
    }

    private void pay() {
        // FlagControl.noPaymentRunning is false while a payment is under way.
        if (!FlagControl.noPaymentRunning) {
            return;
        }
        // The dialog is handed to ZfbPay on the Alipay path and dismissed by orderHandler on the
        // WeChat path. It cannot be closed by touching outside it in the meantime.
        progressDialog = new CustomDialog(activity).showDialog();
        progressDialog.setDialogCanceledOnTouchOutside(false);
        if (payType == PAYTYPE_ZFB) {
            new ZfbPay(activity, progressDialog).zfbPayGoodsProcess(payInfo.getGoodsName(), payInfo.getGoodsPriceYuan(),
                    payInfo.getGoodsDesc(), payInfo.getCpOrderId(), zfbEvent);
        } else if (payType == PAYTYPE_WX) {
            // Registered before the order request, so that WapPayActivity finds it when it reports
            // the result.
            ApiCallback.setWFTWapPayCallback(wftWapPayCallback);
            WFTOrderInfoProcess process = new WFTOrderInfoProcess();
            process.setGoodsName(payInfo.getGoodsName());
            process.setGoodsPrice(payInfo.getGoodsPriceYuan());
            process.setGoodsDesc(payInfo.getGoodsDesc());
            // The game's order id travels as the extend field, and pay type "1" is sent with the
            // request.
            process.setExtend(payInfo.getCpOrderId());
            process.setPayType("1");
            process.post(orderHandler);
        }
    }

    /**
     * 34 answers the WeChat order with its pay page, 35 with the error.
     */
    private final Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            // The pay page opens only when WeChat is installed. On this path the flag is left for
            // WapPayActivity to reset when it reports.
            if (msg.what == 34 && DeviceInfo.isWeixinAvilible(activity)) {
                Intent intent = new Intent(activity, WapPayActivity.class);
                intent.putExtra("WXOrderInfo", (WXOrderInfo) msg.obj);
                activity.startActivity(intent);
                return;
            }
            // Reset on every other path so that the next pay() is allowed. For example, 35 with
            // "timeout" in msg.obj gives the toast and failure text "支付失败:timeout".
            FlagControl.noPaymentRunning = true;
            String error = msg.what == 34 ? CTInflaterUtils.getString(activity, "no_wechat") : "支付失败:" + msg.obj;
            ToastUtil.show(activity, error);
            fail(error);
        }
    };

    private final WFTWapPayCallback wftWapPayCallback = new WFTWapPayCallback() {
        @Override
        public void onResult(String code) {
            // Only "0" counts as paid. "1" and "-1" both report pay_fail and keep the chooser
            // open.
            if ("0".equals(code)) {
                paid();
            } else {
                ToastUtil.show(activity, CTInflaterUtils.getString(activity, "pay_fail"));
                fail(CTInflaterUtils.getString(activity, "pay_fail"));
            }
        }
    };

    /**
     * ZfbPay has already shown why a payment was not made.
     */
    private final ZfbBuPtbEvent zfbEvent = new ZfbBuPtbEvent() {
        @Override
        public void buyPTBResult(boolean result) {
            // true means paid. false reports pay_fail with no toast here.
            if (result) {
                paid();
            } else {
                fail(CTInflaterUtils.getString(activity, "pay_fail"));
            }
        }
    };

    private void paid() {
        // The rules again, so that the next pay() checks the new remaining amount.
        NewAntiAddictionModel.getInstance().requestNewAntiAddictionInfo(null);
        // The ids and extras passed to onSuccess come from MCApi, not from payInfo.
        CTPayModel.Instance().getPayCallback().onSuccess(MCApiFactory.getMCApi().getSdkOrderID(),
                MCApiFactory.getMCApi().getCpOrderID(), MCApiFactory.getMCApi().getExtrasParams());
        activity.finish();
    }

    private void fail(String msg) {
        // Logged and passed to onFail together with the game's order id. There is no toast here,
        // so callers that want one show it first.
        CTLog.e(TAG, msg);
        CTPayModel.Instance().getPayCallback().onFail(MCApiFactory.getMCApi().getCpOrderID(), msg);
    }
}
