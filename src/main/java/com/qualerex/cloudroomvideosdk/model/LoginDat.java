package com.qualerex.cloudroomvideosdk.model;

/**
 * What a login sends: the display name, the private account and the server account and password.
 */
public class LoginDat {
    /**
     * Every field starts as an empty string, not null.
     */
    public String nickName = "";
    public String privAcnt = "";
    public String authAcnt = "";
    public String authPswd = "";
}
