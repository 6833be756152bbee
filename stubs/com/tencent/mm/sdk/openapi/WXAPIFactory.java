// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written from this project's callers;
// not the original library. The WeChat app cannot run here, so nothing is sent anywhere.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates IWXAPI objects. Without a WeChat app, the api only records what is sent and turns
 * Intent extras into responses.
 *
 * <p>sendReq(req) appends req to a process-wide list, read with {@link #sentRequests()} and
 * emptied with {@link #clearSentRequests()}.
 *
 * <p>handleIntent(intent, handler) reads these extras (names of this stand-in):
 * <ul>
 * <li>EXTRA_COMMAND_TYPE int: 1 = login (SendAuth.Resp), 2 = share (SendMessageToWX.Resp).
 * Missing or any other value: nothing is called and false is returned.</li>
 * <li>EXTRA_ERR_CODE int (default 0 = ERR_OK)</li>
 * <li>EXTRA_AUTH_CODE String: the login code (SendAuth.Resp.code)</li>
 * </ul>
 */
public final class WXAPIFactory {

    public static final String EXTRA_COMMAND_TYPE = "wx_command_type";
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_AUTH_CODE = "wx_auth_code";

    private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

    private WXAPIFactory() {
    }

    /**
     * Ignores all three arguments, unlike the WeChat SDK, which keeps the app id for registering
     * and sending.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalApi();
    }

    /** The requests given to sendReq, oldest first (a copy). */
    public static List<BaseReq> sentRequests() {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<BaseReq>(SENT));
        }
    }

    public static void clearSentRequests() {
        synchronized (SENT) {
            SENT.clear();
        }
    }

    private static final class LocalApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            // Always true and registers nothing, whereas the WeChat SDK returns false when
            // registration fails, as when WeChat is not installed.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null) {
                return false;
            }
            synchronized (SENT) {
                SENT.add(req);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                return false;
            }
            BaseResp resp;
            // Only responses are built here, so handler.onReq is never called, unlike the WeChat
            // SDK, which passes requests coming from WeChat to onReq.
            switch (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
