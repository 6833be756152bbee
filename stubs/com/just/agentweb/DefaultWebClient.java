// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

/** Holds the choice of how URLs that open other apps are treated (see AgentWeb). */
public final class DefaultWebClient {

    public enum OpenOtherPageWays {
        /** Open them directly with an ACTION_VIEW intent. */
        DERECT,
        /** Would ask the user; this stand-in has no dialog and treats it like DISALLOW. */
        ASK,
        /** Do not open them. */
        DISALLOW
    }

    private DefaultWebClient() {
    }
}
