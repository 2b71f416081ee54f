/*
 * Saves a QQ token's openid, token and expiry in seconds into the private tencent_token
 * preferences file.
 */
package obdetor.social;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

/**
 * Keeps the QQ token in preferences.
 */
public class TencentAccessTokenKeeper {

    public static void writeAccessToken(Context context, QQToken token) {
        // commit writes before returning; a later call replaces all three values.
        context.getSharedPreferences("tencent_token", Context.MODE_PRIVATE).edit()
                .putString("openid", token.getOpenId())
                .putString("access_token", token.getAccessToken())
                .putLong("expires_time", token.getExpireTimeInSecond())
                .commit();
    }
}
