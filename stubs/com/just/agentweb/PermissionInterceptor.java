// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

/** Would be asked about a page's permission request (true: refused); this stand-in never asks it. */
public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
