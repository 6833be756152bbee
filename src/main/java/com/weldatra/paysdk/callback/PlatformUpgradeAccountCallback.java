package com.weldatra.paysdk.callback;

/**
 * 升级账号 结果回调
 */
public interface PlatformUpgradeAccountCallback {
    /**
     *
     * @param isSuccess true 成功， false 失败
     * @param isFromUserCenter true 从个人中心升级账号   false 从其他页面
     */
    void upgradeAccountCallback(boolean isSuccess,boolean isFromUserCenter);
}
