/*
 * Shows the page at the intent's url extra under the title extra. JavaScript is on, links stay
 * inside the WebView, and the back icon closes the screen.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weldatra.paysdk.utils.StatusBarUtil;

/**
 * Shows a web page: extras "title" and "url".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_mch_webview"));
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(getIntent().getStringExtra("title"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(getId("webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the WebView load followed links itself instead of passing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
