/*
 * Sends the device activation request and applies its answer. requestserActivation keeps the
 * Context in mContext, fills a UserActivationProcess with the MAC, IMEI, second IMEI and MEID, and
 * posts it with mHandler. On code 128 the handler may show a forced update dialog, loads the ad
 * settings through analyzeAd, and sets the share URL and banner list in Constant. On code 129 it
 * blanks the ad keys saved in PreSharedManager. analyzeAd saves the ad IDs and hands them as one
 * semicolon-joined string to the ad library by reflection, using mContext from the latest request.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.http.process.UserActivationProcess;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.DeviceInfo;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserActivationModel {

    public static final String TAG = "UserActivationModel";
    private static UserActivationModel instance;

    public static UserActivationModel getInstance() {
        if (instance == null) {
            instance = new UserActivationModel();
        }
        return instance;
    }

    /**
     * 用户激活请求
     */
    public void requestserActivation(Context context) {
        // Kept for the handler and analyzeAd, which run later when the answer arrives and have no
        // Context of their own; a second request replaces it.
        mContext = context;
        UserActivationProcess mProcess = new UserActivationProcess();
        mProcess.setMobileMAC(DeviceInfo.getMacAddress(context));
        mProcess.setImei(DeviceInfo.getIMEI(context));

        mProcess.setImei2(DeviceInfo.getIMEI2(context));
        mProcess.setMeid(DeviceInfo.getMEID(context));
        mProcess.post(mHandler);
    }

    private Context mContext;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 128: // 激活成功
                    JSONObject jb = (JSONObject) msg.obj;

                    // A force value of 1 shows the update dialog with the download URL and version
                    // info; a missing force reads as 0 and shows nothing.
                    if (jb.optInt("force") == 1) {
                        DialogUtil.update_game_app_dialog(mContext,
                                false, jb.optString("down_url"),
                                jb.optString("game_version_info"));
                    }

                    analyzeAd(jb);


                    //分享信息初始化
                    Constant.SHARE_URL = jb.optString("share_url");//分享地址

                    //获取背景图
                    if (jb.has("picture_path")) {
                        JSONArray jsonArrayBannder = jb.optJSONArray("picture_path");
                        // An empty picture_path array leaves the earlier BANNER_IMG_LIST in place;
                        // a non-empty one replaces it with a fresh list in the array's order.
                        if (jsonArrayBannder.length() > 0) {
                            String[] bannerList = new String[jsonArrayBannder.length()];
                            for (int i = 0; i < jsonArrayBannder.length(); i++) {
                                bannerList[i] = jsonArrayBannder.optString(i);
                            }
                            Constant.BANNER_IMG_LIST = new ArrayList<String>();
                            Constant.BANNER_IMG_LIST.addAll(Arrays.asList(bannerList));
                        }
                    }
                    break;
                case 129:
                    //激活接口失败时，就删除广告信息
                    PreSharedManager.setString("AD_DEFAULT_TYPE", "", mContext);
                    PreSharedManager.setString("AD_CSJ_APPID", "", mContext);
                    PreSharedManager.setString("AD_CSJ_SPLASH_POS_ID", "", mContext);
                    PreSharedManager.setString("AD_TENCENT_APPID", "", mContext);
                    PreSharedManager.setString("AD_TENCENT_SPLASH_POS_ID", "", mContext);

                    break;
                default:
                    break;
            }
        }
    };

    private void analyzeAd(JSONObject jb) {
        //读取android的默认广告平台Id和广告信息
        if (!jb.has("default_android") || !jb.has("android")) {
            return;
        }
        int default_android = jb.optInt("default_android");
        MCApiFactory.getMCApi().setDEFAULT_AD_TYPE(default_android);
        PreSharedManager.setString("AD_DEFAULT_TYPE", String.valueOf(default_android), mContext);
        /**
         * 存储穿山甲和腾讯的广告信息
         */
        JSONArray jsonArray = jb.optJSONArray("android");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries with merchant_id "2" fill the AD_CSJ_* fields and entries with "3" fill the
            // AD_TENCENT_* fields; any other merchant_id is skipped.
            if (jsonArray.optJSONObject(i).optString("merchant_id").equals("2")) {
                //穿山甲广告标识
                Constant.AD_CSJ_APPID = jsonArray.optJSONObject(i).optString("media_id");
                JSONArray adArray = jsonArray.optJSONObject(i).optJSONArray("ad");
                for (int j = 0; j < adArray.length(); j++) {
                    // ad_type "1" to "4" picks the splash, banner, interstitial or reward video
                    // ID; other types are ignored, and a later entry of the same type overwrites
                    // an earlier one.
                    switch (adArray.optJSONObject(j).optString("ad_type")) {
                        case "1"://开屏
                            Constant.AD_CSJ_SPLASH_POS_ID = adArray.optJSONObject(j).optString("ad_id");
                            break;
                        case "2"://Banner标识
                            Constant.AD_CSJ_BANNER_POS_ID = adArray.optJSONObject(j).optString("ad_id");
                            break;
                        case "3"://插屏标识
                            Constant.AD_CSJ_UNIFIEDINTERSTITIAL_POS_ID = adArray.optJSONObject(j).optString("ad_id");
                            break;
                        case "4"://激励视频标识
                            Constant.AD_CSJ_REWARD_VIDEO_POS_ID = adArray.optJSONObject(j).optString("ad_id");
                            break;
                    }
                }
            } else if (jsonArray.optJSONObject(i).optString("merchant_id").equals("3")) {
                //腾讯广告标识
                Constant.AD_TENCENT_APPID = jsonArray.optJSONObject(i).optString("media_id");
                JSONArray adArray = jsonArray.optJSONObject(i).optJSONArray("ad");
                for (int j = 0; j < adArray.length(); j++) {
                    switch (adArray.optJSONObject(j).optString("ad_type")) {
                        case "1"://开屏
                            Constant.AD_TENCENT_SPLASH_POS_ID = adArray.optJSONObject(j).optString("ad_id");
                            break;
                        case "2"://Banner标识
                            Constant.AD_TENCENT_BANNER_POS_ID = adArray.optJSONObject(j).optString("ad_id");
                            break;
                        case "3"://插屏标识
                            Constant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID = adArray.optJSONObject(j).optString("ad_id");
                            break;
                        case "4"://激励视频标识
                            Constant.AD_TENCENT_REWARD_VIDEO_POS_ID = adArray.optJSONObject(j).optString("ad_id");
                            break;
                    }
                }
            }
        }

        //最后将默认的平台id、穿山甲、腾讯的广告标识存储起来
        String csjInfo = Constant.AD_CSJ_APPID + ";" + Constant.AD_CSJ_SPLASH_POS_ID + ";" + Constant.AD_CSJ_BANNER_POS_ID + ";"
                + Constant.AD_CSJ_UNIFIEDINTERSTITIAL_POS_ID + ";" + Constant.AD_CSJ_REWARD_VIDEO_POS_ID;
        String tencentInfo = Constant.AD_TENCENT_APPID + ";" + Constant.AD_TENCENT_SPLASH_POS_ID + ";" + Constant.AD_TENCENT_BANNER_POS_ID + ";"
                + Constant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID + ";" + Constant.AD_TENCENT_REWARD_VIDEO_POS_ID;
        // Only the app and splash IDs are saved, matching the keys that code 129 blanks.
        PreSharedManager.setString("AD_CSJ_APPID", Constant.AD_CSJ_APPID, mContext);
        PreSharedManager.setString("AD_CSJ_SPLASH_POS_ID", Constant.AD_CSJ_SPLASH_POS_ID, mContext);

        PreSharedManager.setString("AD_TENCENT_APPID", Constant.AD_TENCENT_APPID, mContext);
        PreSharedManager.setString("AD_TENCENT_SPLASH_POS_ID", Constant.AD_TENCENT_SPLASH_POS_ID, mContext);

        //将默认的广告平台id、穿山甲、腾讯的广告信息传给广告Sdk
        setAdInfo(default_android + ";" + csjInfo + ";" + tencentInfo);

    }

    private void setAdInfo(String adInfo) {
        /**
         * 使用反射调用广告库中方法
         */
        try {
            // The ad library is looked up by name at run time, so this class builds without it;
            // when it is absent, the ClassNotFoundException is only logged.
            Class<?> adApiFactoryClass = Class.forName("com.peldevia.adlibrary.AdApiFactory");//加载AdApiFactory类
            // newInstance needs a public no-argument constructor; each call creates a new object
            // and invokes setAdInfo on it.
            Object obj = adApiFactoryClass.newInstance();//实例化
            Method method = adApiFactoryClass.getMethod("setAdInfo", String.class);
            method.invoke(obj, adInfo);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败1-ClassNotFoundException： " + e.getMessage());

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败2-NoSuchMethodException： " + e.getMessage());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败3-IllegalArgumentException： " + e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败4-InstantiationException： " + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败5-IllegalAccessException： " + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            CTLog.i(TAG, "setAdInfo--反射调用失败6-InvocationTargetException： " + e.getTargetException());
        } catch (Exception e) {
            // Every failure is only logged, so the rest of the 128 handling still runs.
            CTLog.i(TAG, "setAdInfo---反射调用失败7---e: " + e.getMessage());
        }
    }
}
