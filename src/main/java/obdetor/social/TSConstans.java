/*
 * Shared constants of the social login code, used as arguments to LoginService and LoginCallback.
 */
package obdetor.social;

/**
 * Platform names, error codes and the keys of a login's result map.
 */
public class TSConstans {

    /**
     * Names by which LoginService knows the platforms; TLoginMode passes Platform_QQ both to
     * register QQ and to log in.
     */
    public static final String Platform_QQ = "qq";
    public static final String Platform_SINA = "sina";
    public static final String Platform_WX = "weixin";

    /**
     * Codes passed to LoginCallback.onError; WinXinLogin reports every failure as
     * ErrorCode_WXException.
     */
    public static final int ErrorCode_PLatFormEmpty = 1;
    public static final int ErrorCode_ActivityEmpty = 2;
    public static final int ErrorCode_NO_RegisterPlatform_QQ = 3;
    public static final int ErrorCode_NO_RegisterPlatform_SINA = 4;
    public static final int ErrorCode_NO_RegisterPlatform_WX = 5;
    public static final int ErrorCode_UnSupportPlatForm = 6;
    public static final int ErrorCode_QQException = 7;
    public static final int ErrorCode_WeiBoException = 8;
    public static final int ErrorCode_WXException = 9;

    /**
     * Keys of the result map: WinXinLogin fills them, storing WeChat's nickname under nick, and
     * TLoginMode reads openid, nick, head_url and sex.
     */
    public static final String INF_OPENID = "openid";
    public static final String INF_ACCESS_TOKEN = "access_token";
    public static final String INF_EXPIRES_IN = "expires_in";
    public static final String INF_NICK = "nick";
    public static final String INF_HEAD_URL = "head_url";
    public static final String INF_SEX = "sex";
}
