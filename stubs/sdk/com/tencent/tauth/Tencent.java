/*
 * Each instance owns one token that login fills from the static account, which UserInfo then
 * matches by openid.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK: there is no QQ app here. It signs in the one account that setAccount
 * gave (openid, nickname, figureurl_2, gender); with none, a login is cancelled.
 */
public class Tencent {

    private static JSONObject account;

    private QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    /**
     * The account the QQ app would sign in; null for none.
     */
    public static void setAccount(String openid, String nickname, String headUrl, String gender) {
        try {
            account = openid == null ? null : new JSONObject().put("openid", openid).put("nickname", nickname)
                    .put("figureurl_2", headUrl).put("gender", gender);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject getAccount() {
        return account;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public boolean isSessionValid() {
        return qqToken.getAccessToken() != null && qqToken.getExpireTimeInSecond() * 1000 > System.currentTimeMillis();
    }

    public void logout(Context context) {
        qqToken.setAccessToken(null, "0");
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (account == null) {
            listener.onCancel();
            return;
        }
        try {
            String openid = account.getString("openid");
            String expiresIn = "7776000";
            qqToken.setOpenId(openid);
            // The token is built from the openid here, whereas the SDK receives it from QQ.
            qqToken.setAccessToken("token-" + openid, expiresIn);
            listener.onComplete(new JSONObject().put("openid", openid).put("access_token", qqToken.getAccessToken())
                    .put("expires_in", expiresIn).put("gender", account.getString("gender")));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }

    /**
     * Frees nothing in this stub, unlike the SDK.
     */
    public void releaseResource() {
    }
}
