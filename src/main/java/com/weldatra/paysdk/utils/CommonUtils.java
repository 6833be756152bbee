/*
 * Mixed helpers: the location of the account cache, dp-to-pixel conversion, age from an ID number,
 * and saving a bitmap to disk.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CommonUtils {

    /**
     * Key of the saved accounts in the account cache: "account,password,type" entries joined by ";".
     */
    public static String GAME_ACCOUNT_LIST_KEY = "game_account_list";

    public static CacheInfo getAccountAcache(Context context) {
        // A new CacheInfo on each call over the same folder, so every caller sees the same files.
        return new CacheInfo(new File(context.getFilesDir(), "account_cache"));
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Age in whole years from the birth date in an ID number: yyyyMMdd at 6 in an 18-character
     * number, yyMMdd (of the 1900s) at 6 in a 15-character one.
     */
    public static int getPersonAgeFromIdCard(String idCard) {
        // A 15-character number lacks the century, so "19" is put before its six digits at 6..11;
        // any other length is read as eight digits at 6..13.
        String birth = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
        int year = Integer.parseInt(birth.substring(0, 4));
        int monthDay = Integer.parseInt(birth.substring(4, 8));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        // Calendar.MONTH counts from 0, hence the +1; month and day pack as month*100+day, so a
        // birth month 6 day 15 gives 615, and a current month 3 day 1 gives 301, which is smaller,
        // so one year comes off.
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    /**
     * Saves the bitmap as a JPEG in the app's pictures folder.
     */
    public static boolean saveImg(Context context, Bitmap bitmap, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder takes its place.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // Quality 100 keeps the most detail; the result is compress's own success flag, and a
            // failure to open the file ends in the catch as false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            CTLog.e("CommonUtils", "saveImg: " + e.getMessage());
            return false;
        }
    }
}
