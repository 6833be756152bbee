/*
 * Part of the platform server stand-in: a refused request, answered with its message.
 */
package com.weldatra.stubserver;

public class Fail extends Exception {

    public final int code;

    public Fail(String message) {
        this(0, message);
    }

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }
}
