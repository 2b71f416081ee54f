/*
 * Hands out lazily created, process-wide single instances of the factory, the image loader and the
 * account manager, each kept in a static field and created on first request.
 */
package com.ll.jiecao.core;

import android.content.Context;

import com.ll.jiecao.application.SApplication;

public class TParameterFactory {

    private static TParameterFactory parameterFactory;
    /**
     * 单例模式获取TParameterFactory
     */
    public static TParameterFactory getInstance() {
        if (parameterFactory == null) {
            parameterFactory = new TParameterFactory();
        }
        return parameterFactory;
    }

    private static TImageLoader imageLoader;

    /**
     * 单例模式获取imageLoader
     */
    public TImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new TImageLoaderImp(SApplication.getContext());
        }
        return imageLoader;
    }

    private static TAccountManager accountManager;

    /**
     * 单例模式获取accountManager
     */
    public TAccountManager getAccountManager(Context context) {
        // The account manager keeps the context from the first call; later calls return the same
        // instance and ignore their context.
        if (accountManager == null) {
            accountManager = new TAccountManagerImp(context);
        }
        return accountManager;
    }


}
