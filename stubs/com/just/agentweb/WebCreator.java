// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebView;
import android.widget.FrameLayout;

/** The views an AgentWeb created: the WebView and the FrameLayout around it. */
public class WebCreator {

    private final WebView webView;
    private final FrameLayout webParentLayout;

    WebCreator(WebView webView, FrameLayout webParentLayout) {
        this.webView = webView;
        this.webParentLayout = webParentLayout;
    }

    public WebView getWebView() {
        return webView;
    }

    /** The FrameLayout holding the WebView (and the error view, once shown). */
    public FrameLayout getWebParentLayout() {
        return webParentLayout;
    }
}
