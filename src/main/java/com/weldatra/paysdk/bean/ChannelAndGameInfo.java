/*
 * Loads the game's settings from an asset into a Properties object held by a lazily created
 * singleton. readGameInfo must run before the getters return anything but empty strings, and its
 * result is kept for haveReadGameInfo.
 */
package com.weldatra.paysdk.bean;

import android.content.Context;

import com.weldatra.paysdk.utils.CTLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's settings from assets/game_info.properties. The system property
 * "paysdk.server_address", when set, points the SDK at another server on this machine.
 */
public class ChannelAndGameInfo {

    private static final String TAG = "ChannelAndGameInfo";
    public static final String SETTINGS_FILE = "game_info.properties";
    private static ChannelAndGameInfo instance;

    private final Properties settings = new Properties();
    private boolean haveRead;

    public static ChannelAndGameInfo getInstance() {
        if (instance == null) {
            instance = new ChannelAndGameInfo();
        }
        return instance;
    }

    public boolean readGameInfo(Context context) {
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            // Read as UTF-8 so that non-ASCII values such as the game name keep their characters;
            // Properties.load on a bare InputStream would assume ISO-8859-1.
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            // The read counts only with both a server address and a game id. For example, a file
            // with game_id but no server_address, and no system property set, gives false.
            haveRead = !getServerAddress().isEmpty() && !getGameId().isEmpty();
        } catch (Exception e) {
            CTLog.e(TAG, "no game settings: " + e.getMessage());
            // Any failure, such as a missing asset or a bad read, makes the result false.
            haveRead = false;
        }
        return haveRead;
    }

    public boolean haveReadGameInfo() {
        return haveRead;
    }

    public String getServerAddress() {
        // The system property wins over the file, and when both are missing the result is an empty
        // string.
        return System.getProperty("paysdk.server_address", settings.getProperty("server_address", ""));
    }

    public String getGameId() {
        return settings.getProperty("game_id", "");
    }

    public String getGameName() {
        return settings.getProperty("game_name", "");
    }

    public String getChannelId() {
        return settings.getProperty("channel_id", "");
    }

    public String getWxAppId() {
        return settings.getProperty("wx_app_id", "");
    }
}
