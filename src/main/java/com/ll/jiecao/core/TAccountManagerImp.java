/*
 * Keeps the current user in memory and saves it as Gson JSON under one key of a private
 * SharedPreferences file. initUser reads that JSON back, so a stored user is available again after
 * a restart.
 */
package com.ll.jiecao.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.to8to.api.entity.user.SUser;

import java.util.ArrayList;
import java.util.List;

public class TAccountManagerImp implements TAccountManager{

    private String TAG_USERINFO = "userinfo";
    private String TAG_USER_FILE = "userinfo";
    private String KEY_USERLUNCH_SELECT = "user_lunch_select";
    private String KEY_PROGRESS = "user_progress";
    private String uid;
    private SUser user;

    public Context application;
    private List<Object> onUserChangedListeners;
    private boolean isLoading;

    public TAccountManagerImp(Context application) {
        this.application = application;
        isLoading = false;
        onUserChangedListeners = new ArrayList<>();
    }

    @Override
    public void setUser(SUser user) {
        // user must not be null, since its id is read first; the id is kept as a string.
        this.uid = user.getId()+"";
        this.user = user;
        addUser(user);
    }

    @Override
    public SUser getUser() {
        return user;
    }

    public void addUser(SUser user) {
        SharedPreferences sharepreference = application.getSharedPreferences(
                TAG_USER_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edtor = sharepreference.edit();
        Gson gson = new Gson();
        edtor.putString(TAG_USERINFO,gson.toJson(user));
        // commit writes synchronously and blocks until the file is saved.
        edtor.commit();
    }


    /**
     * 初始化用户
     */
    @Override
    public void initUser() {
        SharedPreferences sharepreference = application.getSharedPreferences(
                TAG_USER_FILE, Context.MODE_PRIVATE);
        // With no saved JSON, the default null leaves user as it was, which is null unless setUser
        // ran.
        String json = sharepreference.getString(TAG_USERINFO,null);
        // Only log whether stored user data exists, not its content
        Log.i("osmd","json:"+(json!=null));
        if(json!=null){
            Gson gson = new Gson();
            // The TypeToken gives Gson the target type SUser.
            user = gson.fromJson(json, new TypeToken<SUser>() {
            }.getType());
        }
    }

}
