package com.to8to.api.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.ll.jiecao.R;
import com.ll.jiecao.application.SApplication;

import java.io.File;

/**
 * The queue every API request goes through, and the server's address from the api_url setting.
 */
public class TRequestQueueUtil {

    private static RequestQueue requestQueue;

    public static void setRequestQueue(RequestQueue queue) {
        requestQueue = queue;
    }

    public static void add(Request<?> request) {
        requestQueue.add(request);
    }

    public static String url(String path) {
        return SApplication.getContext().getString(R.string.api_url) + path;
    }

    /**
     * The bytes in Volley's disk cache.
     */
    public static long getCacheSize() {
        File[] files = ((DiskBasedCache) requestQueue.getCache()).getFileForKey("").getParentFile().listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Empties Volley's disk cache.
     */
    public static void clearCache() {
        requestQueue.getCache().clear();
    }
}
