/*
 * Subclasses supply the URL and the two message codes, and add their own fields with put(). post()
 * copies the common fields and then params into one ordered map, so a subclass field with the same
 * key replaces the common one. Network and JSON work run off the main thread, and only the reply
 * string crosses back. answer(), and with it parse(), then runs on the main looper.
 */
package com.weldatra.paysdk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.utils.CTLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the platform server. post() sends the fields, with the game and the user, as a
 * form to getUrl() on a background thread, and answers the caller's Handler on the main looper:
 * successCode() with parse(data) when the reply's code is 200, else failCode() with the reply's
 * msg (or a network error text). The reply is {"code":200,"msg":"...","data":...}.
 */
public abstract class BaseProcess {

    private static final String TAG = "BaseProcess";
    public static final String NETWORK_ERROR = "网络异常，请稍后再试";

    /**
     * Ordered, so the form lists fields in put() order. A key put twice keeps its first place but
     * takes the last value.
     */
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    protected abstract String getUrl();

    protected abstract int successCode();

    protected abstract int failCode();

    /**
     * What the success message carries, made from the reply's "data" (null when it has none).
     */
    protected Object parse(Object data) throws Exception {
        // The default passes the JSON value through unchanged: a JSONObject, a JSONArray or a
        // plain value. An exception thrown by an override turns into failCode with the network
        // error text.
        return data;
    }

    protected void put(String key, Object value) {
        // Null becomes "" and anything else its String.valueOf, so put("page", 2) sends "2".
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    public void post(final Handler handler) {
        final String url = getUrl();
        // A fresh map built on the calling thread, so the background thread uses the common values
        // and params as they were at post() time.
        final Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        fields.put("channel_id", ChannelAndGameInfo.getInstance().getChannelId());
        fields.put("user_id", PersonalCenterModel.getInstance().getUserId());
        fields.put("token", PersonalCenterModel.getInstance().channelAndGame.getToken());
        // params go in last, so a subclass key such as "user_id" overrides the common value.
        fields.putAll(params);
        // Each call starts its own thread, and the given Handler always gets exactly one answer,
        // success or failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = request(url, fields);
                } catch (Exception e) {
                    CTLog.e(TAG, url + ": " + e);
                }
                final String reply = body;
                // Returns to the main looper before the reply is turned into a Message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // dispatchMessage runs the handler's handling at once on the main thread
                        // instead of queueing the Message on the handler's own looper.
                        handler.dispatchMessage(answer(handler, reply));
                    }
                });
            }
        }).start();
    }

    /**
     * Maps the raw reply text to a success or failure Message; the Message's object is what the
     * handler receives.
     */
    private Message answer(Handler handler, String body) {
        if (body == null) {
            return handler.obtainMessage(failCode(), NETWORK_ERROR);
        }
        try {
            JSONObject reply = new JSONObject(body);
            // Any code other than 200, a missing code (0) included, fails with the server's msg,
            // which may be "".
            if (reply.optInt("code") != 200) {
                return handler.obtainMessage(failCode(), reply.optString("msg"));
            }
            // A null or missing data hands parse() null. For {"code":200,"data":{"id":1}}, parse()
            // gets that JSONObject.
            return handler.obtainMessage(successCode(), parse(reply.isNull("data") ? null : reply.get("data")));
        } catch (Exception e) {
            // Malformed JSON and a parse() exception both end as failCode with the network error
            // text.
            CTLog.e(TAG, getUrl() + " bad reply: " + e);
            return handler.obtainMessage(failCode(), NETWORK_ERROR);
        }
    }

    /**
     * Blocking POST of the fields as a URL-encoded form. It returns the body text for any status
     * and throws on a network failure.
     */
    private static String request(String url, Map<String, String> fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Pairs are joined as key=value with '&', both sides URL-encoded in UTF-8, so "a b"
            // becomes "a+b".
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 15 s per read; exceeding either throws, which ends as the
            // network error.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // From 400 up the error body is read instead, so a server error with a JSON body still
            // reaches answer(). For example, 500 with {"code":500,"msg":"x"} fails with "x".
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and the loop stops on anything not above
            // 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            return new String(data.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on both success and failure, so the connection is always released.
            connection.disconnect();
        }
    }
}
