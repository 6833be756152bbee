// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written from this project's callers;
// not the original library. The WeChat app cannot run here, so nothing is sent anywhere.
package com.tencent.mm.sdk.modelbase;

/** A response coming back from WeChat. */
public abstract class BaseResp {

    /** Result codes for errCode. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** One of the ConstantsAPI command types. */
    public abstract int getType();
}
