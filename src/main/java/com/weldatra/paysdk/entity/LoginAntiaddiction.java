/*
 * Parses the login block of the anti-addiction reply into ints, and isLoginRefused turns mes_type
 * into a yes-or-no decision.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

/**
 * The login part of the anti-addiction rules: whether they apply (is_open), the user's real-name
 * state and age, the play time left in seconds (-1: no limit) and why the login is refused now
 * (mes_type 9: today's play time is used up, 3: a forbidden hour, 0: allowed).
 */
public class LoginAntiaddiction {

    private int is_open;
    private int is_real;
    private int age;
    private int register_type;
    private int surplus_time;
    private int mes_type;
    private int is_bind_phone;

    public static LoginAntiaddiction parse(JSONObject data) {
        LoginAntiaddiction login = new LoginAntiaddiction();
        // Keys other than surplus_time default to 0 when missing, so a bare block reads as is_open
        // 0 and mes_type 0 (allowed).
        login.is_open = data.optInt("is_open");
        login.is_real = data.optInt("is_real");
        login.age = data.optInt("age");
        login.register_type = data.optInt("register_type");
        // Defaults to -1, so a reply without surplus_time reads as no limit rather than 0 seconds
        // left.
        login.surplus_time = data.optInt("surplus_time", -1);
        login.mes_type = data.optInt("mes_type");
        login.is_bind_phone = data.optInt("is_bind_phone");
        return login;
    }

    public int getIs_open() {
        return is_open;
    }

    public int getIs_real() {
        return is_real;
    }

    /**
     * Only is_real, age and is_bind_phone have setters; the other fields change only through
     * parse.
     */
    public void setIs_real(int is_real) {
        this.is_real = is_real;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRegister_type() {
        return register_type;
    }

    public int getSurplus_time() {
        return surplus_time;
    }

    public int getMes_type() {
        return mes_type;
    }

    /**
     * The login is not allowed now: today's play time is used up or it is a forbidden hour.
     */
    public boolean isLoginRefused() {
        // Any other mes_type, a missing one (0) included, lets the login go on. For example, 3
        // returns true and 5 returns false.
        return mes_type == 9 || mes_type == 3;
    }

    public int getIs_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(int is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }
}
