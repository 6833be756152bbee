// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), written from this project's callers;
// not the original library. The WeChat app cannot run here, so nothing is sent anywhere.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {

    public String transaction;

    /** One of the ConstantsAPI command types. */
    public abstract int getType();
}
