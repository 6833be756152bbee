/*
 * Customises AgentWeb's UI callbacks for the SDK's web pages.
 */
package com.weldatra.paysdk.utils.agentweb;

import android.app.Activity;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;
import com.weldatra.paysdk.utils.CTLog;

/**
 * The UI hooks of the SDK's web pages: a failed page is logged (AgentWeb shows the error page).
 */
public class UIController extends AgentWebUIControllerImplBase {

    private static final String TAG = "UIController";

    public UIController(Activity activity) {
    }

    @Override
    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        // Writes one error line per failed page, holding the address, the error code and the
        // description.
        CTLog.e(TAG, failingUrl + " failed: " + errorCode + " " + description);
    }
}
