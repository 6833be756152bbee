/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app), which no registry serves; billing can't be
 * had here. payV2 answers resultStatus "6001" (the user left the payment) unless a test's own call
 * to setNextResult set the next answer. Before it answers "9000" (paid) it tells the platform
 * server, as Alipay's asynchronous notification does: it posts out_trade_no, total_amount and
 * trade_status TRADE_SUCCESS to the notify_url the order string carries.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResult;

    /**
     * The activity is ignored here, whereas Alipay's PayTask uses it to open its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests: the resultStatus of the next payV2, e.g. "9000" paid.
     */
    public static synchronized void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    private static synchronized String takeResult() {
        String result = nextResult == null ? "6001" : nextResult;
        nextResult = null;
        return result;
    }

    /**
     * Pays the order string ("key=value&..." with URL-encoded values); runs off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("payV2 must not run on the main thread");
        }
        // showLoading is never read and nothing is shown, whereas Alipay displays its own payment
        // UI.
        String status = takeResult();
        if ("9000".equals(status) && !notifyPaid(orderInfo)) {
            status = "4000";
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        // result is always empty here, whereas Alipay fills it with its payment response on
        // success.
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    private static boolean notifyPaid(String orderInfo) {
        try {
            Map<String, String> order = new HashMap<String, String>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String form = "trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(order.get("total_amount"), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            boolean ok = connection.getResponseCode() == 200;
            connection.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}
