package obdetor.social.Login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.WeiboAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import obdetor.social.PLatFormInf;
import obdetor.social.TSConstans;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LoginService loginService = new LoginService();
    private Map<String, String> result;
    private int errorCode;

    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onSuccess(Map<String, String> map) {
            result = map;
        }

        @Override
        public void onError(int code, String errorMessage) {
            errorCode = code;
        }

        @Override
        public void onCancel() {
            errorCode = -1;
        }
    };

    private void register(String platform) {
        PLatFormInf inf = new PLatFormInf();
        inf.appid = "app-" + platform;
        loginService.configMap.put(platform, inf);
    }

    @Test
    public void weiboSignsInTheAccountWithItsUidNickAndHead() {
        WeiboAuth.setAccount("1001", "微博用户", "http://head/1001");
        register(TSConstans.Platform_SINA);
        loginService.login(TSConstans.Platform_SINA, activity, callback);
        assertEquals(Arrays.asList("1001", "微博用户", "http://head/1001"), Arrays.asList(result.get(TSConstans.INF_OPENID),
                result.get(TSConstans.INF_NICK), result.get(TSConstans.INF_HEAD_URL)));
        assertEquals("1001", activity.getSharedPreferences("sina_token", Context.MODE_PRIVATE).getString("uid", null));
    }

    @Test
    public void weChatWithoutTheWeChatAppAnswersAnError() {
        // Even once registered, WeChat fails with the WeChat error code, since no WeChat app is
        // present.
        register(TSConstans.Platform_WX);
        loginService.login(TSConstans.Platform_WX, activity, callback);
        assertEquals(TSConstans.ErrorCode_WXException, errorCode);
    }

    @Test
    public void eachRefusedLoginAnswersItsOwnCode() {
        // The cases in order are an empty platform, a null activity, then QQ, Weibo and WeChat
        // left unregistered, and an unknown platform. errorCode is not reset between cases, but
        // each expected code differs from the one before it, so a missing callback fails the
        // check.
        String[] platforms = {"", TSConstans.Platform_QQ, TSConstans.Platform_QQ, TSConstans.Platform_SINA, TSConstans.Platform_WX, "facebook"};
        int[] codes = {TSConstans.ErrorCode_PLatFormEmpty, TSConstans.ErrorCode_ActivityEmpty, TSConstans.ErrorCode_NO_RegisterPlatform_QQ,
                TSConstans.ErrorCode_NO_RegisterPlatform_SINA, TSConstans.ErrorCode_NO_RegisterPlatform_WX, TSConstans.ErrorCode_UnSupportPlatForm};
        for (int i = 0; i < codes.length; i++) {
            loginService.login(platforms[i], i == 1 ? null : activity, callback);
            assertEquals(platforms[i], codes[i], errorCode);
        }
    }
}
