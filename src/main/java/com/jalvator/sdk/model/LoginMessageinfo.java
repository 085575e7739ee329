/*
 * Immutable login result handed to the game; on failure uid and token are null and msg holds the
 * server's message.
 */
package com.jalvator.sdk.model;

public class LoginMessageinfo {

    private final String result;
    private final String msg;
    private final String uid;
    private final String token;

    public LoginMessageinfo(String result, String msg, String uid, String token) {
        this.result = result;
        this.msg = msg;
        this.uid = uid;
        this.token = token;
    }

    //"success" 或 "fail"
    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
