// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

/** Asked about a page's permission request; true means the request is intercepted (refused). */
public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
