package com.sina.weibo.sdk.net;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's request runner: answers users/show for the account WeiboAuth
 * signed in, with its token; anything else is an error.
 */
public class AsyncWeiboRunner {

    public static void request(String url, Bundle params, String httpMethod, RequestListener listener) {
        String[] account = WeiboAuth.getAccount();
        if (!url.endsWith("users/show.json") || account == null || !account[0].equals(params.getString("uid"))
                || !("token-" + account[0]).equals(params.getString("access_token"))) {
            listener.onWeiboException(new WeiboException("invalid request " + url));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("id", Long.parseLong(account[0])).put("name", account[1])
                    .put("profile_image_url", account[2]).toString());
        } catch (JSONException e) {
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
