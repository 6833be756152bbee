/*
 * Checks whether a payment may go ahead before the payment chooser opens. pay requires read game
 * info and a user id, then stores the PayInfo that order() later returns. It then applies the
 * anti-addiction rules held by PersonalCenterModel and either shows a real-name tips dialog, shows
 * one of five recharge-limit dialogs through showDialog, or starts ChoosePayActivity. The single
 * instance from Instance() shares currentPayInfo with every caller.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.PayCallback;
import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.dialog.PlatformNoCertificateTipsDialog;
import com.weldatra.paysdk.dialog.PlatformRechargeDialog;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.ToastUtil;

public class CTPayModel {

    private static final String TAG = "CTPayModel";
    private static CTPayModel payModel;

    private PayCallback payCallback;
    //当前支付的信息
    private PayInfo currentPayInfo = null;

    /**
     * 单例
     */
    private CTPayModel() {

    }

    /**
     * 获取单例对象
     */
    public static CTPayModel Instance() {
        if (payModel == null) {
            payModel = new CTPayModel();
        }
        return payModel;
    }


    /**
     * 支付
     */
    public void pay(Context context, PayInfo payInfo) {
//        判断是否读到游戏信息，没读到则提示渠道信息异常，并跳出
        if (!ChannelAndGameInfo.getInstance().haveReadGameInfo()) {
            // Both early exits return before currentPayInfo is replaced, so order() still gives
            // the previous payment, or null if there was none.
            ToastUtil.show(context, "渠道信息异常");
            return;
        }
//        判断用户是否登陆，没有登陆则提示并跳出
        if (TextUtils.isEmpty(PersonalCenterModel.getInstance().getUserId())) {
            ToastUtil.show(context, "用户未登录");
            return;
        }

        // Stored before the anti-addiction checks, so even a blocked payment is what order()
        // returns afterwards.
        currentPayInfo = payInfo;

        //新防沉迷判断 (rules without a login section ask for no real name and give no age, as at the
        // login, so the payment goes to the chooser)
        if (PersonalCenterModel.getInstance().getNewAntiaddication().getLogin() != null &&
                PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getIs_open() == 1 &&
                PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getIs_real() == 0) {
            // Open login rules (is_open 1) without real-name verification (is_real 0) block the
            // payment; the cast below needs context to be an Activity.
            PlatformNoCertificateTipsDialog dialog = new PlatformNoCertificateTipsDialog(context);
            //获取FragmentManager(管理类)对Fragment进行管理
            FragmentManager fm = ((Activity) context).getFragmentManager();
            //管理类得到FragmentTransaction对象，开始管理
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialog, TAG);
            transaction.show(dialog);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            transaction.commitAllowingStateLoss();
            return;
        }

        if (PersonalCenterModel.getInstance().getNewAntiaddication().getLogin() == null) {
            context.startActivity(new Intent(context, ChoosePayActivity.class));
            return;
        }
        int age = PersonalCenterModel.getInstance().getNewAntiaddication().getLogin().getAge();
        // The price is parsed as yuan, so a non-numeric getGoodsPriceYuan() throws
        // NumberFormatException here.
        double price = Double.parseDouble(payInfo.getGoodsPriceYuan());
        CTLog.i(TAG, "AGE: " + age + "  ;PRICE: " + price);
        // The first matching branch wins, and every branch needs pay is_open 1. Under 8 gets type
        // 0 at any price. Age 12 paying 60 gets type 1 before the quota test is reached. Age 12
        // paying 30 with 20 left gets type 2. Age 17 paying 80 with 100 left reaches the chooser.
        // Age 18 and above never matches.
        if (PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && age < 8) {
            //8岁以下
            showDialog(context, 0);
        } else if (PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && ((age >= 8 && age < 16) && price > 50)) {
            //8岁（含8岁）及以上未满16岁的用户单笔充值超过50元
            showDialog(context, 1);
        } else if (PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && ((age >= 8 && age < 16))
                && price > PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getSurplus_pay_amount()) {
            //8岁（含8岁）及以上未满16岁的用户充值超过剩余可充值额度
            showDialog(context, 2);
        } else if (PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && ((age >= 16 && age < 18))
                && price > 100) {
            //16岁（含16岁）及以上未满18岁的用户单笔充值超过100元
            showDialog(context, 3);
        } else if (PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getIs_open() == 1 && ((age >= 16 && age < 18))
                && price > PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getSurplus_pay_amount()) {
            //16岁（含16岁）及以上未满18岁的用户充值超过剩余可充值额度
            showDialog(context, 4);
        } else {
            context.startActivity(new Intent(context, ChoosePayActivity.class));
        }
    }

    /**
     * The type 0 to 4 tells the dialog which limit pay hit; it is added under TAG like the tips
     * dialog and also needs an Activity context.
     */
    void showDialog(Context context, int type) {
        PlatformRechargeDialog dialog = new PlatformRechargeDialog(context);
        dialog.setDialogType(type);
        //获取FragmentManager(管理类)对Fragment进行管理
        FragmentManager fm = ((Activity) context).getFragmentManager();
        //管理类得到FragmentTransaction对象，开始管理
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(dialog, TAG);
        transaction.show(dialog);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 当前支付的信息
     */
    public PayInfo order() {
        // Null until a pay() call passes the game-info and login checks.
        return currentPayInfo;
    }

    public PayCallback getPayCallback() {
        return MCApiFactory.getMCApi().getPayCallback();
    }

}
