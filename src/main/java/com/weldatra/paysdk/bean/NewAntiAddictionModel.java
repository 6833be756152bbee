/*
 * Fetches the anti-addiction rules and keeps them for later checks. requestNewAntiAddictionInfo
 * posts a NewAntiaddicationProcess with a Handler made for that call, which forwards every message
 * to the shared mHandler and then runs the caller's Runnable. On code 118, mHandler saves the
 * entity in PersonalCenterModel, where CTPayModel.pay reads it, and may pass the login rules on to
 * MyTimeUtil.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.LoginAntiaddiction;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.http.process.NewAntiaddicationProcess;
import com.weldatra.paysdk.utils.MyTimeUtil;

/**
 * @ClassName: NewAntiAddictionModel
 * @Description: 新防沉迷模块
 */
public class NewAntiAddictionModel {

    public static final String TAG = "NewAntiAddictionModel";

    public static NewAntiAddictionModel getInstance() {
        if (instance == null) {
            instance = new NewAntiAddictionModel();
        }
        return instance;
    }

    private static NewAntiAddictionModel instance;

    /**
     * 获取防沉迷信息
     * then (may be null) runs once the answer (118 or 119) is handled; each request keeps its own.
     */
    @SuppressLint("HandlerLeak")
    public void requestNewAntiAddictionInfo(final Runnable then) {
        NewAntiaddicationProcess mProcess = new NewAntiaddicationProcess();
        mProcess.post(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The shared handler runs first, so on a 118 answer the Runnable already sees
                // PersonalCenterModel updated.
                mHandler.handleMessage(msg);
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //新防沉迷
            switch (msg.what) {
                case 118://成功
                    NewAntiaddicationEntity entity = (NewAntiaddicationEntity) msg.obj;
                    if (entity != null) {
                        // Stored even when getLogin() is null; CTPayModel.pay reads these rules
                        // from here and then sets no real-name or age limit.
                        PersonalCenterModel.getInstance().setNewAntiaddication(entity);
                        if (entity.getLogin() != null) {
                            LoginAntiaddiction login = entity.getLogin();
                            if (login.getIs_open() == 1) {
                                // Login rules go to MyTimeUtil only when surplus_time is not
                                // negative and the user is either unverified with register_type 0,
                                // or verified and under 18. For example, a verified user aged 20,
                                // or any surplus_time of -1, skips this.
                                if ((login.getIs_real() == 0 && login.getRegister_type() == 0 && login.getSurplus_time() >= 0) || (login.getIs_real() == 1 && login.getAge() < 18 && login.getSurplus_time() >= 0)) {
                                    //新的登录接口返回的时间对象
                                    MyTimeUtil.getIntance().setLoginAntiaddiction(login);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;

            }

        }
    };
}
