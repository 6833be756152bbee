/*
 * Part of the platform server stand-in: WeChat login (a WeChat code names the WeChat user it was
 * issued for, as "<wechat user>" or "<wechat user>-<anything>"; each code works once) and the
 * record of shares.
 */
package com.weldatra.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeChatRoutes {

    /**
     * One share a user reported.
     */
    public static class Share {
        public String userId;
        public String source;
        public String type;
        public String activityId;
        public String activityName;
    }

    public final List<Share> shares = new ArrayList<Share>();
    private final Map<String, User> usersByOpenid = new HashMap<String, User>();
    private final Set<String> usedCodes = new HashSet<String>();

    WeChatRoutes(final PlatformServer server) {
        server.route("user/oauth_login", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                String code = AccountRoutes.value(params, "code");
                synchronized (WeChatRoutes.this) {
                    if (code.isEmpty() || !usedCodes.add(code)) {
                        throw new Fail("微信授权无效，请重新授权");
                    }
                    String weChatUser = code.split("-")[0];
                    String openid = "openid_" + weChatUser;
                    User user = usersByOpenid.get(openid);
                    if (user == null) {
                        user = server.store.addGenerated("wx", User.WECHAT);
                        usersByOpenid.put(openid, user);
                    }
                    return AccountRoutes.userJson(server.store.login(user), true)
                            .put("third_party", "wx")
                            .put("openid", openid)
                            .put("unionid", "unionid_" + weChatUser);
                }
            }
        });
        server.route("game/game_share", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                Share share = new Share();
                share.userId = server.store.user(params).id;
                share.source = AccountRoutes.value(params, "source");
                share.type = AccountRoutes.value(params, "type");
                share.activityId = AccountRoutes.value(params, "act_id");
                share.activityName = AccountRoutes.value(params, "act_name");
                synchronized (shares) {
                    shares.add(share);
                    int count = 0;
                    for (Share each : shares) {
                        if (each.userId.equals(share.userId)) {
                            count++;
                        }
                    }
                    return count;
                }
            }
        });
    }
}
