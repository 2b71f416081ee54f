package com.ll.jiecao;

import android.support.v4.view.ViewPager;

import org.junit.Test;

import apiserver.ApiServer;

/**
 * The app's start: the API server replacement with the posts in stubs/server/posts.tsv, then the
 * app from its manifest; prints what the home screen shows.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        server.stop();
        ApiServer.main(new String[]{"8642", "stubs/server/posts.tsv"});
        MainActivity activity = startApp();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("[" + pager.getAdapter().getPageTitle(i) + "] " + rows(tab(activity, i), 1));
        }
    }
}
