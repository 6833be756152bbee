// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written from this project's callers;
// not the original library. The WeChat app cannot run here, so nothing is sent anywhere.
package com.tencent.mm.sdk.constants;

/** Command types carried by WeChat requests and responses. */
public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private ConstantsAPI() {
    }
}
