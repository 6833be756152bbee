// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

import android.webkit.WebView;

/** Settings applied to an AgentWeb's WebView when it is created. */
public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);
}
