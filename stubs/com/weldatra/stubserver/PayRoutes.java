/*
 * Part of the platform server stand-in: the pay types offered (the data file's "pay_types"),
 * Alipay and WeChat H5 orders with their pay page, the payment status of an order and the user's
 * deposit record. An order stays unpaid until a test's own call marks it paid: markPaid(orderNo),
 * or the Alipay stand-in's notice when a test set its next result to paid. A paid platform-coin
 * top-up (pay_type "0") adds its price in coins (1 yuan = 1 coin) to the user, or to the user its
 * "account" names, and appears in the payer's deposit record; a payment for the game's goods
 * (pay_type "1", extend: the game's order id) adds no coins but counts in the user's payments of
 * this month (the minors' pay limit).
 */
package com.weldatra.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayRoutes {

    public static final String TOP_UP = "0";
    public static final String ALIPAY = "zfb";
    public static final String WECHAT = "wx";
    private static final int PAGE_SIZE = 10;

    /**
     * One order: way ALIPAY or WECHAT, payType TOP_UP or the game's goods.
     */
    public static class Order {
        public String orderNo;
        public User user;
        // the user a top-up goes to
        public User to;
        public String way;
        public String payType;
        public String goodsName;
        public String goodsDesc;
        // the game's order id of a goods order
        public String cpOrderId = "";
        public double price;
        public long paidAt;
    }

    private final PlatformServer server;
    private final List<Order> orders = new ArrayList<Order>();
    private int nextOrder = 1;

    PayRoutes(final PlatformServer server) {
        this.server = server;
        server.route("user/get_pay_server", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                return server.store.data.getJSONObject("pay_types");
            }
        });
        server.route("Pay/alipay_pay", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                Order order = create(server.store.user(params), ALIPAY, params);
                // A real Alipay app-pay order string carries app_id, method, charset, timestamp,
                // version and the order fields inside biz_content, and it is signed (sign,
                // sign_type). The client hands it to the Alipay SDK as it stands. The string built
                // here is a plain unsigned query string that puts out_trade_no, total_amount,
                // subject, body and notify_url at the top level.
                String orderInfo = "out_trade_no=" + order.orderNo
                        + "&total_amount=" + amount(order)
                        + "&subject=" + URLEncoder.encode(order.goodsName, "UTF-8")
                        + "&body=" + URLEncoder.encode(order.goodsDesc, "UTF-8")
                        + "&notify_url=" + URLEncoder.encode(server.base() + "/alipay_notify", "UTF-8");
                return new JSONObject().put("order_no", order.orderNo).put("order_info", orderInfo);
            }
        });
        server.route("WapPay/weixin_pay", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                Order order = create(server.store.user(params), WECHAT, params);
                return new JSONObject().put("order_no", order.orderNo)
                        .put("pay_url", server.base() + "/wap_pay?order=" + order.orderNo)
                        .put("amount", amount(order));
            }
        });
        server.route("WapPay/get_orderno_restart", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                Order order = find(AccountRoutes.value(params, "order_no"));
                if (order == null || order.user != server.store.user(params)) {
                    throw new Fail("订单不存在");
                }
                return new JSONObject().put("order_no", order.orderNo).put("status", order.paidAt > 0 ? 1 : 0);
            }
        });
        server.route("User/user_deposit_record", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                return depositRecord(server.store.user(params), Integer.parseInt(AccountRoutes.value(params, "index")));
            }
        });
        server.page("/wap_pay", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                Order order = find(AccountRoutes.value(params, "order"));
                if (order == null) {
                    throw new Fail("订单不存在");
                }
                return "<html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body><h1>微信支付</h1>"
                        + "<p>订单号：" + order.orderNo + "</p><p>金额：￥" + amount(order) + "</p>"
                        + "<p>请在微信中完成支付，然后返回点击“支付完成”。</p></body></html>";
            }
        });
        server.page("/alipay_notify", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                Order order = find(AccountRoutes.value(params, "out_trade_no"));
                if (order == null || !ALIPAY.equals(order.way) || !"TRADE_SUCCESS".equals(params.get("trade_status"))
                        || !amount(order).equals(params.get("total_amount"))) {
                    throw new Fail("通知无效");
                }
                markPaid(order.orderNo);
                return "success";
            }
        });
    }

    private Order create(User user, String way, Map<String, String> params) throws Exception {
        if (server.store.data.getJSONObject("pay_types").optInt(way) != 1) {
            throw new Fail("暂不支持该支付方式");
        }
        double price;
        try {
            price = Double.parseDouble(AccountRoutes.value(params, "goods_price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (!(price > 0)) {
            throw new Fail("支付金额不正确");
        }
        String account = AccountRoutes.value(params, "account");
        User to = TOP_UP.equals(AccountRoutes.value(params, "pay_type")) && !account.isEmpty()
                ? server.store.byAccount(account) : user;
        if (to == null) {
            throw new Fail("账号不存在");
        }
        Order order = create(user, way, AccountRoutes.value(params, "pay_type"), AccountRoutes.value(params, "goods_name"),
                AccountRoutes.value(params, "goods_desc"), price);
        order.to = to;
        if (!TOP_UP.equals(order.payType)) {
            order.cpOrderId = AccountRoutes.value(params, "extend");
            server.log("order " + order.orderNo + " is the game's order " + order.cpOrderId);
        }
        return order;
    }

    /**
     * A new unpaid order of the user.
     */
    public synchronized Order create(User user, String way, String payType, String goodsName, String goodsDesc,
                                     double price) {
        Order order = new Order();
        order.orderNo = String.format(Locale.ROOT, "SDK%d%04d", System.currentTimeMillis(), nextOrder++);
        order.user = user;
        order.to = user;
        order.way = way;
        order.payType = payType;
        order.goodsName = goodsName;
        order.goodsDesc = goodsDesc;
        order.price = price;
        orders.add(order);
        server.log("order " + order.orderNo + " of " + user.account + ": " + way + " " + amount(order));
        return order;
    }

    /**
     * Marks the order paid (once); a top-up adds its coins to the user, the game's goods count in
     * the user's payments of this month.
     */
    public synchronized void markPaid(String orderNo) {
        Order order = find(orderNo);
        if (order == null || order.paidAt > 0) {
            return;
        }
        order.paidAt = System.currentTimeMillis() / 1000;
        if (TOP_UP.equals(order.payType)) {
            order.to.coins += order.price;
        } else {
            order.user.paidThisMonth += order.price;
        }
        server.log("order " + orderNo + " paid");
    }

    private synchronized Order find(String orderNo) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The user's paid top-ups, newest first: page index (from 1) and the count in all.
     */
    private synchronized JSONObject depositRecord(User user, int index) throws Exception {
        List<Order> paid = new ArrayList<Order>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.user == user && order.paidAt > 0 && TOP_UP.equals(order.payType)) {
                paid.add(order);
            }
        }
        JSONArray list = new JSONArray();
        for (Order order : Store.page(paid, index - 1, PAGE_SIZE)) {
            list.put(new JSONObject().put("order_no", order.orderNo).put("amount", amount(order))
                    .put("pay_way", ALIPAY.equals(order.way) ? "支付宝" : "微信").put("pay_time", order.paidAt));
        }
        return new JSONObject().put("list", list).put("total", paid.size());
    }

    private static String amount(Order order) {
        return String.format(Locale.ROOT, "%.2f", order.price);
    }
}
