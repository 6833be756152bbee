// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

/** The WebChromeClient an AgentWeb installs; it adds nothing to android.webkit.WebChromeClient. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
