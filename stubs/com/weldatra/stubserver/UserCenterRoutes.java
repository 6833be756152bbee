/*
 * Part of the platform server stand-in: the personal centre's changes to the user record, the FAQ
 * list of the data file and the feedback form.
 *
 * User/user_update_data (logged in) by the field "code":
 *   "nickname": stores the field "nickname" as the user's nickname.
 *   "pwd": checks "old_password" against the user's password, then stores "new_password"
 *          (6-15 letters, digits or "_").
 * Faq/faq_list: the questions of "type_id", 10 a page, page "index" from 0; each row is
 *   {"question", "answer"}.
 * Feedback/feedback_api (logged in): server_name, role_name, type, start_time, end_time, content,
 *   phone, qq and img (each image "data:image/jpg;base64,<data>|"), kept per user.
 */
package com.weldatra.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class UserCenterRoutes {

    private static final int PAGE_SIZE = 10;
    private static final String[] FEEDBACK_REQUIRED = {"server_name", "role_name", "type", "content", "qq"};

    /**
     * One submitted feedback form.
     */
    public static class Feedback {
        public String userId;
        public Map<String, String> fields;
        public final List<byte[]> images = new ArrayList<byte[]>();
    }

    private final List<Feedback> feedbacks = new ArrayList<Feedback>();

    UserCenterRoutes(final PlatformServer server) {
        server.route("User/user_update_data", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                User user = server.store.user(params);
                String code = AccountRoutes.value(params, "code");
                if ("nickname".equals(code)) {
                    String nickname = AccountRoutes.value(params, "nickname");
                    if (nickname.isEmpty()) {
                        throw new Fail("昵称不能为空");
                    }
                    user.nickname = nickname;
                } else if ("pwd".equals(code)) {
                    if (!user.password.equals(params.get("old_password"))) {
                        throw new Fail("原密码错误");
                    }
                    String password = AccountRoutes.value(params, "new_password");
                    if (!password.matches("^[a-zA-Z0-9_]{6,15}$")) {
                        throw new Fail("新密码须为6-15位字母、数字或下划线");
                    }
                    user.password = password;
                } else {
                    throw new Fail("不支持的修改类型");
                }
                return null;
            }
        });
        server.route("Faq/faq_list", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                String type = AccountRoutes.value(params, "type_id");
                JSONArray all = server.store.data.getJSONArray("faq");
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject question = all.getJSONObject(i);
                    if (type.equals(question.getString("type_id"))) {
                        rows.add(new JSONObject().put("question", question.getString("question"))
                                .put("answer", question.getString("answer")));
                    }
                }
                return new JSONArray(Store.page(rows, Integer.parseInt(AccountRoutes.value(params, "index")), PAGE_SIZE));
            }
        });
        server.route("Feedback/feedback_api", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                Feedback feedback = new Feedback();
                feedback.userId = server.store.user(params).id;
                for (String field : FEEDBACK_REQUIRED) {
                    if (AccountRoutes.value(params, field).isEmpty()) {
                        throw new Fail("请完整填写反馈信息");
                    }
                }
                feedback.fields = params;
                for (String image : AccountRoutes.value(params, "img").split("\\|")) {
                    if (!image.isEmpty()) {
                        feedback.images.add(Base64.getDecoder().decode(image.substring(image.indexOf("base64,") + 7)));
                    }
                }
                synchronized (feedbacks) {
                    feedbacks.add(feedback);
                }
                return null;
            }
        });
    }

    /**
     * The feedback forms received so far (for tests).
     */
    public List<Feedback> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<Feedback>(feedbacks);
        }
    }
}
