/*
 * Sets up app-wide services at start: a Volley request queue built on the application context is
 * handed to TRequestQueueUtil, then the shared account manager reloads any stored user.
 */
package com.ll.jiecao.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ll.jiecao.core.TAccountManager;
import com.ll.jiecao.core.TParameterFactory;
import com.to8to.api.network.TRequestQueueUtil;

public class AppInitor {

    public void init(Application context){
        //request
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        TRequestQueueUtil.setRequestQueue(requestQueue);
        TAccountManager accountManager = TParameterFactory.getInstance().getAccountManager(context);
        accountManager.initUser();

    }
}
