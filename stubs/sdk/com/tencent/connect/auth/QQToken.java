/*
 * Holds the openid and token; setAccessToken turns expiresIn seconds into an expiry in epoch
 * seconds.
 */
package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK's token: the openid, the access token and when it expires.
 */
public class QQToken {

    private String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInSecond;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTimeInSecond = System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
    }

    public long getExpireTimeInSecond() {
        return expireTimeInSecond;
    }
}
