package obdetor.social;

/**
 * A platform's registration: its app id and key, and for Weibo the redirect url and scope.
 */
public class PLatFormInf {

    public String appid;
    public String appKey;
    public String redirect_url;
    public String scope;

    public String getAppid() {
        return appid;
    }
}
