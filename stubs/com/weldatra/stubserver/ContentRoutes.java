/*
 * Part of the platform server stand-in: gifts and the keys each user claims, packs and each user's
 * codes, and news by category, from the data file's "gifts", "packs" and "news" (news newest
 * first). Lists come in pages of PAGE_SIZE rows ("page" from 1).
 */
package com.weldatra.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentRoutes {

    public static final int PAGE_SIZE = 10;
    private static final String KEY_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();
    /** Gift keys: user id -> gift id -> key, in the order claimed. */
    private final Map<String, Map<String, String>> giftKeys = new HashMap<String, Map<String, String>>();
    private final Map<String, Integer> giftsLeft = new HashMap<String, Integer>();
    /** Pack codes: user id + "/" + pack id -> code. */
    private final Map<String, String> packCodes = new HashMap<String, String>();

    ContentRoutes(final PlatformServer server) {
        final JSONArray gifts = server.store.data.optJSONArray("gifts");
        final JSONArray packs = server.store.data.optJSONArray("packs");
        final JSONArray news = server.store.data.optJSONArray("news");
        for (int i = 0; i < gifts.length(); i++) {
            giftsLeft.put(gifts.optJSONObject(i).optString("gift_id"), gifts.optJSONObject(i).optInt("gift_total"));
        }
        // type 1: every gift, with the user's key where claimed; type 2: the user's gifts, last claimed first.
        server.route("GameGiftbag/get_list", params -> {
            User user = server.store.user(params);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            synchronized (this) {
                Map<String, String> keys = keys(user);
                List<String> ids = new ArrayList<String>();
                if ("2".equals(params.get("type"))) {
                    ids.addAll(keys.keySet());
                    Collections.reverse(ids);
                } else {
                    for (int i = 0; i < gifts.length(); i++) {
                        ids.add(gifts.getJSONObject(i).getString("gift_id"));
                    }
                }
                for (String id : ids) {
                    rows.add(giftRow(find(gifts, "gift_id", id), keys.get(id)));
                }
            }
            return page(rows, params);
        });
        server.route("GameGiftbag/receive", params -> {
            User user = server.store.user(params);
            String id = AccountRoutes.value(params, "gift_id");
            if (find(gifts, "gift_id", id) == null) {
                throw new Fail("礼包不存在");
            }
            synchronized (this) {
                if (keys(user).containsKey(id)) {
                    throw new Fail("您已领取过该礼包");
                }
                if (giftsLeft.get(id) <= 0) {
                    throw new Fail("礼包已领完");
                }
                giftsLeft.put(id, giftsLeft.get(id) - 1);
                String key = newCode(12);
                keys(user).put(id, key);
                return key;
            }
        });
        server.route("GameGift/gift_list", params -> {
            server.store.user(params);
            return packs;
        });
        // The first request hands the user a new code (status 1); later ones answer the same code (status 2).
        server.route("GameGift/receive_gift", params -> {
            User user = server.store.user(params);
            JSONObject pack = find(packs, "id", AccountRoutes.value(params, "gift_id"));
            if (pack == null) {
                throw new Fail("礼包不存在");
            }
            synchronized (this) {
                String slot = user.id + "/" + pack.getString("id");
                int status = packCodes.containsKey(slot) ? 2 : 1;
                if (status == 1) {
                    packCodes.put(slot, newCode(10));
                }
                return new JSONObject().put("pack_name", pack.getString("pack_name"))
                        .put("novice", packCodes.get(slot)).put("receive_status", status);
            }
        });
        // Category "0" lists all news. Rows use the gift rows' keys: gift_id, gift_name, gift_start_time.
        server.route("game/news", params -> {
            String category = AccountRoutes.value(params, "category_id");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.getJSONObject(i);
                if ("0".equals(category) || item.getString("category_id").equals(category)) {
                    rows.add(new JSONObject().put("gift_id", item.getString("id"))
                            .put("gift_name", item.getString("title")).put("gift_start_time", item.getLong("time")));
                }
            }
            return page(rows, params);
        });
        server.route("game/new_row", params -> {
            JSONObject item = find(news, "id", AccountRoutes.value(params, "id"));
            if (item == null) {
                throw new Fail("新闻不存在");
            }
            return item.getString("content");
        });
    }

    /**
     * The key the user holds for the gift (for tests), or null.
     */
    public synchronized String giftKey(User user, String giftId) {
        return keys(user).get(giftId);
    }

    /**
     * The user's code of the pack (for tests), or null.
     */
    public synchronized String packCode(User user, String packId) {
        return packCodes.get(user.id + "/" + packId);
    }

    private Map<String, String> keys(User user) {
        if (!giftKeys.containsKey(user.id)) {
            giftKeys.put(user.id, new LinkedHashMap<String, String>());
        }
        return giftKeys.get(user.id);
    }

    private JSONObject giftRow(JSONObject gift, String key) throws Exception {
        return new JSONObject(gift.toString())
                .put("gift_total", giftsLeft.get(gift.getString("gift_id")))
                .put("gift_status", key == null ? 1 : 0)
                .put("gift_key", key == null ? "" : key);
    }

    private String newCode(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(KEY_LETTERS.charAt(random.nextInt(KEY_LETTERS.length())));
        }
        return code.toString();
    }

    private static JSONObject find(JSONArray rows, String idKey, String id) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(idKey).equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray page(List<JSONObject> rows, Map<String, String> params) {
        String page = AccountRoutes.value(params, "page");
        return new JSONArray(Store.page(rows, (page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page))) - 1, PAGE_SIZE));
    }
}
