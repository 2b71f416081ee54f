/*
 * Sends the signed-in platform's profile to the server's qqlogin path as a POST form and parses
 * the reply as an SUser.
 */
package com.to8to.api;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.to8to.api.entity.user.SUser;
import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormRequest;
import com.to8to.api.network.TFormResponse;
import com.to8to.api.network.TRequestQueueUtil;

import java.util.HashMap;
import java.util.Map;

public class TUserAPI {

    /**
     * Registers the QQ account with the server, or finds the user it already has for openID.
     */
    public void QQLogin(int loginType, String openID, String userName, String imgId, String userSex, TFormResponse<SUser> response) {
        Map<String, String> params = new HashMap<>();
        // Parameter names differ from the argument names: imgId goes out as headurl and userName
        // as username.
        params.put("loginType", loginType + "");
        params.put("openid", openID);
        params.put("username", userName);
        params.put("headurl", imgId);
        params.put("sex", userSex);
        // The TypeToken keeps SUser inside TDataResult for Gson.
        TRequestQueueUtil.add(new TFormRequest<>(Request.Method.POST, "qqlogin", params,
                new TypeToken<TDataResult<SUser>>() {}.getType(), response));
    }
}
