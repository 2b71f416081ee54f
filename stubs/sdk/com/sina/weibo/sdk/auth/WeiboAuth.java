package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's authorization: there is no Weibo here. It signs in the one account
 * that setAccount gave (uid, name, head url); with none, authorizing is cancelled.
 */
public class WeiboAuth {

    private static String[] account;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }

    /**
     * The account Weibo would sign in; a null uid for none.
     */
    public static void setAccount(String uid, String name, String headUrl) {
        account = uid == null ? null : new String[]{uid, name, headUrl};
    }

    public static String[] getAccount() {
        return account;
    }

    public void anthorize(WeiboAuthListener listener) {
        if (account == null) {
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", account[0]);
        values.putString("access_token", "token-" + account[0]);
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }
}
