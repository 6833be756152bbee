/*
 * A single-method listener; MCApi keeps one through setWxUserInfoObsv.
 */
package com.weldatra.open;

import com.weldatra.paysdk.entity.WXUserInfo;

/**
 * Told the WeChat identity after a WeChat login.
 */
public interface WXUserInfoObsv {

    void getWXUserInfo(WXUserInfo wxUserInfo);
}
