/*
 * Fetches the anti-addiction rules with no fields set here. CertificateProcess also posts it after
 * a successful real-name check, so 118 and 119 can arrive on that caller's Handler too.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * The logged-in user's anti-addiction rules: 118 with NewAntiaddicationEntity, 119 with the error.
 */
public class NewAntiaddicationProcess extends BaseProcess {

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getNewAntiaddication();
    }

    @Override
    protected int successCode() {
        return 118;
    }

    @Override
    protected int failCode() {
        return 119;
    }

    @Override
    protected Object parse(Object data) {
        // The reply must be a JSON object, or the cast throws.
        return NewAntiaddicationEntity.parse((JSONObject) data);
    }
}
