/*
 * Login screen whose single button starts a QQ login through TLoginOperate. When the login mode
 * reports a first login, the returned profile (open id, name, image id, sex, login type) is sent
 * to TUserAPI.QQLogin. On success the server's SUser is stored in the account manager, RESULT_OK
 * is set and the activity finishes, which lets a caller such as JieCaoFragment continue. On
 * failure the progress dialog is closed and a toast is shown. LoginCallBackImp shows that same
 * dialog when the login starts.
 */
package com.ll.jiecao.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ll.jiecao.R;
import com.ll.jiecao.TBaseActivity;
import com.ll.jiecao.core.TParameterFactory;
import com.ll.jiecao.ui.login.TLoginMode;
import com.ll.jiecao.ui.login.TLoginOperate;
import com.to8to.api.TUserAPI;
import com.to8to.api.entity.user.SUser;
import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormResponse;

public class SLoginActivity extends TBaseActivity implements View.OnClickListener{

    private TLoginMode loginMode;

    private TLoginOperate loginOperate;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_login);
        setTitle("登录的人运气都不差");
        initView();
        initData();
    }

    /**
     * Runs after initView has set the click listener, so both objects exist before any click can
     * reach qqLogin.
     */
    public void initData()
    {
        progressDialog = new ProgressDialog(this);
        loginOperate = new TLoginOperate(this);
    }

    public void initView()
    {

        findView(R.id.btnQQLogin).setOnClickListener(this);
    }


    /**
     * Only the QQ button is registered, so every click starts a QQ login.
     */
    public void onClick(View v)
    {
        qqLogin();
    }

    /**
     * A fresh login mode is built on each click, bound to the shared progress dialog.
     */
    public void qqLogin() {
        // 1 为 QQ 登录方式
        loginMode = loginOperate.buildLoginMode(1, new LoginCallBackImp(progressDialog, this));
        login();
    }

    /**
     * Relies on loginMode having been set by qqLogin.
     */
    public void login() {
        loginMode.login(new TLoginOperate.FirstLoginCallBack() {
            @Override
            public void onFirstLogin(String openID, String userName, String unionid, int loginType,  String imgId,String userSex) {
                new TUserAPI().QQLogin(loginType, openID, userName, imgId, userSex, new TFormResponse<SUser>() {
                    @Override
                    public void onCacheResponse(TDataResult<SUser> response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(TDataResult<SUser> response) {
                        Log.i("devlog", "登录胡来：" +  response.getData().getHeadurl() + " " + response.getData().getUsername() + " " + response.getData().getId());
                        // The stored user is what JieCaoFragment checks before it allows
                        // commenting.
                        TParameterFactory.getInstance().getAccountManager(SLoginActivity.this.context).setUser(response.getData());

                        // Set before finish so that the caller's onActivityResult receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        progressDialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Static, so it keeps no hidden reference to the activity; the dialog and the activity are
     * passed in instead.
     */
    public static class LoginCallBackImp implements TLoginOperate.LoginCallBack {

        private ProgressDialog progressDialog;

        private Activity activity;
        public LoginCallBackImp(ProgressDialog progressDialog , Activity activity) {
            this.progressDialog = progressDialog;
            this.activity = activity;

        }
        @Override
        public void onStart() {
            // Shows the dialog only once, and not while the activity is finishing, when its window
            // is going away.
            if (progressDialog != null && !progressDialog.isShowing() && !activity.isFinishing())
                progressDialog.show();
        }
    }
}
