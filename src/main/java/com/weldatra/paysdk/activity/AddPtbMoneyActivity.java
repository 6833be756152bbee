/*
 * Runs the screen that buys platform currency for a typed account. On creation it builds the
 * views, fills the account field from PersonalCenterModel, hides the pay button and asks
 * PayTypeProcess for the enabled payment methods, which payTypeHandler then shows and preselects.
 * Pressing the button checks the account: the logged-in account is charged at once, while any
 * other account is first looked up through UserInfoProcess, whose answer reaches mHandler. The
 * charge goes through ZfbPay, whose callback updates the local balance, or through a WeChat order
 * whose answer opens WapPayActivity. Both paths share rmb, the amount read back from txtPayRmb
 * just before paying.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldatra.open.ApiCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.pay.ZfbBuPtbEvent;
import com.weldatra.paysdk.bean.pay.ZfbPay;
import com.weldatra.paysdk.callback.WFTWapPayCallback;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.GamePayTypeEntity;
import com.weldatra.paysdk.entity.WXOrderInfo;
import com.weldatra.paysdk.http.process.PayTypeProcess;
import com.weldatra.paysdk.http.process.UserInfoProcess;
import com.weldatra.paysdk.http.process.WFTOrderInfoProcess;
import com.weldatra.paysdk.testwatch.PtbNumWatcher;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CTMoneyUtils;
import com.weldatra.paysdk.utils.DeviceInfo;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;

import java.util.Locale;

/**
 * 充平台币
 */
@SuppressLint("HandlerLeak")
public class AddPtbMoneyActivity extends BaseActivity {
    private static final String TAG = "AddPtbMoneyActivity";

    private EditText txtAccount;
    private TextView txtPayRmb;
    private Button btnAddPtb;

    /**
     * Amount to charge, parsed from txtPayRmb in addUserPtb just before each payment; both payment
     * paths format it to two decimals.
     */
    private float rmb;//平台币
    private ImageButton imgbtnSelWX;// 微信
    private ImageButton imgbtnSelZFB;// 支付宝
    private LinearLayout llWXPay;
    private LinearLayout llZFBPay;

