package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.entity.ChannelAndGameinfo;

/**
 * Holds the logged-in user for every screen of the SDK.
 */
public class PersonalCenterModel {

    private static PersonalCenterModel instance;

    public ChannelAndGameinfo channelAndGame = new ChannelAndGameinfo();

    public static PersonalCenterModel getInstance() {
        if (instance == null) {
            instance = new PersonalCenterModel();
        }
        return instance;
    }

    public String getUserId() {
        return channelAndGame.getUserId();
    }

    public String getAccount() {
        return channelAndGame.getAccount();
    }

    public String getPhone() {
        return channelAndGame.getPhoneNumber();
    }

    public String getUserPtb() {
        return channelAndGame.getPlatformMoney();
    }
}
