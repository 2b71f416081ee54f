/*
 * Runs Weibo login in two stages that fill one shared result map. onStart builds the SDK auth
 * objects from the config's app id, redirect URL and scope, registers with Weibo, and authorizes
 * through the installed client when present or the web flow otherwise. A valid token is saved and
 * its uid stored as the openid, then LoadUserinfo fetches the profile and adds nickname and avatar
 * URL before onSuccess. Reported failures at either stage use ErrorCode_WeiBoException, and
 * cancellation goes to onCancel.
 */
package obdetor.social.Login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import obdetor.social.LogUtil;
import obdetor.social.PLatFormInf;
import obdetor.social.SinaAccessTokenKeeper;
import obdetor.social.TSConstans;
import obdetor.social.sinaopenapi.UsersAPI;
import obdetor.social.sinaopenapi.models.User;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 新浪微薄第三方登录
 */
public class SinaLogin implements LoginInterface {
    /**
     * 新浪微博 SDK 提供的类，用以获取授权，获取后的 Token 可以直接查看用户信息
     */
    private WeiboAuth mWeiboAuth;

    /**
     * SSO 授权处理
     */
    public SsoHandler mSsoHandler;
    private LoginCallback loginCallback;
    /**
     * Holds the openid from authorization, then nickname and avatar URL from the profile request;
     * the same map object goes to onSuccess.
     */
    public Map<String, String> data;

    public SinaLogin(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        data = new HashMap<>();
    }

    @Override
    public void onStart(Activity context, PLatFormInf pLatFormInf) {
        // The config's redirect_url and scope fields are read directly, while the app id comes
        // through getAppid.
        mWeiboAuth = new WeiboAuth(context,
                pLatFormInf.getAppid(), pLatFormInf.redirect_url, pLatFormInf.scope);
        mSsoHandler = new SsoHandler(context, mWeiboAuth);
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, pLatFormInf.getAppid());
        // 注册到新浪
        mWeiboShareAPI.registerApp();
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Log.i("osme", "okokok");
            mWeiboAuth.anthorize(new AuthListener(context));
        } else {
            // 可以用，作用跟上边是一样，但是它优先集成客户端授权
            mSsoHandler.authorize(new AuthListener(context));
        }
    }

    /**
     * 登录成功的回调
     */
    public void onSuccess(Map<String, String> maps) {
        // Unlike QQLogin, these forwarders have no null check, so this class needs a non-null
        // callback.
        loginCallback.onSuccess(maps);
    }


    /**
     * 登录失败的回调
     */
    public void onError(int errorCode, String error) {
        loginCallback.onError(errorCode, error);
    }

    /**
     * 获取用户信息
     */
    public void LoadUserinfo(final Oauth2AccessToken mAccessToken) {
        UsersAPI mUsersAPI = new UsersAPI(mAccessToken);
        // Parses the uid string as a long before any request is made; a uid that is not a decimal
        // number throws NumberFormatException here instead of reaching onError.
        long uid = Long.parseLong(mAccessToken.getUid());
        mUsersAPI.show(uid, new RequestListener() {
            @Override
            public void onComplete(String response) {
                // An empty response is reported as ErrorCode_WeiBoException too.
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.loginfo("sina", response);
                    Log.i("osme", "LoadUserinfo");
                    // A null result from User.parse ends in the same error as an empty response.
                    User user = User.parse(response);
                    Log.i("osme", "LoadUserinfo" + (null != user ? user.name : ""));
                    if (null != user) {
                        data.put(TSConstans.INF_NICK, user.name);
                        data.put(TSConstans.INF_HEAD_URL, user.profile_image_url);
                        onSuccess(data);
                    } else {
                        onError(TSConstans.ErrorCode_WeiBoException, "没有获取到用户信息");
                    }
                } else {
                    onError(TSConstans.ErrorCode_WeiBoException, "没有获取到用户信息");
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                Log.i("osme", "LoadUserinfo  WeiboException" + e.getMessage());
                onError(TSConstans.ErrorCode_WeiBoException, "没有获取到用户信息");
            }
        });
    }

    class AuthListener implements WeiboAuthListener {
        private Activity activity;

        AuthListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Bundle values) {
            // the bundle carries the access token, so it is not logged
            Log.i("osme", ":values");
            // 从 Bundle 中解析 Token
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A token that fails isSessionValid, or a null Activity, skips saving and the profile
            // request and goes to the error branch below.
            if (mAccessToken.isSessionValid() && (activity != null)) {
                // 保存 Token
                SinaAccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                // String concatenation stores a null uid as the text "null"; it is written before
                // LoadUserinfo so data already holds the openid when the profile arrives.
                data.put(TSConstans.INF_OPENID, "" + mAccessToken.getUid());
                LoadUserinfo(mAccessToken);
            } else {
                // 授权失败时，把返回的 code 附加到错误信息中
                String code = values.getString("code");
                String message = "失败";
                // With a code of abc the message becomes the failure text, a newline and "Obtained
                // the code: abc"; with no code only the failure text is sent.
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                onError(TSConstans.ErrorCode_WeiBoException, "" + message);
            }
        }

        @Override
        public void onCancel() {
            // Only the cancel path in this class checks for a null callback.
            if (null != loginCallback) {
                loginCallback.onCancel();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            LogUtil.loginfo("sina", e.getMessage());
            // The SDK's message is passed through; every failure reported by this class uses
            // ErrorCode_WeiBoException.
            onError(TSConstans.ErrorCode_WeiBoException, "" + e.getMessage());
        }
    }
}
