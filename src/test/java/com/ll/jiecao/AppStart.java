package com.ll.jiecao;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ll.jiecao.ui.JieCaoFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The app's start: the API server replacement with the posts in stubs/server/posts.tsv, then the
 * app from its manifest; prints what the home screen shows.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        server.stop();
        apiserver.ApiServer.main(new String[]{"8642", "stubs/server/posts.tsv"});
        MainActivity activity = startApp();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            JieCaoFragment tab = (JieCaoFragment) ((MainActivity.MyPagerAdapter) pager.getAdapter()).getItem(i);
            System.out.println("[" + pager.getAdapter().getPageTitle(i) + "] " + rows((RecyclerView) tab.getView().findViewById(R.id.recyclerView), 1));
        }
    }
}
