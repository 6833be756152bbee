/*
 * Holds the SDK's server base address and the endpoint URLs built from it, shared through one
 * lazily created instance. Callers set the base with setIpAddress, then call initUrlInfo, which
 * joins the base with a fixed path for each endpoint and stores the results in fields that the
 * getters return. Until that init runs, each URL getter returns an empty string. A later change to
 * the base leaves the stored URLs as they were until init runs again. getH5Host reads the base at
 * each call, so it follows the current address without init.
 */
package com.weldatra.paysdk.config;

public class CTConstant {

    /**
     * Shared instance, created by the first getInstance call; nothing in this class resets it.
     */
    private static CTConstant instance;
    private final String TAG = CTConstant.class.getSimpleName();

    private CTConstant() {
    }

    /**
     * Builds the instance only when none exists yet; every later call returns that same object, so
     * the base address and all URL fields are shared by every caller.
     */
    public static CTConstant getInstance() {
        if (null == instance) {
            instance = new CTConstant();
        }

        return instance;
    }

    /**
     * Rebuilds the endpoint URLs from the current ipAddress; call it after setIpAddress, because
     * the URLs are copied at this moment and do not track later changes to the base.
     */
    public void initUrlInfo() {
        initSDKChannelUrl();// 初始化SDK通用的URL
    }

    /**
     * Endpoint fields start empty and are filled only by initSDKChannelUrl, so a getter called
     * before that returns "".
     */
    private String platformUserLoginUrl = "";   // 平台用户登陆
    private String usePhoneWithCodeLoginUrl = "";   // 手机号验证码登录
    private String platformUserRegisterUrl = ""; // 平台用户注册接口
    private String zfbVerificationOrderUrl = ""; // 支付宝创建订单
    private String ptbPayOrderUrl = ""; // 平台币创建订单
    private String verifyPhoneCodeUrl = "";// 发送手机验证码
    private String gamePacksList = ""; // 游戏礼包列表
    private String packsCodeUrl = "";  // 获取礼包券码

    private String userInfoUrl = ""; // 用户中心信息
    private String updateUserInfoUrl = "";// 修改用户信息
    private String userUnBindPhoneUrl = "";// 解绑手机号
    private String forgmentPasswordUrl = "";   // 忘记密码
    private String addPTBRecordURL = ""; // 充值记录
    private String queryUserPTBUrl = ""; // 查询用户平台币
    private String showPayTypeUrl = ""; // 请求展现的支付列表

    public String getUpdateRoleInfo() {
        return updateRoleInfo;
    }

    /**
     * Public as well as exposed through getUpdateRoleInfo, so outside code can read or overwrite
     * it directly; the next initSDKChannelUrl call replaces any such value.
     */
    public String updateRoleInfo = "";// 更新角色信息

    /**
     * Set only through setMCHKEY and read by getMCHKEY; initSDKChannelUrl never reads it, so it
     * has no effect on any endpoint URL.
     */
    private String MCHKEY = "";
    private String ipAddress = ""; // 服务器地址
    private String certificate = ""; // 实名认证
    private String thirdloginUrl = ""; // 第三方登陆参数获取
    private String thirdloginrequest = "";  // 第三方通用请求登陆

    private String userDiscountUrl = ""; // 用户平台币折扣
    private String thirdLoginTypeUrl = ""; // 查询用户登陆方式列表
    private String UserAgreementUrl = ""; // 用户协议
    public String getOfflineAnnouceUrl() {
        return offlineAnnouceUrl;
    }

    private String offlineAnnouceUrl = ""; // 下线公告

    public String getAntiAddictionUrl() {
        return antiAddictionUrl;
    }

    private String antiAddictionUrl = ""; // 游戏防沉迷

    public String getWftWapPayUrl() {
        return wftWapPayUrl;
    }
    private String wftWapPayUrl = "";   // 微信H5支付
    private String wxPayResultUrl = "";     // 获取是否支付成功接口

    public String getWxPayResultUrl() {
        return wxPayResultUrl;
    }

    private String userActivation = "";  // 激活账号

    public String getYkBindPhone() {
        return ykBindPhone;
    }

    private String ykBindPhone = "";  // 游客绑定手机号

    public String getUsePhoneWithCodeLoginUrl() {
        return usePhoneWithCodeLoginUrl;
    }

    public String getNewAntiaddication() {
        return newAntiaddication;
    }

    private String newAntiaddication = "";

    public String getSubmitAdInfo() {
        return submitAdInfo;
    }

    private String submitAdInfo = "";

    public String getQuestionList() {
        return questionList;
    }

    private String questionList="";
    public String getUploadImg() {
        return uploadImg;
    }
    private String uploadImg="";

    public String getGameGiftList() {
        return gameGiftList;
    }

    public String getReceiveGameGift() {
        return receiveGameGift;
    }

    private String gameGiftList="";
    private String receiveGameGift="";

    public String getNewsList() {
        return newsList;
    }

    public String getNewsDetail() {
        return newsDetail;
    }

    public String getShareResult() {
        return shareResult;
    }

    private String newsList="";
    private String newsDetail="";
    private String shareResult="";

    /**
     * Returned by getH5Host for the production address and as the fallback for any base that
     * matches none of its checks.
     */
    private String H5_HOST = "http://h5.app.platform.example";
    private String H5_HOST_TEST = "http://h5-t.app.platform.example";
    private String H5_HOST_QUASI = "http://h5-r.app.platform.example";

