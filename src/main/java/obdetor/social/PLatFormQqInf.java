/*
 * QQ registration; note that the constructor takes the key first, then the id.
 */
package obdetor.social;

public class PLatFormQqInf extends PLatFormInf {

    public PLatFormQqInf(String appKey, String appId) {
        this.appKey = appKey;
        this.appid = appId;
    }
}
