// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written from this project's callers;
// not the original library. The WeChat app cannot run here, so nothing is sent anywhere.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Talks to the WeChat app. Obtained from WXAPIFactory.createWXAPI. */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Records the request (see WXAPIFactory.sentRequests()). */
    boolean sendReq(BaseReq req);

    /** Reads a response from the Intent's extras and gives it to handler.onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
