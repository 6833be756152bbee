/*
 * Part of the platform server stand-in: the anti-addiction rules of the logged-in user
 * (Game/anti_wallow), from the user's real name, age (from the ID number) and play time against
 * the limits of the data file's "anti_addiction" section; real-name certification
 * (user/idcard_change); and a phone bound with an SMS code (user/yk_bind_mobile), which turns a
 * guest into a phone account.
 *
 * Rules reply: {"login":{"is_open","is_real","age","register_type","surplus_time","mes_type",
 * "is_bind_phone"}, "pay":{"is_open","surplus_pay_amount","max_pay_amount"}, "message":{...}}.
 * surplus_time is the seconds the user may play from now (-1: no limit); mes_type 3 a forbidden
 * hour, 9 today's time used up, 0 allowed. The limits apply to users without a real name and to
 * minors. A session's play time is the time between its rules requests (at the login, when the
 * SDK's countdown ends).
 */
package com.weldatra.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AntiAddictionRoutes {

    private static final String NAME_PATTERN = "[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*";

    /**
     * The clock of the play time and the forbidden hours (tests may set a fixed one).
     */
    public volatile Clock clock = Clock.systemDefaultZone();
    private final Map<String, LocalDateTime> lastAsked = new HashMap<String, LocalDateTime>();

    AntiAddictionRoutes(final PlatformServer server) {
        server.route("Game/anti_wallow", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                return rules(server.store.user(params), server.store.data.getJSONObject("anti_addiction"));
            }
        });
        server.route("user/idcard_change", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                User user = server.store.user(params);
                String name = AccountRoutes.value(params, "real_name");
                String idcard = AccountRoutes.value(params, "idcard").toUpperCase(Locale.ROOT);
                if (!name.matches(NAME_PATTERN)) {
                    throw new Fail("姓名格式不正确");
                }
                if (!validIdcard(idcard)) {
                    throw new Fail("身份证号码不正确");
                }
                user.realName = name;
                user.idcard = idcard;
                return idcard;
            }
        });
        server.route("user/yk_bind_mobile", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                User user = server.store.user(params);
                String phone = AccountRoutes.value(params, "phone");
                if (!phone.matches(AccountRoutes.PHONE_PATTERN)) {
                    throw new Fail("手机号码格式不正确");
                }
                if (server.store.byPhone(phone) != null) {
                    throw new Fail("该手机号已被绑定");
                }
                String password = user.registerType == User.GUEST ? AccountRoutes.password(params) : "";
                server.account.checkCode(phone, AccountRoutes.value(params, "code"));
                user.phone = phone;
                if (user.registerType == User.GUEST) {
                    user.account = phone;
                    user.password = password;
                    user.registerType = User.PHONE;
                }
                return null;
            }
        });
    }

    private JSONObject rules(User user, JSONObject limits) throws Exception {
        LocalDateTime now = LocalDateTime.now(clock);
        countPlayTime(user, now);
        boolean real = !user.idcard.isEmpty();
        int age = real ? Ages.age(user.idcard) : 0;
        int surplusTime = -1;
        int mesType = 0;
        if (limits.getInt("is_open") == 1 && (!real || age < 18)) {
            surplusTime = Math.max(0, limits.getInt("minor_daily_seconds") - user.playedSecondsToday);
            String[] hours = limits.getString("forbidden_hours").split("-");
            int from = Integer.parseInt(hours[0]);
            int to = Integer.parseInt(hours[1]);
            int hour = now.getHour();
            if (from > to ? hour >= from || hour < to : hour >= from && hour < to) {
                mesType = 3;
                surplusTime = 0;
            } else if (surplusTime == 0) {
                mesType = 9;
            } else {
                LocalDateTime forbidden = now.toLocalDate().atTime(from, 0);
                if (!forbidden.isAfter(now)) {
                    forbidden = forbidden.plusDays(1);
                }
                surplusTime = (int) Math.min(surplusTime, Duration.between(now, forbidden).getSeconds());
            }
        }
        int maxPay = -1;
        JSONArray payLimits = limits.getJSONArray("monthly_pay_limits");
        for (int i = 0; real && i < payLimits.length() && maxPay < 0; i++) {
            if (age < payLimits.getJSONObject(i).getInt("below_age")) {
                maxPay = payLimits.getJSONObject(i).getInt("yuan");
            }
        }
        JSONObject login = new JSONObject()
                .put("is_open", limits.getInt("is_open"))
                .put("is_real", real ? 1 : 0)
                .put("age", age)
                .put("register_type", user.registerType)
                .put("surplus_time", surplusTime)
                .put("mes_type", mesType)
                .put("is_bind_phone", user.phone.isEmpty() ? 0 : 1);
        JSONObject pay = new JSONObject()
                .put("is_open", limits.getInt("pay_is_open"))
                .put("surplus_pay_amount", maxPay < 0 ? -1 : (int) Math.max(0, Math.floor(maxPay - user.paidThisMonth)))
                .put("max_pay_amount", maxPay);
        return new JSONObject().put("login", login).put("pay", pay)
                .put("message", new JSONObject(limits.getJSONObject("messages").toString()));
    }

    /**
     * Adds the time since the session last asked for its rules to the user's play time of today.
     */
    private void countPlayTime(User user, LocalDateTime now) {
        synchronized (lastAsked) {
            if (user.playDay != null && !user.playDay.equals(now.toLocalDate())) {
                user.playedSecondsToday = 0;
            }
            user.playDay = now.toLocalDate();
            LocalDateTime last = lastAsked.put(user.token, now);
            if (last != null) {
                user.playedSecondsToday += (int) Duration.between(last, now).getSeconds();
            }
        }
    }

    /**
     * 15 digits, or 17 digits and a digit or X, with a birth date that exists and has passed.
     */
    private boolean validIdcard(String idcard) {
        if (!idcard.matches("\\d{15}|\\d{17}[0-9X]")) {
            return false;
        }
        try {
            return !Ages.birthDate(idcard).isAfter(LocalDate.now(clock));
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
