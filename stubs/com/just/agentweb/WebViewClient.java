// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * The WebViewClient an AgentWeb installs. Subclasses that call super keep its duty: it reports
 * main-frame errors so that the error view is shown (on API 23+ the framework's request-based
 * onReceivedError forwards main-frame errors to the four-argument one).
 */
public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb agentWeb;

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        if (agentWeb != null) {
            agentWeb.onMainFrameError(view, errorCode, description, failingUrl);
        }
    }
}
