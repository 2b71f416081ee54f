/*
 * Robolectric tests of the home screen: the tab pager, the paged post lists with pull-to-refresh,
 * likes, pictures and sharing, the image loader, the banner ad and the load-more footer. Most
 * tests seed posts into the local ApiServer through server.add, start the app, then drive views
 * and wait on them through helpers inherited from AppTestCase. Posts are expected newest first, so
 * the last post added heads its tag's list.
 */
package com.ll.jiecao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.appx.BDBannerAd;
import com.ll.jiecao.common.paging.TLoadMoreHelper;
import com.ll.jiecao.core.TImageLoader;
import com.ll.jiecao.core.TParameterFactory;
import com.ll.jiecao.ui.JieCaoFragment;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

public class HomeTest extends AppTestCase {

    /**
     * A picture URL on the local server's port 8642, the same port the failure test later reopens
     * a server on.
     */
    private static final String PIC = "http://127.0.0.1:8642/pic/sample.png";

    @Test
    public void startShowsOneTabPerTagEachListingThatTagsPosts() throws Exception {
        // Two posts share the first tag, so its tab should list both, newest first, while each
        // other tag lists its one post.
        server.add("段子", "joke 1", null, 0, 0);
        server.add("美女", "beauty", null, 0, 0);
        server.add("段子", "joke 2", null, 0, 0);
        server.add("趣图", "fun", null, 0, 0);
        MainActivity activity = startApp();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_view_pager);
        String[] tags = activity.getResources().getStringArray(R.array.array_tab);
        // The pager should have one page per entry of the tab array, and the tab strip's first
        // child should hold one title view per tag, in array order.
        assertEquals(tags.length, pager.getAdapter().getCount());
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.home_tabs)).getChildAt(0);
        for (int i = 0; i < tags.length; i++) {
            assertEquals(tags[i], ((TextView) tabStrip.getChildAt(i)).getText().toString());
        }
        // Tab indices follow the array, not the order posts were added: the test expects "fun" on
        // tab 1 and "beauty" on tab 2.
        assertEquals(Arrays.asList("joke 2", "joke 1"), rows(tab(activity, 0), 2));
        assertEquals(Arrays.asList("fun"), rows(tab(activity, 1), 1));
        assertEquals(Arrays.asList("beauty"), rows(tab(activity, 2), 1));
    }

    @Test
    public void scrollingToTheLastRowPagesUntilAllrowAndPullingReloadsPageOne() throws Exception {
        // 25 posts against pages of 10 rows: the scrolls should fetch 10, then 20, then 25 rows,
        // and a fourth scroll must leave the fragment on page 3, because all 25 rows are already
        // in.
        for (int i = 1; i <= 25; i++) {
            server.add("段子", "post " + i, null, 0, 0);
        }
        MainActivity activity = startApp();
        RecyclerView list = tab(activity, 0);
        assertEquals(10, rows(list, 10).size());
        scrollToEnd(list);
        assertEquals(20, rows(list, 20).size());
        scrollToEnd(list);
        List<String> rows = rows(list, 25);
        // Newest first: post 25 heads the list and post 1 ends it.
        assertEquals(Arrays.asList("post 25", "post 1"), Arrays.asList(rows.get(0), rows.get(24)));
        scrollToEnd(list);
        rows(list, 25);
        JieCaoFragment fragment = (JieCaoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, fragment.currentPage);

        // A post added after paging shows only once the pull reloads page one, which replaces the
        // 25 rows with the newest 10.
        server.add("段子", "post 26", null, 0, 0);
        pullToRefresh(list);
        idleUntil(() -> rows(list, 0).size() == 10);
        assertEquals("post 26", rows(list, 10).get(0));
    }

    @Test
    public void aFailedLoadStopsTheSpinnerKeepsTheRowsAndAsksTheSamePageAgain() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.add("段子", "post " + i, null, 0, 0);
        }
        RecyclerView list = tab(startApp(), 0);
        assertEquals(10, rows(list, 10).size());
        // The server is stopped and the spinner forced on, so the test can see that a failed
        // page-2 load turns the spinner off and keeps the 10 rows already shown.
        server.stop();
        final SwipeRefreshLayout spinner = (SwipeRefreshLayout) list.getParent();
        spinner.setRefreshing(true);
        scrollToEnd(list);
        idleUntil(() -> !spinner.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());

        // A fresh server on the same port with the same 12 posts lets the next scroll ask for page
        // 2 again; rows 10 and 11 are then the two oldest posts.
        server = new ApiServer(8642);
        for (int i = 1; i <= 12; i++) {
            server.add("段子", "post " + i, null, 0, 0);
        }
        scrollToEnd(list);
        assertEquals(Arrays.asList("post 2", "post 1"), rows(list, 12).subList(10, 12));
    }

    @Test
    public void tappingTheLikeCountRaisesItAtOnceAndOnTheServer() throws Exception {
        ApiServer.Post post = server.add("段子", "like me", null, 0, 0);
        RecyclerView list = tab(startApp(), 0);
        rows(list, 1);
        TextView like = (TextView) list.getChildAt(0).findViewById(R.id.txt_like);
        // A post with no likes shows an empty count. Right after the tap the row already shows 1,
        // and only then does the test wait for the server's count to reach 1.
        assertEquals("", like.getText().toString());
        like.performClick();
        rows(list, 1);
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.txt_like)).getText().toString());
        idleUntil(() -> post.likeNumber == 1);
    }

    @Test
    public void aPictureShowsAtRowWidthFromTheDiskCacheAndIsSharedWithTheText() throws Exception {
        server.add("趣图", "plain", null, 0, 0);
        server.add("趣图", "picture", PIC, 160, 120);
        MainActivity activity = startApp();
        RecyclerView list = tab(activity, 1);
        rows(list, 2);
        final ImageView img = (ImageView) list.getChildAt(0).findViewById(R.id.img);
        // The picture is stretched to the row width, which is the screen width less the edge
        // padding on both sides, and it keeps its 160 by 120 ratio: a width of 1000 gives a height
        // of 1000 * 120 / 160 = 750. The row with no picture hides its image view.
        int width = activity.getResources().getDisplayMetrics().widthPixels
                - 2 * activity.getResources().getDimensionPixelSize(R.dimen.padding_edge);
        assertEquals(Arrays.asList(width, width * 120 / 160), Arrays.asList(img.getLayoutParams().width, img.getLayoutParams().height));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.img).getVisibility());
        idleUntil(() -> showsPicture(img));
        // The loaded picture must sit in the image loader's disk cache, because sharing attaches
        // that file.
        File cached = TParameterFactory.getInstance().getImageLoader(activity).getFile(PIC);
        assertTrue(cached.exists());

        // Sharing sends the post text followed by "---". A picture row also sends the cached file
        // as the stream, while the plain row sends no stream.
        list.getChildAt(0).findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("picture---"));
        assertEquals(Uri.fromFile(cached), share.getParcelableExtra(Intent.EXTRA_STREAM));
        list.getChildAt(1).findViewById(R.id.share).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void imageLoaderShowsPlainRoundedCircleAndLocalPictures() throws Exception {
        MainActivity activity = startApp();
        TImageLoader loader = TParameterFactory.getInstance().getImageLoader(activity);
        final ImageView plain = new ImageView(activity), rounded = new ImageView(activity), circle = new ImageView(activity), local = new ImageView(activity);
        // A radius of 20 should give a rounded drawable and 360 a circle drawable. The local load
        // reuses the file cached by these network loads and, with radius 0, must not be rounded.
        loader.loadimg(plain, PIC);
        loader.loadimg(rounded, PIC, 20);
        loader.loadimg(circle, PIC, 360);
        idleUntil(() -> showsPicture(plain) && showsPicture(rounded) && showsPicture(circle));
        assertTrue(rounded.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        assertTrue(circle.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
        loader.loadlocaleimg(local, loader.getFile(PIC).getPath(), 0);
        idleUntil(() -> showsPicture(local));
        assertFalse(local.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void theHomeScreenHoldsOneBannerAdAfterEachResume() {
        // After a pause and a resume the banner holder still has exactly one child, the banner ad,
        // so resuming must not add another.
        ViewGroup banner = (ViewGroup) Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get().findViewById(R.id.banner_ad);
        assertTrue(banner.getChildAt(0) instanceof BDBannerAd);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void theLoadMoreHelperShowsAndHidesTheFooterInItsView() {
        // The helper is expected to find its footer by the id ll_load_more inside the view it is
        // given, and setVisible switches that footer between GONE and VISIBLE.
        FrameLayout view = new FrameLayout(RuntimeEnvironment.getApplication());
        View footer = new View(RuntimeEnvironment.getApplication());
        footer.setId(R.id.ll_load_more);
        view.addView(footer);
        TLoadMoreHelper helper = new TLoadMoreHelper();
        helper.setLoadMoreView(view);
        helper.setVisible(false);
        assertEquals(View.GONE, footer.getVisibility());
        helper.setVisible(true);
        assertEquals(View.VISIBLE, footer.getVisibility());
    }
}
