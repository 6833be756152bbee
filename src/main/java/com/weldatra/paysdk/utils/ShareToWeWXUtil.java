/*
 * Builds a WeChat image message with a scaled thumbnail and sends it through the WeChat open SDK,
 * keeping one instance bound to the application context.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weldatra.paysdk.common.Constant;

/**
 * Shares pictures through the WeChat app; its answer comes back to WXEntryActivity.
 */
public class ShareToWeWXUtil {

    private static final int THUMB_WIDTH = 150;
    private static ShareToWeWXUtil instance;
    private final Context context;

    private ShareToWeWXUtil(Context context) {
        // The application context means the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static ShareToWeWXUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ShareToWeWXUtil(context);
        }
        return instance;
    }

    /**
     * scene 0: to a friend, 1: to the timeline.
     */
    public void sharePicToWX(Bitmap bitmap, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 150 px wide with its height scaled to keep proportions: a 1080x1920
        // bitmap gives 150*1920/1080 = 266 px in integer math.
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_WIDTH,
                THUMB_WIDTH * bitmap.getHeight() / bitmap.getWidth(), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Time-stamped so each request carries a distinct transaction id, which WeChat's response
        // carries back.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.WXAPPID, false);
        // registerApp comes before sendReq so WeChat knows which app id the request belongs to.
        api.registerApp(Constant.WXAPPID);
        api.sendReq(req);
    }
}
