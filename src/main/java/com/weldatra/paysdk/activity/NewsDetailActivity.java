/*
 * Shows one news item. Its title and time come from the launching Intent, and its body is fetched
 * by id and rendered as HTML in an AgentWeb-managed web view. onCreate fills the header, posts the
 * NewsDetailProcess request with handler as the reply target, then builds the web view. When
 * message 132 arrives, handler passes the body through getNewContent and loads it into that web
 * view. The web view and chrome clients log load errors and timings and reveal the container once
 * loading is far enough along.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.weldatra.paysdk.http.process.NewsDetailProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.agentweb.UIController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailActivity extends BaseActivity {

    private AgentWeb mAgentWeb;
    private String TAG = "NewsDetailActivity";

    private String id = "", title = "";
    private long date = 0;
    private LinearLayout webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, true);//statusbar color
        setContentView(CTInflaterUtils.getLayout(this, "activity_news_detail"));

        // These reads replace the field defaults, so missing extras leave id and title null and
        // date 0.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        date = getIntent().getLongExtra("date",0);

        RelativeLayout relativeLayout = findViewById(getId("title"));
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        findViewById(getId("fakeStatusBarView")).setBackgroundColor(Color.parseColor("#ffffff"));

        TextView titleTxt = findViewById(getId("tv_mch_header_title"));
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setText(getString( "news_detail"));
        titleTxt.setTextColor(Color.parseColor("#000000"));

        TextView titleTv = findViewById(getId("title_tv"));
        TextView timeTv = findViewById(getId("date_tv"));
        titleTv.setText(title);
        // The date extra is in seconds, and multiplying by 1000 gives the milliseconds Date
        // expects; a value of 90 becomes 90000 ms. The text uses 24-hour time in the device's
        // default time zone.
        timeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date*1000)));

        ImageView back = findViewById(getId("iv_mch_header_back"));
        back.setImageResource(getDrawable("fanhuixxxhdpi"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webview = findViewById(getId("webview"));

        initData();
        initWebview();

    }

    private void initData(){
        NewsDetailProcess process = new NewsDetailProcess();
        process.setId(id);
        process.post(handler);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This case dereferences mAgentWeb, so it needs initWebview to have assigned it
                // before the reply is handled.
                case 132:
                    // String.valueOf turns a null body into the text "null" instead of throwing.
                    String content = String.valueOf(msg.obj);
                    // With a null base URL the markup is loaded against about:blank, so relative
                    // links and image paths inside it have nothing to resolve against.
                    mAgentWeb.getWebCreator().getWebView().loadDataWithBaseURL(null,
                            getNewContent(content), "text/html", "utf-8", null);

                    break;
            }
        }
    };

    /**
     * Parses the HTML with Jsoup, sets width="100%" and height="auto" on every img so images scale
     * to the view's width, and serialises the whole document back. For example, <img src="a.png">
     * becomes <img src="a.png" width="100%" height="auto">. Jsoup also wraps a bare fragment in
     * html, head and body tags.
     */
    public String getNewContent(String htmltext){

        Document doc= Jsoup.parse(htmltext);
        Elements elements=doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width","100%").attr("height","auto");
        }
        return doc.toString();
    }

    private void initWebview(){
        try {
            // The web view is placed inside the webview LinearLayout and fills it. The clients,
            // permission interceptor, error page layout and link-handling options are all fixed
            // here. The news body itself arrives later through handler.
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(webview, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator(0, 0)
                    .setAgentWebWebSettings(getSettings())
                    .setWebViewClient(mWebViewClient)
                    .setWebChromeClient(mWebChromeClient)
                    .setPermissionInterceptor(mPermissionInterceptor)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setAgentWebUIController(new UIController(this))
                    .setMainFrameErrorView(getLayout("webview_error_page"), -1)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                    .interceptUnkownUrl()
                    .createAgentWeb()
                    .ready()
                    .go("");
            mAgentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
            mAgentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);
            // A fully transparent colour, so the layout behind shows through.
            mAgentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.TRANSPARENT);
            // DOM storage is turned on and network images are not blocked, so page scripts can use
            // web storage and remote image sources load.
            mAgentWeb.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);
            mAgentWeb.getWebCreator().getWebView().getSettings().setBlockNetworkImage(false);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The web view goes with the screen.
        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().destroy();
        }
        super.onDestroy();
    }

    /**
     * The only thing this settings object adds to AbsAgentWebSettings is keeping the AgentWeb
     * passed to bindAgentWebSupport in its own field, separate from the activity's mAgentWeb.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }


        };
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        // Start time in milliseconds per URL. onPageStarted writes it and onPageFinished reads it
        // to log how long the load took.
        private HashMap<String, Long> timer = new HashMap<>();

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            CTLog.e(TAG, "getDescription：" + error.getDescription());
            CTLog.e(TAG, "getErrorCode：" + error.getErrorCode());
            CTLog.e(TAG, "getUrl：" + request.getUrl());
            super.onReceivedError(view, request, error);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads end in the String form, which returns false, so every navigation
            // stays inside this web view.
            return this.shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            timer.put(url, System.currentTimeMillis());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CTLog.d(TAG, " onPageFinished");
            // Only URLs with a recorded start are timed. The check keeps a missing Long from being
            // unboxed in the subtraction.
            if (timer.get(url) != null) {
                long overTime = System.currentTimeMillis();
                Long startTime = timer.get(url);
                CTLog.d(TAG, "  page mUrl:" + url + "  used time:" + (overTime - startTime));
            }
            // The container is also revealed from onProgressChanged at 90 percent, so whichever
            // callback comes first shows it.
            webview.setVisibility(View.VISIBLE);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            CTLog.e(TAG, "onReceivedHttpError:" + "  request:" + request.getUrl() + "  errorResponse:" + errorResponse.getReasonPhrase());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops a load whose certificate check failed instead of proceeding with
            // it.
            handler.cancel();

        }
    };

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shows the container once progress reaches 90, which can happen before
            // onPageFinished.
            if (newProgress >= 90) {
                webview.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles longer than ten characters are cut to their first ten plus "...". A
            // 12-character title becomes 13 characters, and a 10-character one stays as it is. The
            // result goes to the activity title, not the header TextView.
            String newTitle = (title.length() > 10) ? title.substring(0, 10).concat("...") : title;
            NewsDetailActivity.this.setTitle(newTitle);

        }
    };
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            // Returns false for every URL and permission set, so this interceptor blocks none of
            // them.
            return false;
        }
    };
}
