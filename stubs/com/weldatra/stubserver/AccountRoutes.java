/*
 * Part of the platform server stand-in: SMS codes (written to the log, no SMS is sent), phone,
 * account and guest logins, registration by phone, password reset, the user's record (with an
 * "account", another user's account and nickname) and the user agreement page.
 */
package com.weldatra.stubserver;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountRoutes {

    static final String PHONE_PATTERN = "^1[0-9]{10}$";
    private static final int CODE_SECONDS = 300;

    private final PlatformServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Long> codeExpiry = new HashMap<String, Long>();

    AccountRoutes(final PlatformServer server) {
        this.server = server;
        server.route("user/send_sms", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                String phone = value(params, "phone");
                if (!phone.matches(PHONE_PATTERN)) {
                    throw new Fail("手机号码格式不正确");
                }
                if ("1".equals(params.get("type")) && server.store.byPhone(phone) != null) {
                    throw new Fail("该手机号已被绑定");
                }
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                synchronized (codes) {
                    codes.put(phone, code);
                    codeExpiry.put(phone, System.currentTimeMillis() + CODE_SECONDS * 1000L);
                }
                server.log("SMS code for " + phone + ": " + code);
                return new JSONObject().put("phone", phone).put("expire", CODE_SECONDS);
            }
        });
        server.route("user/phone_login", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                String phone = value(params, "phone");
                checkCode(phone, value(params, "code"));
                User user = server.store.byPhone(phone);
                if (user == null) {
                    user = server.store.add(phone, server.store.newPassword(), User.PHONE);
                    user.phone = phone;
                }
                return userJson(server.store.login(user), true);
            }
        });
        server.route("User/user_login", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                String account = value(params, "account");
                User user = server.store.byAccount(account);
                if (user == null) {
                    user = server.store.byPhone(account);
                }
                if (user == null) {
                    throw new Fail("账号不存在");
                }
                if (user.password.isEmpty() || !user.password.equals(params.get("password"))) {
                    throw new Fail("密码错误");
                }
                return userJson(server.store.login(user), true);
            }
        });
        server.route("User/user_register", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                String phone = value(params, "phone");
                if (phone.isEmpty()) {
                    return userJson(server.store.login(server.store.addGenerated("yk", User.GUEST)), true);
                }
                String password = password(params);
                checkCode(phone, value(params, "code"));
                if (server.store.byPhone(phone) != null || server.store.byAccount(phone) != null) {
                    throw new Fail("该手机号已注册");
                }
                User user = server.store.add(phone, password, User.PHONE);
                user.phone = phone;
                return userJson(server.store.login(user), true);
            }
        });
        server.route("User/forget_password", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                String phone = value(params, "phone");
                User user = server.store.byPhone(phone);
                if (user == null) {
                    throw new Fail("该手机号未绑定账号");
                }
                String password = password(params);
                checkCode(phone, value(params, "code"));
                user.password = password;
                return null;
            }
        });
        server.route("User/user_info", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                User user = server.store.user(params);
                String account = value(params, "account");
                if (!account.isEmpty() && !account.equals(user.account)) {
                    User other = server.store.byAccount(account);
                    if (other == null) {
                        throw new Fail("账号不存在");
                    }
                    return new JSONObject().put("account", other.account).put("nikeName", other.nickname);
                }
                JSONObject menu = server.store.data.getJSONObject("menu");
                JSONObject info = new JSONObject()
                        .put("account", user.account)
                        .put("nikeName", user.nickname)
                        .put("platformMoney", String.format(Locale.ROOT, "%.2f", user.coins))
                        .put("bindPtbMoney", String.format(Locale.ROOT, "%.2f", user.bindCoins))
                        .put("point_balance", String.valueOf(user.points))
                        .put("phoneNumber", user.phone)
                        .put("age_status", ageStatus(user))
                        .put("idcard", user.idcard)
                        .put("real_name", user.realName)
                        .put("register_type", user.registerType);
                for (java.util.Iterator<String> keys = menu.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    info.put(key, menu.get(key));
                }
                return info;
            }
        });
        server.page("/media.php", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                return server.store.data.getString("agreement");
            }
        });
    }

    /**
     * The code last sent to the phone (for tests), or null.
     */
    public String lastCode(String phone) {
        synchronized (codes) {
            return codes.get(phone);
        }
    }

    /**
     * Checks and uses up the SMS code sent to the phone.
     */
    public void checkCode(String phone, String code) throws Fail {
        synchronized (codes) {
            Long expiry = codeExpiry.get(phone);
            if (expiry == null || expiry < System.currentTimeMillis() || !codes.get(phone).equals(code)) {
                throw new Fail("验证码错误");
            }
            codes.remove(phone);
            codeExpiry.remove(phone);
        }
    }

    /**
     * "0" no real name, "2" a certified adult, "3" a certified minor.
     */
    public static String ageStatus(User user) {
        if (user.idcard.isEmpty()) {
            return "0";
        }
        return Ages.age(user.idcard) >= 18 ? "2" : "3";
    }

    /**
     * The new password of a request: 6 to 16 characters.
     */
    static String password(Map<String, String> params) throws Fail {
        String password = value(params, "password");
        if (password.length() < 6 || password.length() > 16) {
            throw new Fail("密码有效长度为6-16位");
        }
        return password;
    }

    static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    static JSONObject userJson(User user, boolean withPassword) throws Exception {
        return new JSONObject()
                .put("user_id", user.id)
                .put("account", user.account)
                .put("password", withPassword ? user.password : "")
                .put("token", user.token)
                .put("phone", user.phone)
                .put("register_type", user.registerType);
    }
}
