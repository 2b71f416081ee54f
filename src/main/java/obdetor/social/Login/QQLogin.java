/*
 * Runs QQ login through the Tencent SDK in two stages that fill one shared result map. onStart
 * creates the Tencent instance from the config's app id, logs out any valid session and starts a
 * login. On completion the listener stores openid, expiry, token and optional gender, saves the
 * token and calls LoadUserinfo, which adds nickname and avatar URL and hands the whole map to
 * onSuccess. SDK errors reach onError with the SDK's code or ErrorCode_QQException, while
 * cancellations, a failed instance creation and unparseable login responses end in onCancel.
 */
package obdetor.social.Login;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import obdetor.social.PLatFormInf;
import obdetor.social.TSConstans;
import obdetor.social.TencentAccessTokenKeeper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Qq第三方登录
 */
public class QQLogin implements LoginInterface {
    private Activity context;
    private PLatFormInf pLatFormInf;
    private LoginCallback loginCallback;
    /**
     * Filled by the login response first and the user-info response second; the same map object is
     * passed to onSuccess.
     */
    public Map<String, String> data;
    private Tencent mTencent;

    public QQLogin(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        data = new HashMap<>();
    }

    @Override
    public void onStart(Activity mcontext, PLatFormInf pLatFormInf) {
        this.pLatFormInf = pLatFormInf;
        this.context = mcontext;
        // If the SDK throws here the caller sees onCancel, not onError, and no login is attempted.
        try {
            mTencent = Tencent.createInstance(pLatFormInf.getAppid(), context);
        } catch (Exception e) {
            if (context != null && loginCallback != null) {
                loginCallback.onCancel();
            }
            Log.i("osmd", e.toString());
            return;
        }
        IUiListener listener = new BaseUiListener(context) {
            protected void doComplete(JSONObject values) {
                Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
                try {
                    if (context != null) {
                        // getString throws JSONException when openid, expires_in or access_token
                        // is missing, which lands in the catch below and reports onCancel; gender
                        // alone is optional.
                        data.put(TSConstans.INF_OPENID, values.getString("openid"));
                        data.put(TSConstans.INF_EXPIRES_IN, values.getString("expires_in"));
                        data.put(TSConstans.INF_ACCESS_TOKEN, values.getString("access_token"));
                        if (values.has("gender"))
                            data.put(TSConstans.INF_SEX, values.getString("gender"));
                        TencentAccessTokenKeeper.writeAccessToken(context, mTencent.getQQToken());
                        // Success is reported only after the user-info request finishes, so
                        // nothing reaches the callback from this stage.
                        LoadUserinfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (context != null && loginCallback != null) {
                        loginCallback.onCancel();
                    }
                }
            }
        };
        if (null == mTencent) {
            if (context != null && loginCallback != null) {
                loginCallback.onCancel();
            }
            Log.i("osme", "kongde");
        } else {
            if (null == listener) {
                Log.i("osme", "虽变写的");
            }
            // A still-valid session is logged out first; the login below runs only when the
            // session is no longer valid.
            if (mTencent.isSessionValid()) {
                mTencent.logout(context);
            }
            if (context != null && !mTencent.isSessionValid()) {
                mTencent.login(context, "all", listener);
            }
        }
    }

    /**
     * 登录成功的回调
     */
    public void onSuccess(Map<String, String> maps) {
        if (loginCallback != null) {
            loginCallback.onSuccess(maps);
        }
    }

    /**
     * 登录失败的回调
     */
    public void onError(int errorCode, String error) {
        if (loginCallback != null) {
            loginCallback.onError(errorCode, error);
        }
    }

    /**
     * 获取用户信息
     */
    public void LoadUserinfo() {
        Log.i("osme", "LoadUserinfo");
        // Uses the token of the login just completed, so this must follow a successful doComplete.
        UserInfo info = new UserInfo(context, mTencent.getQQToken());
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject jb = (JSONObject) o;
                Log.i("osme", "" + jb.toString());
                if (context != null) {
                    try {
                        data.put(TSConstans.INF_NICK, jb.getString("nickname"));
                        // figureurl_2 is taken as the avatar URL; a missing nickname or
                        // figureurl_2 becomes an ErrorCode_QQException error instead of success.
                        data.put(TSConstans.INF_HEAD_URL, jb.getString("figureurl_2"));
                        onSuccess(data);
                    } catch (JSONException e) {
                        if (context != null) {
                            // QQLogin.this is needed because the anonymous listener's own onError
                            // takes a UiError, not a code and message.
                            QQLogin.this.onError(TSConstans.ErrorCode_QQException, e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (context != null) {
                    QQLogin.this.onError(TSConstans.ErrorCode_QQException, "" + uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                if (context != null && loginCallback != null) {
                    loginCallback.onCancel();
                }
            }
        });
    }

    /**
     * Wraps the login response: onComplete forwards it to doComplete, which is empty here and
     * overridden in onStart, while errors and cancellations go to the outer QQLogin.
     */
    private class BaseUiListener implements IUiListener {
        public Activity context;

        private BaseUiListener(Activity context) {
            this.context = context;
        }

        @Override
        public void onComplete(Object response) {
            if (context != null) {
                doComplete((JSONObject) response);
            }
            // the response carries the access token, so it is not logged
            Log.i("osme", "onComplete");
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            if (context != null) {
                QQLogin.this.onError(e.errorCode, e.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (context != null && loginCallback != null) {
                // SDK resources are released only when both context and callback are present;
                // otherwise the cancellation is ignored.
                mTencent.releaseResource();
                loginCallback.onCancel();
            }
        }
    }
}
