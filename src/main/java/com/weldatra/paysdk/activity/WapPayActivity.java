/*
 * Loads the order's H5 pay page in a WebView and waits. The back icon, the done button and the
 * system back key all call checkResult, which shows a progress dialog and asks WxPayResultProcess
 * about the order. resultHandler turns the answer into a code, marks the payment finished, passes
 * the code on and closes the screen.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldatra.open.ApiCallback;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.entity.WXOrderInfo;
import com.weldatra.paysdk.http.process.WxPayResultProcess;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.view.CustomDialog;

/**
 * Pays a WeChat H5 order (extra "WXOrderInfo") on its pay page. When the user is done, or leaves,
 * it asks the platform whether the order is paid and tells ApiCallback's WFTWapPayCallback: "0"
 * paid, "1" not paid, "-1" the answer could not be had. That ends the payment (FlagControl.noPaymentRunning).
 */
public class WapPayActivity extends BaseActivity {

    private WXOrderInfo orderInfo;
    private CustomDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_mch_wap_pay"));
        orderInfo = (WXOrderInfo) getIntent().getSerializableExtra("WXOrderInfo");
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText("微信支付");
        View.OnClickListener checkClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkResult();
            }
        };
        findViewById(getId("iv_mch_header_back")).setOnClickListener(checkClick);
        findViewById(getId("btn_mch_wap_pay_done")).setOnClickListener(checkClick);
        WebView webView = findViewById(getId("wv_mch_wap_pay"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the page's navigation inside this WebView instead of handing
        // links to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(orderInfo.getPayUrl());
    }

    @Override
    public void onBackPressed() {
        checkResult();
    }

    /**
     * progressDialog also acts as a guard. It is set on the first call and never cleared, so later
     * taps or back presses send no second query.
     */
    private void checkResult() {
        if (progressDialog != null) {
            return;
        }
        progressDialog = new CustomDialog(this).showDialog();
        WxPayResultProcess process = new WxPayResultProcess();
        process.setOrderNo(orderInfo.getOrderNo());
        process.post(resultHandler);
    }

    @SuppressLint("HandlerLeak")
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message ends the check. 92 carries a Boolean: true gives "0" and false gives
            // "1". Every other code keeps "-1".
            progressDialog.dismiss();
            String code = "-1";
            if (msg.what == 92) {
                code = (Boolean) msg.obj ? "0" : "1";
            }
            // Cleared before the callback runs, so a callback that starts another payment finds
            // none running.
            FlagControl.noPaymentRunning = true;
            if (ApiCallback.getWFTWapPayCallback() != null) {
                ApiCallback.getWFTWapPayCallback().onResult(code);
            }
            finish();
        }
    };
}
