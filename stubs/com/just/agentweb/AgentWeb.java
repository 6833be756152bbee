// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A WebView put into a FrameLayout that is added to a parent given by the caller.
 *
 * <p>Built with {@code AgentWeb.with(activity)...createAgentWeb().ready().go(url)}: createAgentWeb()
 * creates the views, applies the settings and installs the clients; ready() does nothing more;
 * go(url) loads url, and loads nothing for a null or empty url.
 *
 * <p>On a main-frame load error (reported through this package's WebViewClient) the UI controller
 * hook runs and the main-frame error layout, if one was given, is shown over the WebView. Clicking
 * its view with the given click id (the whole error view for -1) hides it and reloads.
 *
 * <p>Accepted without effect in this stand-in: the indicator colour and height (no progress bar is
 * drawn), the security type, the permission interceptor (no web permission request is granted),
 * and the handling of URLs that open other apps (OpenOtherPageWays, interceptUnkownUrl()): the
 * WebViewClient decides on every URL.
 */
public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity activity;
    private final WebCreator webCreator;
    private final AgentWebUIControllerImplBase uiController;
    private final int errorLayoutRes;
    private final int reloadClickId;
    private View errorView;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder builder) {
        if (builder.parent == null) {
            throw new IllegalStateException("setAgentWebParent was not called");
        }
        activity = builder.activity;
        uiController = builder.uiController != null
                ? builder.uiController : new AgentWebUIControllerImplBase();
        errorLayoutRes = builder.errorLayoutRes;
        reloadClickId = builder.reloadClickId;

        WebView webView = new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams params = builder.layoutParams != null ? builder.layoutParams
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        builder.parent.addView(frame, builder.index, params);
        webCreator = new WebCreator(webView, frame);

        IAgentWebSettings settings = builder.settings;
        if (settings == null) {
            settings = new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
        }
        settings.toSetting(webView);
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
        }

        WebViewClient client = builder.webViewClient != null
                ? builder.webViewClient : new WebViewClient();
        client.agentWeb = this;
        webView.setWebViewClient(client);
        webView.setWebChromeClient(builder.webChromeClient != null
                ? builder.webChromeClient : new WebChromeClient());
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    /** Returns this AgentWeb: everything is already set up by createAgentWeb(). */
    public AgentWeb ready() {
        return this;
    }

    /** Loads url in the WebView; a null or empty url loads nothing. */
    public AgentWeb go(String url) {
        if (url != null && url.length() > 0) {
            hideErrorView();
            webCreator.getWebView().loadUrl(url);
        }
        return this;
    }

    void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        uiController.onMainFrameError(view, errorCode, description, failingUrl);
        if (errorLayoutRes == 0 || errorLayoutRes == -1) {
            return;
        }
        FrameLayout frame = webCreator.getWebParentLayout();
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayoutRes, frame, false);
            errorView.setClickable(true);
            View reload = reloadClickId == -1 ? errorView : errorView.findViewById(reloadClickId);
            if (reload != null) {
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorView();
                        webCreator.getWebView().reload();
                    }
                });
            }
            frame.addView(errorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.bringToFront();
    }

    private void hideErrorView() {
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Collects the options; createAgentWeb() builds the AgentWeb. */
    public static class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private AgentWebUIControllerImplBase uiController;
        private int errorLayoutRes;
        private int reloadClickId = -1;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The web layout is added to parent at index (-1: last) with params. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, int index,
                ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = params;
            return this;
        }

        /** Without effect: this stand-in draws no progress indicator. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        /** Without effect: no web permission request is granted here. */
        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        /** Without effect. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            this.uiController = controller;
            return this;
        }

        /** Layout shown over the WebView on a main-frame error; clickId reloads (-1: all of it). */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            this.errorLayoutRes = layoutRes;
            this.reloadClickId = clickId;
            return this;
        }

        /** Without effect: the WebViewClient decides on every URL. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /** Without effect: the WebViewClient decides on every URL. */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
