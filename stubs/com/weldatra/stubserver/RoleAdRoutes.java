/*
 * Part of the platform server stand-in: the games' role reports (one record per user, server and
 * role, replaced by a later report) and the ad library's reports of shown and clicked ads.
 */
package com.weldatra.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleAdRoutes {

    /** The roles reported, each with the user_id of its player. */
    public final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
    /** The ad reports: user_id (empty before a login), ad_id, type ("0" shown, "1" clicked). */
    public final List<Map<String, String>> adReports = new ArrayList<Map<String, String>>();

    RoleAdRoutes(final PlatformServer server) {
        server.route("game/game_server_info", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                User user = server.store.user(params);
                if (AccountRoutes.value(params, "server_id").isEmpty() || AccountRoutes.value(params, "role_id").isEmpty()) {
                    throw new Fail("区服ID和角色ID不能为空");
                }
                Map<String, String> role = new HashMap<String, String>();
                role.put("user_id", user.id);
                for (String key : new String[]{"server_id", "server_name", "role_id", "role_name", "role_level",
                        "sort", "head_img", "extend", "time"}) {
                    role.put(key, params.containsKey(key) ? params.get(key) : "");
                }
                synchronized (roles) {
                    for (int i = roles.size() - 1; i >= 0; i--) {
                        Map<String, String> old = roles.get(i);
                        if (old.get("user_id").equals(user.id) && old.get("server_id").equals(role.get("server_id"))
                                && old.get("role_id").equals(role.get("role_id"))) {
                            roles.remove(i);
                        }
                    }
                    roles.add(role);
                }
                return null;
            }
        });
        server.route("user/ad_info", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                if (AccountRoutes.value(params, "ad_id").isEmpty()) {
                    throw new Fail("广告位ID不能为空");
                }
                if (!"0".equals(params.get("type")) && !"1".equals(params.get("type"))) {
                    throw new Fail("广告上报类型错误");
                }
                Map<String, String> report = new HashMap<String, String>();
                report.put("user_id", params.containsKey("user_id") ? params.get("user_id") : "");
                report.put("ad_id", params.get("ad_id"));
                report.put("type", params.get("type"));
                synchronized (adReports) {
                    adReports.add(report);
                }
                return null;
            }
        });
    }
}
