/*
 * Routes a third-party login request to a per-platform implementation. login validates the
 * platform name and Activity, then createLoginInterfaceInstance builds a QQ, Sina or WeChat login
 * object, but only when configMap already holds a config for that platform name; that config is
 * then handed to the object's onStart. Every rejected request writes an error log and calls the
 * callback's onError when a callback is given. supportPlatformQQ fills configMap, so it must run
 * before login for that platform name.
 */
package obdetor.social.Login;

import android.app.Activity;
import android.text.TextUtils;

import com.to8to.housekeeper.wx.WinXinLogin;

import obdetor.social.LogUtil;
import obdetor.social.PLatFormInf;
import obdetor.social.PLatFormQqInf;
import obdetor.social.TSConstans;

import java.util.HashMap;

/**
 * @Description 第三方登录入口（QQ、微博、微信登录）
 */
public class LoginService {
    public String TAG = "LoginService";
    public LoginInterface loginInterface;
    /**
     * Keyed by the platform name passed to login; createLoginInterfaceInstance refuses any
     * platform without an entry here, and the stored value is the config passed to onStart.
     */
    public HashMap<String, PLatFormInf> configMap = new HashMap<>();

    /**
     * 第三方登录
     *
     * @param loginServicePlatform     平台
     * @param activity            Activity
     * @param loginCallback       登录回调
     */
    public void login(String loginServicePlatform, Activity activity, LoginCallback loginCallback) {
        if (checkLoginParamter(loginServicePlatform, activity, loginCallback)) {
            // Overwritten on every validated call and set to null when the platform is unsupported
            // or unregistered, so it holds only the most recent login object.
            loginInterface = createLoginInterfaceInstance(loginServicePlatform, loginCallback);
            if (null != loginInterface) {
                loginInterface.onStart(activity, configMap.get(loginServicePlatform));
            }
        }
    }

    /**
     * 监测第三方登录参数
     */
    protected boolean checkLoginParamter(String loginServicePlatform, Activity activity, LoginCallback loginCallback) {
        // TextUtils.isEmpty is true for null as well as "", so a null platform ends here and the
        // later equals calls never see null; the platform is checked before the Activity, so when
        // both are missing only the platform error is reported.
        if (TextUtils.isEmpty(loginServicePlatform)) {
            if (null != loginCallback) {
                loginCallback.onError(TSConstans.ErrorCode_PLatFormEmpty, "loginServicePlatform参数必须填写");
            }
            LogUtil.logerror(TAG, "loginServicePlatform参数必须填写");
        } else if (null == activity) {
            if (null != loginCallback) {
                loginCallback.onError(TSConstans.ErrorCode_ActivityEmpty, "Activity不能为空");
            }
            LogUtil.logerror(TAG, "Activity不能为空");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 创建第三方登录接口实例
     */
    protected LoginInterface createLoginInterfaceInstance(String loginServicePlatform, LoginCallback loginCallback) {
        LoginInterface loginInterface = null;
        // Names are matched with case-sensitive equals against the TSConstans constants, and each
        // branch checks registration in configMap before constructing anything.
        if (loginServicePlatform.equals(TSConstans.Platform_QQ)) {
            if (!configMap.containsKey(loginServicePlatform)) {
                if (null != loginCallback) {
                    loginCallback.onError(TSConstans.ErrorCode_NO_RegisterPlatform_QQ, "请使用supportPlatform()注册qq登录");
                }
                LogUtil.logerror(TAG, "请使用supportPlatform()注册qq登录");
            } else {
                loginInterface = new QQLogin(loginCallback);
            }
        } else if (loginServicePlatform.equals(TSConstans.Platform_SINA)) {
            if (!configMap.containsKey(loginServicePlatform)) {
                if (null != loginCallback) {
                    loginCallback.onError(TSConstans.ErrorCode_NO_RegisterPlatform_SINA, "请使用supportPlatform()注册sina登录");
                }
                LogUtil.logerror(TAG, "请使用supportPlatform()注册sina登录");
            } else {
                loginInterface = new SinaLogin(loginCallback);
            }
        } else if (loginServicePlatform.equals(TSConstans.Platform_WX)) {
            if (!configMap.containsKey(loginServicePlatform)) {
                if (null != loginCallback) {
                    loginCallback.onError(TSConstans.ErrorCode_NO_RegisterPlatform_WX, "请使用supportPlatform()注册weixin登录");
                }
                LogUtil.logerror(TAG, "请使用supportPlatform()注册weixin登录");
            } else {
                loginInterface = new WinXinLogin(loginCallback);
            }
        } else {
            if (null != loginCallback) {
                loginCallback.onError(TSConstans.ErrorCode_UnSupportPlatForm, loginServicePlatform + "平台暂不支持");
            }
            LogUtil.logerror(TAG, loginServicePlatform + "平台暂不支持");
        }

        return loginInterface;
    }

    /**
     * 添加平台QQ
     *
     * @param platForm 标示平台
     */
    public void supportPlatformQQ(String platForm, String appId, String appKey) {
        // Re-registering an existing key clears the whole map, not just that entry: with entries
        // for QQ and Sina, registering QQ again leaves only the new QQ entry.
        if (configMap.containsKey(platForm)) {

            configMap.clear();
        }
        configMap.put(platForm, new PLatFormQqInf(appKey, appId));
    }

}
