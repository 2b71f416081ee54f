/*
 * Saves a Weibo token's uid, token and expiry into the private sina_token preferences file.
 */
package obdetor.social;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in preferences.
 */
public class SinaAccessTokenKeeper {

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // commit writes synchronously; each call overwrites all three keys.
        context.getSharedPreferences("sina_token", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .commit();
    }
}
