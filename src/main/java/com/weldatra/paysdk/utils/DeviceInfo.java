/*
 * Reads hardware identifiers from the Wi-Fi and telephony services and checks whether WeChat is
 * installed. Each reader wraps its system call in a catch-all, so a missing permission ends as an
 * empty result instead of a crash.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Device identifiers for the activation report. An identifier the system withholds is "".
 */
public class DeviceInfo {

    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context, so the manager holds no
            // activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // A null connection info and a null address both give "".
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        // Slot 0 is the first SIM slot; getIMEI2 asks for slot 1 the same way.
        return getImei(context, 0);
    }

    public static String getIMEI2(Context context) {
        return getImei(context, 1);
    }

    public static String getMEID(Context context) {
        try {
            String meid = telephony(context).getMeid();
            return meid == null ? "" : meid;
        } catch (Exception e) {
            return "";
        }
    }

    private static String getImei(Context context, int slot) {
        try {
            // Without the phone-state permission this throws SecurityException, which the catch
            // turns into "".
            String imei = telephony(context).getImei(slot);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        // Looked up on the given context on every call; nothing is cached.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Whether the WeChat app is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
