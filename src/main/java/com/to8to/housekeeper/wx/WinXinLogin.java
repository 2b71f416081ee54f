/*
 * Logs in with WeChat in four steps. onStart asks the WeChat app for an authorization, and
 * handleIntent routes WeChat's answer to onResp. onResp trades the code for a token, and
 * loadUserinfo fetches the profile before calling onSuccess with a map keyed by the TSConstans
 * INF_ names. Every failure goes to onError with ErrorCode_WXException. The static current links
 * the answer to the login that asked for it, so onStart must run before handleIntent.
 */
package com.to8to.housekeeper.wx;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import obdetor.social.Login.LoginCallback;
import obdetor.social.Login.LoginInterface;
import obdetor.social.PLatFormInf;
import obdetor.social.TSConstans;

/**
 * WeChat login on the WeChat OpenSDK. WeChat answers the app's wxapi.WXEntryActivity, which hands
 * the answer on through handleIntent; a granted code is traded at WeChat's sns API (the
 * wx_api_url setting) for the openid, token and profile.
 */
public class WinXinLogin implements LoginInterface, IWXAPIEventHandler, Response.ErrorListener {

    /**
     * Set only after WeChat is found installed; handleIntent does nothing while it is null.
     */
    private static WinXinLogin current;

    private LoginCallback loginCallback;
    private PLatFormInf pLatFormInf;
    private IWXAPI api;
    private RequestQueue queue;
    private String snsUrl;

    public WinXinLogin(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onStart(Activity mcontext, PLatFormInf pLatFormInf) {
        this.pLatFormInf = pLatFormInf;
        // The final true asks the SDK to check the app's signature.
        api = WXAPIFactory.createWXAPI(mcontext, pLatFormInf.getAppid(), true);
        api.registerApp(pLatFormInf.getAppid());
        // Returns before a queue or current is set, so a later answer is not routed here.
        if (!api.isWXAppInstalled()) {
            loginCallback.onError(TSConstans.ErrorCode_WXException, "没有安装微信");
            return;
        }
        queue = Volley.newRequestQueue(mcontext);
        // Looked up by name in the host app's resources; the paths oauth2/access_token and
        // userinfo are appended to this value directly.
        snsUrl = mcontext.getString(mcontext.getResources().getIdentifier("wx_api_url", "string", mcontext.getPackageName()));
        current = this;
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what permits the later userinfo call.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * Hands WeChat's answer to the login that asked for it.
     */
    public static void handleIntent(Intent intent) {
        if (current != null) {
            current.api.handleIntent(intent, current);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Exchanges the returned code, together with the app id and key, for an access token;
            // the JSON reply goes to loadUserinfo and failures go to onErrorResponse.
            queue.add(new JsonObjectRequest(snsUrl + "oauth2/access_token?appid=" + pLatFormInf.getAppid() + "&secret="
                    + pLatFormInf.appKey + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject token) {
                            loadUserinfo(token);
                        }
                    }, this));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            loginCallback.onCancel();
        } else {
            // Any other code, such as a denied authorization, is reported with its raw errCode.
            loginCallback.onError(TSConstans.ErrorCode_WXException, "微信授权失败 " + resp.errCode);
        }
    }

    private void loadUserinfo(JSONObject token) {
        final Map<String, String> data = new HashMap<>();
        try {
            // All three fields are required: a reply missing any of them, such as an error reply,
            // ends in onError carrying the reply's JSON text.
            data.put(TSConstans.INF_OPENID, token.getString("openid"));
            data.put(TSConstans.INF_ACCESS_TOKEN, token.getString("access_token"));
            data.put(TSConstans.INF_EXPIRES_IN, token.getString("expires_in"));
        } catch (JSONException e) {
            loginCallback.onError(TSConstans.ErrorCode_WXException, token.toString());
            return;
        }
        queue.add(new JsonObjectRequest(snsUrl + "userinfo?access_token=" + data.get(TSConstans.INF_ACCESS_TOKEN)
                + "&openid=" + data.get(TSConstans.INF_OPENID), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject user) {
                try {
                    // Nickname and head image are required; sex uses optString, so a missing value
                    // becomes an empty string.
                    data.put(TSConstans.INF_NICK, user.getString("nickname"));
                    data.put(TSConstans.INF_HEAD_URL, user.getString("headimgurl"));
                    data.put(TSConstans.INF_SEX, user.optString("sex"));
                    loginCallback.onSuccess(data);
                } catch (JSONException e) {
                    loginCallback.onError(TSConstans.ErrorCode_WXException, user.toString());
                }
            }
        }, this));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Prefixing "" turns a null message into the text "null".
        loginCallback.onError(TSConstans.ErrorCode_WXException, "" + error.getMessage());
    }
}