    private final int PAYTYPE_WX = 1;
    private final int PAYTYPE_ZFB = 2;
    /**
     * Starts as PAYTYPE_ZFB, but handlerGamePayType overwrites it once the enabled methods arrive.
     */
    private int payType = PAYTYPE_ZFB;
    /**
     * Only the latest dialog is kept here; showDialog dismisses the previous one before replacing
     * it.
     */
    private CustomDialog progressDialog;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        // The layout must be set before initTitleView and initView look up views by id.
        setContentView(getLayout("activity_mch_add_platform_money"));
        FlagControl.isAddPtb = true;
        // Assigned before initView, which uses context for the stored background URL and for
        // Glide.
        context = this;
        rmb = 0;
        initTitleView();
        initView();
        initData();
        initPay();
    }

    private void initPay() {
        // The button stays hidden until the server reports at least one enabled payment method.
        btnAddPtb.setVisibility(View.GONE);
        new PayTypeProcess().post(payTypeHandler);
    }

    private void handlerGamePayType(GamePayTypeEntity gamePayTypeEntity) {
        if (gamePayTypeEntity != null) {
            CTLog.w(TAG, gamePayTypeEntity.toString());
            // -1 marks that neither method is enabled; it then matches no case in selectPayType or
            // addPtb.
            int selectType = -1;
            if (gamePayTypeEntity.isHaveWX()) {
                selectType = PAYTYPE_WX;
            }
            // Checked after WeChat, so when both are enabled Alipay wins: isHaveWX true and
            // isHaveZFB true gives selectType PAYTYPE_ZFB.
            if (gamePayTypeEntity.isHaveZFB()) {
                selectType = PAYTYPE_ZFB;
            }
            if (-1 != selectType) {
                btnAddPtb.setVisibility(View.VISIBLE);
            }
            // Each method's row is shown only when the server enables it, so the user can pick
            // only from what was returned.
            llZFBPay.setVisibility(gamePayTypeEntity.isHaveZFB() ? View.VISIBLE : View.GONE);
            llWXPay.setVisibility(gamePayTypeEntity.isHaveWX() ? View.VISIBLE : View.GONE);
            selectPayType(selectType);
        }
    }

    /**
     * Receives the PayTypeProcess answer: what 80 carries a GamePayTypeEntity, what 81 only a
     * failure text that is logged, leaving the button hidden.
     */
    private final Handler payTypeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 80:
                    handlerGamePayType((GamePayTypeEntity) msg.obj);
                    break;
                case 81:
                    CTLog.w(TAG, "获取支付方式失败！" + msg.obj);
                    break;
            }
        }
    };

    private void initData() {
        // Prefills with the logged-in account, so checkAccount takes the direct path unless the
        // user edits it.
        txtAccount.setText(PersonalCenterModel.getInstance().getAccount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitleView() {
        TextView title = (TextView) findViewById(getId("tv_mch_header_title"));
        title.setGravity(Gravity.CENTER);
        title.setText(getString("add_ptb"));

        ImageView returnImg = (ImageView) findViewById(getId("iv_mch_header_back"));
        returnImg.setVisibility(View.VISIBLE);
        returnImg.setOnClickListener(backClick);
    }

    View.OnClickListener backClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };


    private void initView() {
        txtAccount = (EditText) findViewById(getId("edt_mch_account"));
        btnAddPtb = (Button) findViewById(getId("btn_mch_addptb"));
        btnAddPtb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkAccount();
            }
        });
        txtPayRmb = (TextView) findViewById(getId("txt_mch_pay_rmb"));
        txtPayRmb.setText("0");
        EditText edtPtbNumber = (EditText) findViewById(getId("edt_mch_ptb_number"));
        // The watcher receives the result view and the button along with the field; the amount
        // actually charged is later read from txtPayRmb, not from this field.
        edtPtbNumber.addTextChangedListener(new PtbNumWatcher(txtPayRmb, btnAddPtb, edtPtbNumber));

        llZFBPay = (LinearLayout) findViewById(getId("ll_mch_addptb_zfb"));
        // Tags hold the boxed type constant; selectPayListener casts it back, so both the row and
        // its radio image select the same method.
        llZFBPay.setTag(PAYTYPE_ZFB);
        llZFBPay.setOnClickListener(selectPayListener);
        imgbtnSelZFB = (ImageButton) findViewById(getId("imgbtn_mch_sel_zfb"));
        imgbtnSelZFB.setTag(PAYTYPE_ZFB);
        imgbtnSelZFB.setOnClickListener(selectPayListener);

        llWXPay = (LinearLayout) findViewById(getId("ll_mch_addptb_wx"));
        llWXPay.setTag(PAYTYPE_WX);
        llWXPay.setOnClickListener(selectPayListener);
        imgbtnSelWX = (ImageButton) findViewById(getId("imgbtn_mch_sel_wx"));
        imgbtnSelWX.setTag(PAYTYPE_WX);
        imgbtnSelWX.setOnClickListener(selectPayListener);
        // Glide runs only when a background URL is stored; it falls back to game_bg while loading
        // and on error, otherwise the layout's own background stays.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", context))) {
            Glide.with(context)
                    .load(PreSharedManager.getString("BACKGROUND_IMG_URL", context))
                    .placeholder(getDrawable("game_bg"))
                    .error(getDrawable("game_bg"))
                    .into((ImageView) findViewById(getId("bg_iv")));
        }
    }

    /**
     * An empty or blank field stops here with a toast; the trimmed text is compared with the
     * logged-in account to pick the direct or the lookup path.
     */
    protected void checkAccount() {
        String account = txtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            show(getString("please_input_account"));
        } else {
            CTLog.i(TAG, " checkAccount()");
            //再判断是否输入和当前登录的账号一致
            if (PersonalCenterModel.getInstance().getAccount().equals(account)) {
                CTLog.i(TAG, " (PersonalCenterModel.getInstance().getAccount().equals(account))");
                // 如果一致，直接充值
                addUserPtb();
            } else {
                // 如果不一致，先获取用户信息
                UserInfoProcess userInfoProcess = new UserInfoProcess();
                CTLog.i(TAG, "UserInfoProcess userInfoProcess = new UserInfoProcess();");
                // The account typed into the field is looked up; the top-up then goes to it.
                userInfoProcess.setType("0");
                userInfoProcess.setAccount(account);
                userInfoProcess.post(mHandler);
            }
        }
    }

    private void addUserPtb() {
        CTLog.i(TAG, "addUserPtb");
        // If the field reads "0" or cannot yield a nonzero amount, rmb is 0 and the user is asked
        // to enter the amount again.
        rmb = CTMoneyUtils.priceToFloat(txtPayRmb.getText().toString().trim());
        if (rmb!=0) {
            CTLog.i(TAG, " rmb != 0 - FlagControl.noPaymentRunning =  "+ FlagControl.noPaymentRunning);
            // No payment starts while FlagControl.noPaymentRunning is false. mHandler sets it back to true
            // when the order request fails or WeChat is missing.
            if (FlagControl.noPaymentRunning) {
                addPtb();
            }
        } else {
            show(getString("please_input_ptb_num_again"));
        }
    }

    protected void addPtb() {
        CTLog.i(TAG, " addPtb()--payType: " + payType);
        // Opened before branching so ZfbPay receives the new dialog; with an unknown payType no
        // branch runs.
        showDialog();
        switch (payType) {
            case PAYTYPE_ZFB: // 支付宝充值
                submitZfbPay();
                break;
            case PAYTYPE_WX: //微信充值
                wftPayProcess();
                break;
        }
    }

    private void submitZfbPay() {
        ZfbPay zfbPay = new ZfbPay(this, progressDialog);
        // The trimmed account is the one credited; the price is sent with Locale.ROOT so 5.0
        // becomes "5.00" with a dot on every device locale.
        zfbPay.zfbPayPTBProcess(txtAccount.getText().toString().trim(), "平台币", String.format(Locale.ROOT, "%.2f", rmb), "平台币充值", zfbBuPtbEvent);
    }

    /**
     * 支付宝支付回调
     */
    private ZfbBuPtbEvent zfbBuPtbEvent = new ZfbBuPtbEvent() {
        @Override
        public void buyPTBResult(boolean result) {
            // Only a successful Alipay purchase updates the locally shown balance; a failure is
            // just logged.
            if (result) {
                handlerUserPtb();
            } else {
                CTLog.e(TAG, "购买平台币失败！");
            }
        }
    };

    private void wftPayProcess() {
        // The callback is registered before each order request so the WeChat wap result comes back
        // to this screen.
        ApiCallback.setWFTWapPayCallback(mWFTWapPayCallback);

        WFTOrderInfoProcess wftOrderInfoProcess = new WFTOrderInfoProcess();
        wftOrderInfoProcess.setGoodsName("平台币");
        wftOrderInfoProcess.setAccount(txtAccount.getText().toString().trim());
        // Same two-decimal, locale-independent price format as the Alipay path.
        wftOrderInfoProcess.setGoodsPrice(String.format(Locale.ROOT, "%.2f", rmb));
        wftOrderInfoProcess.setGoodsDesc("平台币充值");
        wftOrderInfoProcess.setExtend("平台币充值");
        wftOrderInfoProcess.setPayType("0");
        wftOrderInfoProcess.post(mHandler);
        // Replaces the dialog addPtb opened; mHandler dismisses it when the order answer arrives.
        showDialog();
    }

    private WFTWapPayCallback mWFTWapPayCallback = new WFTWapPayCallback() {
        @Override
        public void onResult(String code) {
            CTLog.e(TAG, "fun # wftPayCallback code = " + code);
            // Only code "0" reports success to the SDK's pay callback with the SDK order id, the
            // CP order id and the extra params; every other code shows pay_fail.
            if (code.equals("0")) {
                MCApiFactory.getMCApi().getPayCallback().onSuccess(MCApiFactory.getMCApi().getSdkOrderID(),
                        MCApiFactory.getMCApi().getCpOrderID(),
                        MCApiFactory.getMCApi().getExtrasParams());
            } else {
                show(getString("pay_fail"));
            }
        }
    };

    /**
     * 34 and 35 answer the WeChat order request, 37 and 38 answer the user-info request. The
     * dialog is dismissed after every message but 37.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 34:
                    dismisDialog();
                    // The order is handed to WapPayActivity only when WeChat is installed;
                    // otherwise the payment flag is reset so the user can try again.
                    if (DeviceInfo.isWeixinAvilible(context)) {
                        WXOrderInfo wxOrderInfo = (WXOrderInfo) msg.obj;
                        Intent intent = new Intent(context, WapPayActivity.class);
                        intent.putExtra("WXOrderInfo", wxOrderInfo);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show(context, getString("no_wechat"));
                        FlagControl.noPaymentRunning = true;
                        return;
                    }
                    break;

                case 35:
                    dismisDialog();
                    show("支付失败:" + msg.obj);
                    FlagControl.noPaymentRunning = true;
                    break;

                case 37:
                    // The dialog that a started payment opens stays up until its order is answered.
                    handlerUserInfo(msg.obj);
                    return;

                // A failed account lookup shows the server's text and closes the screen.
                case 38:
                    show((String) msg.obj);
                    finish();
                    break;
                default:
                    break;
            }
            // Reached by 34 with WeChat present, 35, 38 and unknown codes, so the dialog never
            // outlives these answers.
            dismisDialog();
        }
    };

    protected void handlerUserInfo(Object obj) {
        ChannelAndGameinfo channelAndGameinfo = (ChannelAndGameinfo) obj;
        // A null result means no lookup data, and no payment starts.
        if (channelAndGameinfo != null) {
            addUserPtb();
        }
    }

    /**
     * 支付完成后，更新平台币
     */
    protected void handlerUserPtb() {
        String userPtb = PersonalCenterModel.getInstance().getUserPtb();
        // The stored balance must be numeric text; Float.parseFloat throws otherwise.
        float ptbOld = Float.parseFloat(userPtb);
        // New balance = old + paid amount, e.g. 10.0 + 5.0 = 15.0. A top-up of another account
        // leaves it.
        if (PersonalCenterModel.getInstance().getAccount().equals(txtAccount.getText().toString().trim())) {
            // The balance is written into channelAndGame, the model's cached user data, and is not
            // re-fetched from the server.
            PersonalCenterModel.getInstance().channelAndGame.setPlatformMoney(rmb + ptbOld);
        }
        CTLog.w(TAG, "rmb = " + rmb + ", ptbOld = " + ptbOld);
        show(getString("update_ptb_success"));
    }

    protected void sendPayResult(String myResult) {
    }


    private View.OnClickListener selectPayListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Relies on every listener-bearing view carrying an Integer tag set in initView.
            selectPayType((Integer) v.getTag());
        }
    };

    protected void selectPayType(int type) {
        // Stored even when it matches neither constant, such as -1.
        payType = type;
        // Both images are reset first so that at most one shows as checked after the switch.
        imgbtnSelZFB.setBackgroundResource(getDrawable("mch_choosepay_3030_uncheck"));
        imgbtnSelWX.setBackgroundResource(getDrawable("mch_choosepay_3030_uncheck"));
        switch (type) {
            case PAYTYPE_ZFB:
                imgbtnSelZFB.setBackgroundResource(getDrawable("mch_choosepay_3030_check"));
                break;
            case PAYTYPE_WX:
                imgbtnSelWX.setBackgroundResource(getDrawable("mch_choosepay_3030_check"));
                break;
            default:
                break;
        }
    }

    private void dismisDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showDialog() {
        dismisDialog();
        progressDialog = new CustomDialog(this).showDialog();
        // Touching outside does not close the dialog; only dismisDialog does.
        progressDialog.setDialogCanceledOnTouchOutside(false);
    }

    private void show(String text) {
        ToastUtil.show(context, text);
        CTLog.e(TAG, text);
    }

    /**
     * Logs the resolved text so the log shows the message rather than the resource id.
     */
    private void show(int id) {
        ToastUtil.show(context, id);
        CTLog.e(TAG, getString(id));
    }

}