    public String getH5Host(){
        if (ipAddress.contains("game.platform.example")){
            return H5_HOST;
        }else if (ipAddress.contains("game-r.platform.example")){
            return "http://h5.app-r.platform.example";
        }else if (ipAddress.contains("game-t.platform.example")){
            return "http://h5.app-t.platform.example";
        }else {
            return H5_HOST;
        }
    }
    /**
     * 拼接SDK接口地址
     */
    public void initSDKChannelUrl() {
        // Each path is appended exactly as written, including its "User/" or "user/" case, so
        // editing a path here changes the exact request URL that getter returns.
        platformUserLoginUrl = ipAddress + "User/user_login";
        usePhoneWithCodeLoginUrl = ipAddress + "user/phone_login";
        platformUserRegisterUrl = ipAddress + "User/user_register";
        zfbVerificationOrderUrl = ipAddress + "Pay/alipay_pay";
        ptbPayOrderUrl = ipAddress + "Pay/platform_coin_pay";
        queryUserPTBUrl = ipAddress + "User/user_platform_coin";
        gamePacksList = ipAddress + "GameGift/gift_list";
        packsCodeUrl = ipAddress + "GameGift/receive_gift";
        userInfoUrl = ipAddress + "User/user_info";
        verifyPhoneCodeUrl = ipAddress + "user/send_sms";
        updateUserInfoUrl = ipAddress + "User/user_update_data";
        forgmentPasswordUrl = ipAddress + "User/forget_password";
        addPTBRecordURL = ipAddress + "User/user_deposit_record";
        userUnBindPhoneUrl = ipAddress + "User/user_phone_unbind";
        showPayTypeUrl = ipAddress + "user/get_pay_server";
        thirdloginUrl = ipAddress + "user/oauth_param";
        thirdloginrequest = ipAddress + "user/oauth_login";
        userDiscountUrl = ipAddress + "user/get_user_discount";
        thirdLoginTypeUrl = ipAddress + "User/thirdparty";
        UserAgreementUrl = ipAddress.replace("sdk.php/","") + "media.php?s=/Article/agreement.html";
        certificate = ipAddress + "user/idcard_change";
        antiAddictionUrl = ipAddress + "user/return_age";
        offlineAnnouceUrl = ipAddress + "user/get_down_time";
        wftWapPayUrl = ipAddress + "WapPay/weixin_pay";
        wxPayResultUrl = ipAddress + "WapPay/get_orderno_restart";
        userActivation = ipAddress + "user/user_activation";
        ykBindPhone = ipAddress + "user/yk_bind_mobile";
        updateRoleInfo = ipAddress +"game/game_server_info";
        newAntiaddication = ipAddress + "Game/anti_wallow";
        submitAdInfo = ipAddress+ "user/ad_info";
        questionList = ipAddress + "Faq/faq_list";
        uploadImg = ipAddress + "Feedback/feedback_api";
        gameGiftList = ipAddress + "GameGiftbag/get_list";
        receiveGameGift = ipAddress + "GameGiftbag/receive";
        newsList = ipAddress+"game/news";
        newsDetail = ipAddress+"game/new_row";
        shareResult = ipAddress +"game/game_share";
    }

    public String getCertificate() {
        return certificate;
    }

    public String getPlatformUserLoginUrl() {
        return platformUserLoginUrl;
    }

    public String getPlatformUserRegisterUrl() {
        return platformUserRegisterUrl;
    }

    public String getZfbVerificationOrderUrl() {
        return zfbVerificationOrderUrl;
    }

    public String getPtbPayOrderUrl() {
        return ptbPayOrderUrl;
    }

    public String getGamePacksList() {
        return gamePacksList;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getVerifyPhoneCodeUrl() {
        return verifyPhoneCodeUrl;
    }

    public String getUpdateUserInfoUrl() {
        return updateUserInfoUrl;
    }

    public String getForgmentPasswordUrl() {
        return forgmentPasswordUrl;
    }

    public String getAddPTBRecordURL() {
        return addPTBRecordURL;
    }

    public String getMCHKEY() {
        return MCHKEY;
    }

    public String getQueryUserPTBUrl() {
        return queryUserPTBUrl;
    }

    public String getPacksCodeUrl() {
        return packsCodeUrl;
    }


    /**
     * Returns the raw base as last set, not any URL built from it.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Stores the base only; the endpoint URLs keep their old values until initUrlInfo or
     * initSDKChannelUrl runs again, while getH5Host sees the new value at once.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMCHKEY(String MCHKEY) {
        this.MCHKEY = MCHKEY;
    }

    public String getUserUnBindPhoneUrl() {
        return userUnBindPhoneUrl;
    }

    public String getUserDiscountUrl() {
        return userDiscountUrl;
    }

    public String getShowPayTypeUrl() {
        return showPayTypeUrl;
    }

    public String getThirdloginUrl() {
        return thirdloginUrl;
    }

    public String getThirdloginrequest() {
        return thirdloginrequest;
    }

    public String getThirdLoginTypeUrl() {
        return thirdLoginTypeUrl;
    }

    /**
     * Built from the base with "sdk.php/" removed, so it points at a path outside the one the
     * other endpoints share; empty until init runs.
     */
    public String getUserAgreementUrl() {
        return UserAgreementUrl;
    }

    public String getUserActivation() {
        return userActivation;
    }

}
