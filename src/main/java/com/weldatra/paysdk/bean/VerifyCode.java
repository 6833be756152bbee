/*
 * An immutable pair of phone number and expiry in seconds, set in the constructor and read only
 * through toString, e.g. a 60-second code prints expire=60s.
 */
package com.weldatra.paysdk.bean;

/**
 * A sent SMS code: the phone it went to and how long it stays valid.
 */
public class VerifyCode {

    private final String phone;
    private final int expireSeconds;

    public VerifyCode(String phone, int expireSeconds) {
        this.phone = phone;
        this.expireSeconds = expireSeconds;
    }

    @Override
    public String toString() {
        return "VerifyCode{phone=" + phone + ", expire=" + expireSeconds + "s}";
    }
}
