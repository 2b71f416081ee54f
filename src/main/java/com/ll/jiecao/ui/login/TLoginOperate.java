package com.ll.jiecao.ui.login;

import android.app.Activity;

/**
 * Builds the login of a type (1 is QQ) for an activity.
 */
public class TLoginOperate {

    private Activity activity;

    public TLoginOperate(Activity activity) {
        this.activity = activity;
    }

    public TLoginMode buildLoginMode(int loginType, LoginCallBack loginCallBack) {
        return new TLoginMode(activity, loginType, loginCallBack);
    }

    public interface LoginCallBack {
        void onStart();
    }

    /**
     * Told the account that the platform signed in, for the app's server to register.
     */
    public interface FirstLoginCallBack {
        void onFirstLogin(String openID, String userName, String unionid, int loginType, String imgId, String userSex);
    }
}
