// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

/** Holds the choice of how URLs that open other apps are treated (without effect here, see AgentWeb). */
public final class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Do not open them. */
        DISALLOW
    }

    private DefaultWebClient() {
    }
}
