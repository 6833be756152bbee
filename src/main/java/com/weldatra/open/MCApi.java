/*
 * Holds the state the game and the SDK share. MCApiFactory hands out one instance; the game calls
 * init and registers its callbacks, and SDK code reads those callbacks back when something
 * happens. init has to come first, because it points CTConstant at the server address from the
 * game's settings and starts device activation. Most members are plain getter and setter pairs,
 * but the order getters derive their values from CTPayModel's current order instead of storing
 * them.
 */
package com.weldatra.open;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.peldevia.adlibrary.AdCommonUtils;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.CTPayModel;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.UserActivationModel;
import com.weldatra.paysdk.callback.OnAdShowCompleteCallback;
import com.weldatra.paysdk.callback.ShareToWxCallback;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.utils.MyTimeUtil;

/**
 * What the game calls: init, the callbacks it registers and the values the SDK reads back.
 */
public class MCApi {

    private static final String VERSION = "1.0.0";

    // the picture ShareActivity shares, set by the game
    public Bitmap shareBitmap;
    public ShareToWxCallback shareToWxCallback;

    /**
     * These stay null until the game sets them; readers such as LoginActivity.justLogin and
     * AdCommonUtils.adCallback check for null before calling.
     */
    private LoginCallback loginCallback;
    private PayCallback payCallback;
    private WXUserInfoObsv wxUserInfoObsv;
    private UpdateRoleInfoCallBack updateRoleInfoCallBack;
    private OnAdShowCompleteCallback onAdShowCompleteCallback;
    private boolean firstCreateRole;
    private int DEFAULT_AD_TYPE;
    // the order the SDK last created on the platform server
    private String sdkOrderID = "";

    /**
     * Package-private, so games get the instance from MCApiFactory.getMCApi.
     */
    MCApi() {
    }

    /**
     * Reads the game's settings, points the SDK at the platform server, gives the play-time
     * countdown its context, activates the device and makes the banner's window.
     */
    public void init(Context context) {
        // Order matters: the game info is read before its Wx app id and server address are copied,
        // and the address is set before initUrlInfo runs.
        ChannelAndGameInfo gameInfo = ChannelAndGameInfo.getInstance();
        gameInfo.readGameInfo(context);
        Constant.WXAPPID = gameInfo.getWxAppId();
        CTConstant.getInstance().setIpAddress(gameInfo.getServerAddress());
        CTConstant.getInstance().initUrlInfo();
        MyTimeUtil.getIntance().setContext(context);
        UserActivationModel.getInstance().requestserActivation(context);
        // Each init replaces any banner window made earlier, whether by an earlier init or by
        // SDKADSplashActivity.
        AdCommonUtils.getInstance().bannerWindow = new AdCommonUtils.BannerWindow(context.getApplicationContext());
    }

    /**
     * Opens the login dialogs; the result reaches the LoginCallback.
     */
    public void startLogin(Context context) {
        Intent intent = new Intent(context, TransparencyActivity.class);
        // A context that is not an activity has no task to start into, so NEW_TASK is added; an
        // activity starts the login screen in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getWeldaTraVersion() {
        return VERSION;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public String getSdkOrderID() {
        return sdkOrderID;
    }

    /**
     * Stored as given; it stays "" until the first set.
     */
    public void setSdkOrderID(String sdkOrderID) {
        this.sdkOrderID = sdkOrderID;
    }

    /**
     * The game's order id of the current payment (CTPayModel's order), "" before any.
     */
    public String getCpOrderID() {
        PayInfo order = CTPayModel.Instance().order();
        return order == null ? "" : order.getCpOrderId();
    }

    /**
     * Same rule as getCpOrderID: "" when there is no order.
     */
    public String getExtrasParams() {
        PayInfo order = CTPayModel.Instance().order();
        return order == null ? "" : order.getExtrasParams();
    }

    public WXUserInfoObsv getWxUserInfoObsv() {
        return wxUserInfoObsv;
    }

    public void setWxUserInfoObsv(WXUserInfoObsv wxUserInfoObsv) {
        this.wxUserInfoObsv = wxUserInfoObsv;
    }

    public UpdateRoleInfoCallBack getUpdateRoleInfoCallBack() {
        return updateRoleInfoCallBack;
    }

    public void setUpdateRoleInfoCallBack(UpdateRoleInfoCallBack updateRoleInfoCallBack) {
        this.updateRoleInfoCallBack = updateRoleInfoCallBack;
    }

    public OnAdShowCompleteCallback getOnAdShowCompleteCallback() {
        return onAdShowCompleteCallback;
    }

    public void setOnAdShowCompleteCallback(OnAdShowCompleteCallback onAdShowCompleteCallback) {
        this.onAdShowCompleteCallback = onAdShowCompleteCallback;
    }

    /**
     * Whether the next role report is of a newly created role.
     */
    public boolean isFirstCreateRole() {
        return firstCreateRole;
    }

    public void setFirstCreateRole(boolean firstCreateRole) {
        this.firstCreateRole = firstCreateRole;
    }

    public void setDEFAULT_AD_TYPE(int DEFAULT_AD_TYPE) {
        this.DEFAULT_AD_TYPE = DEFAULT_AD_TYPE;
    }
}
