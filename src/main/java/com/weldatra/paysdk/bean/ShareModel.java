/*
 * Reports a share result to the server. submitShareResult posts a SubmitShareResultProgress with
 * the shared mHandler. The handler turns code 18 into onShareSuccess and code 19 into onShareFail
 * on the shareToWxCallback of MCApiFactory's API.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.http.process.SubmitShareResultProgress;
import com.weldatra.paysdk.utils.CTLog;

/**
 * @ClassName: ShareModel
 * @Description: 分享结果上报
 */
public class ShareModel {

    public static final String TAG = "ShareModel";
    private static ShareModel instance;

    public static ShareModel getInstance() {
        if (instance == null) {
            instance = new ShareModel();
        }
        return instance;
    }

    /**
     * 上报分享结果
     */
    public void submitShareResult() {
        SubmitShareResultProgress mProcess = new SubmitShareResultProgress();
        mProcess.post(mHandler);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 分享成功
                case 18:
                    CTLog.e(TAG, "分享成功");
                    if (MCApiFactory.getMCApi().shareToWxCallback != null) {
                        // msg.obj is cast to Integer for the success callback, so a success
                        // message must carry an Integer; nothing is called when no share callback
                        // is set.
                        MCApiFactory.getMCApi().shareToWxCallback.onShareSuccess((Integer) msg.obj);
                    }
                    break;
                // 分享失败
                case 19:
                    CTLog.e(TAG, "分享失败");
                    if (MCApiFactory.getMCApi().shareToWxCallback != null) {
                        MCApiFactory.getMCApi().shareToWxCallback.onShareFail();
                    }
                    break;
                default:
                    break;
            }

        }
    };

}
