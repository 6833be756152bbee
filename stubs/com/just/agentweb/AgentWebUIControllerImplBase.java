// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebView;

/** The hook for an AgentWeb's UI events. Subclass and override it; a no-op here. */
public class AgentWebUIControllerImplBase {

    public AgentWebUIControllerImplBase() {
    }

    /** A main-frame load failed; called before the error view is shown. */
    public void onMainFrameError(WebView view, int errorCode, String description,
            String failingUrl) {
    }
}
