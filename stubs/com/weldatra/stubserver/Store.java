/*
 * Part of the platform server stand-in: its state in memory, seeded from the data file
 * stubs/platform-data.json (another file with the system property "stubserver.data").
 */
package com.weldatra.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static final String NOT_LOGGED_IN = "请先登录";

    public final JSONObject data;
    public final List<User> users = new ArrayList<User>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    private Store(JSONObject data) {
        this.data = data;
    }

    public static Store load() throws IOException {
        File file = new File(System.getProperty("stubserver.data", "stubs/platform-data.json"));
        try {
            Store store = new Store(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            JSONArray seed = store.data.optJSONArray("users");
            for (int i = 0; seed != null && i < seed.length(); i++) {
                JSONObject u = seed.getJSONObject(i);
                User user = store.add(u.optString("account"), u.optString("password"), u.optInt("register_type", User.ACCOUNT));
                user.phone = u.optString("phone");
                user.nickname = u.optString("nickname");
                user.realName = u.optString("real_name");
                user.idcard = u.optString("idcard");
                user.coins = u.optDouble("coins", 0);
                user.bindCoins = u.optDouble("bind_coins", 0);
                user.points = u.optInt("points");
            }
            return store;
        } catch (org.json.JSONException e) {
            throw new IOException(file + ": " + e.getMessage());
        }
    }

    public synchronized User add(String account, String password, int registerType) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.account = account;
        user.password = password;
        user.registerType = registerType;
        users.add(user);
        return user;
    }

    /**
     * A new user with an unused account of the prefix and 8 digits, and a random password.
     */
    public synchronized User addGenerated(String prefix, int registerType) {
        String account;
        do {
            account = prefix + String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
        } while (byAccount(account) != null);
        return add(account, newPassword(), registerType);
    }

    /**
     * A random password of 8 letters and digits.
     */
    public synchronized String newPassword() {
        return Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
    }

    /**
     * The rows of one page (from 0) of the given size; none past the end.
     */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = page * size;
        return from < 0 || from >= rows.size()
                ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /**
     * Starts a session: the user gets a new token.
     */
    public synchronized User login(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    public synchronized User byAccount(String account) {
        for (User user : users) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byPhone(String phone) {
        for (User user : users) {
            if (!phone.isEmpty() && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user whose session the request's token names.
     */
    public synchronized User user(Map<String, String> params) throws Fail {
        String token = params.get("token");
        for (User user : users) {
            if (token != null && !token.isEmpty() && token.equals(user.token)) {
                return user;
            }
        }
        throw new Fail(1001, NOT_LOGGED_IN);
    }
}
