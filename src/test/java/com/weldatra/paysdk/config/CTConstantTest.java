/*
 * Checks that CTConstant builds endpoint URLs by appending paths to the set address, while the
 * agreement URL replaces sdk.php/ with a media.php query on the same host.
 */
package com.weldatra.paysdk.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CTConstantTest {

    @Test
    public void urlsAreBuiltFromTheAddressAndTheAgreementDropsSdkPhp() {
        CTConstant constant = CTConstant.getInstance();
        constant.setIpAddress("http://127.0.0.1:8080/sdk.php/");
        constant.initUrlInfo();

        assertEquals("http://127.0.0.1:8080/sdk.php/User/user_login", constant.getPlatformUserLoginUrl());
        assertEquals("http://127.0.0.1:8080/sdk.php/game/game_share", constant.getShareResult());
        assertEquals("http://127.0.0.1:8080/media.php?s=/Article/agreement.html", constant.getUserAgreementUrl());
    }
}
