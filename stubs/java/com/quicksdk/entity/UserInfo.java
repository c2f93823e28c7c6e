/* Stand-in for QuickSDK's account entity (sign-in service, not rebuilt): only what SDKManager reads. */
package com.quicksdk.entity;

public class UserInfo {
    private final String uid;
    private final String token;
    private final String extra;

    public UserInfo(String uid, String token, String extra) {
        this.uid = uid;
        this.token = token;
        this.extra = extra;
    }

    public String getUID() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }
}
