/*
 * Runs one social login. login first calls onStart on the stored callback, then registers QQ with
 * the app id and key from resources. On success it hands the platform's openid, nickname, avatar
 * url and sex to the FirstLoginCallBack.
 */
package com.ll.jiecao.ui.login;

import android.app.Activity;
import android.widget.Toast;

import com.ll.jiecao.R;

import java.util.Map;

import obdetor.social.Login.LoginCallback;
import obdetor.social.Login.LoginService;
import obdetor.social.TSConstans;

/**
 * One login through the social login library; type 1 signs in with QQ.
 */
public class TLoginMode {

    private Activity activity;
    private int loginType;
    private TLoginOperate.LoginCallBack loginCallBack;

    /**
     * Package-private; TLoginOperate.buildLoginMode creates it.
     */
    TLoginMode(Activity activity, int loginType, TLoginOperate.LoginCallBack loginCallBack) {
        this.activity = activity;
        this.loginType = loginType;
        this.loginCallBack = loginCallBack;
    }

    public void login(final TLoginOperate.FirstLoginCallBack firstLoginCallBack) {
        loginCallBack.onStart();
        LoginService loginService = new LoginService();
        // The platform is QQ whatever loginType holds; loginType only travels on to onFirstLogin.
        loginService.supportPlatformQQ(TSConstans.Platform_QQ, activity.getString(R.string.qq_app_id), activity.getString(R.string.qq_app_key));
        loginService.login(TSConstans.Platform_QQ, activity, new LoginCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                // No unionid comes from QQ here, so null is passed.
                firstLoginCallBack.onFirstLogin(result.get(TSConstans.INF_OPENID), result.get(TSConstans.INF_NICK), null,
                        loginType, result.get(TSConstans.INF_HEAD_URL), result.get(TSConstans.INF_SEX));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors and cancel only show a toast; the FirstLoginCallBack is not called.
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "登录已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
