/*
 * Sends the ID number and real name to the certificate URL and relays each reply to the caller's
 * Handler. post wraps that Handler in one on the main looper, so a success can start a chained
 * NewAntiaddicationProcess on the caller's own Handler.
 */
package com.weldatra.paysdk.http.process;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Certifies the logged-in user's real name: 88 with the ID number, 89 with the error. After 88
 * the same Handler also gets the user's new anti-addiction rules (118, or 119 on failure).
 */
public class CertificateProcess extends BaseProcess {

    public void setIdcard(String idcard) {
        put("idcard", idcard);
    }

    public void setRealName(String realName) {
        put("real_name", realName);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getCertificate();
    }

    @Override
    protected int successCode() {
        return 88;
    }

    @Override
    protected int failCode() {
        return 89;
    }

    @Override
    protected Object parse(Object data) {
        // String.valueOf turns any reply value into text, and a null into the string "null".
        return String.valueOf(data);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void post(final Handler handler) {
        super.post(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Rebuilds the message on the caller's Handler and dispatches it at once, so the
                // caller sees 88 or 89 before the chained request starts.
                handler.dispatchMessage(handler.obtainMessage(msg.what, msg.obj));
                // Only the success code starts the chain; on 89 the caller gets the error alone.
                if (msg.what == 88) {
                    new NewAntiaddicationProcess().post(handler);
                }
            }
        });
    }
}
