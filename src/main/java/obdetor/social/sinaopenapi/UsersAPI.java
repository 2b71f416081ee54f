/*
 * Calls Weibo's users/show endpoint with the stored token; the JSON reply goes to the listener,
 * and User.parse can read it.
 */
package obdetor.social.sinaopenapi;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Weibo's users API.
 */
public class UsersAPI {

    private static final String URL_SHOW = "https://api.weibo.com/2/users/show.json";

    private Oauth2AccessToken accessToken;

    public UsersAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The profile of the user uid.
     */
    public void show(long uid, RequestListener listener) {
        Bundle params = new Bundle();
        // Both values go as strings; the long uid becomes its decimal text, so 123 is sent as
        // "123".
        params.putString("uid", uid + "");
        params.putString("access_token", accessToken.getToken());
        AsyncWeiboRunner.request(URL_SHOW, params, "GET", listener);
    }
}
