/*
 * A single shared holder for the logged-in user's ChannelAndGameinfo and anti-addiction rules,
 * reached through getInstance by the login, re-login and other screens. The getters only forward
 * to channelAndGame, so before any login they return whatever an empty ChannelAndGameinfo holds.
 * clearInfoNoDialog swaps in a fresh object, drops the rules and cancels the MyTimeUtil countdown.
 */
package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.utils.MyTimeUtil;

/**
 * Holds the logged-in user for every screen of the SDK.
 */
public class PersonalCenterModel {

    private static PersonalCenterModel instance;

    /**
     * Public, and replaced by clearInfoNoDialog, so code that keeps a reference to the old object
     * keeps seeing the previous user.
     */
    public ChannelAndGameinfo channelAndGame = new ChannelAndGameinfo();
    // the user's anti-addiction rules (NewAntiAddictionModel), null until they come
    private NewAntiaddicationEntity newAntiaddication;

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

    public NewAntiaddicationEntity getNewAntiaddication() {
        return newAntiaddication;
    }

    public void setNewAntiaddication(NewAntiaddicationEntity newAntiaddication) {
        this.newAntiaddication = newAntiaddication;
    }

    /**
     * Forgets the logged-in user, its rules and its play-time countdown; shows nothing.
     */
    public void clearInfoNoDialog() {
        channelAndGame = new ChannelAndGameinfo();
        newAntiaddication = null;
        // Stops the countdown so that no play-time limit keeps running for a user who is gone.
        MyTimeUtil.getIntance().cancel();
    }
}
