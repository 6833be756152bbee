// Stand-in for AgentWeb (com.just.agentweb), written from this project's callers; not the
// original library. A small layer over android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Locale;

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
 * <p>URLs whose scheme is not a web one (http, https, about, data, file, javascript) follow the
 * OpenOtherPageWays: DERECT opens them with an ACTION_VIEW intent; ASK (no dialog here) and
 * DISALLOW do not, and the WebView is kept from loading them when interceptUnkownUrl() was called.
 *
 * <p>Recorded but without effect in this stand-in: the indicator colour and height (no progress
 * bar is drawn), the security type, and the permission interceptor (no web permission request is
 * granted, so there is nothing to intercept).
 */
public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private final WebCreator webCreator;
    private final AgentWebUIControllerImplBase uiController;
    private final int errorLayoutRes;
    private final int reloadClickId;
    private final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;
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
        openOtherPageWays = builder.openOtherPageWays;
        interceptUnknownUrl = builder.interceptUnknownUrl;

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

    boolean overrideUrlLoading(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("about")
                || scheme.equals("data") || scheme.equals("file") || scheme.equals("javascript")) {
            return false;
        }
        if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DERECT) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (ActivityNotFoundException e) {
                return interceptUnknownUrl;
            }
        }
        return interceptUnknownUrl;
    }

    private void hideErrorView() {
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            uiController.onShowMainFrame();
        }
    }

    /** Collects the options; createAgentWeb() builds the AgentWeb. */
    public static class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private int indicatorHeightDp;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private PermissionInterceptor permissionInterceptor;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private AgentWebUIControllerImplBase uiController;
        private int errorLayoutRes;
        private int reloadClickId = -1;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays =
                DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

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

        /** Recorded only: this stand-in draws no progress indicator. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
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

        /** Recorded only: no web permission request is granted here. */
        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        /** Recorded only. */
        public AgentBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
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

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** Keeps the WebView from loading URLs with a scheme that is not opened elsewhere. */
        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
