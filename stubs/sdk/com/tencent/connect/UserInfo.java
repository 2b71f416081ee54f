/*
 * Answers from the account set on Tencent, not from QQ's server as in the SDK.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's user info: answers the profile of the account the token signed in.
 */
public class UserInfo {

    private QQToken qqToken;

    public UserInfo(Context context, QQToken qqToken) {
        this.qqToken = qqToken;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject account = Tencent.getAccount();
        try {
            if (account == null || !account.getString("openid").equals(qqToken.getOpenId())) {
                listener.onError(new UiError(100030, "token is not of a signed-in account"));
                return;
            }
            listener.onComplete(new JSONObject().put("nickname", account.getString("nickname"))
                    .put("figureurl_2", account.getString("figureurl_2")));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
