/*
 * Stores the application as a static context before AppInitor runs, so getContext already works
 * during init and later in TRequestQueueUtil.url.
 */
package com.ll.jiecao.application;

import android.app.Application;
import android.content.Context;

public class SApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        new AppInitor().init(this);
    }
}
