package com.ll.jiecao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ll.jiecao.core.TParameterFactory;
import com.ll.jiecao.ui.SLoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * Runs the app from its manifest against the API server replacement on the api_url port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(8642);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        forgetSingletons();
    }

    /** The app's singletons outlive a test in Robolectric's class loader: a new start begins without them. */
    public static void forgetSingletons() throws Exception {
        for (String name : new String[]{"imageLoader", "accountManager"}) {
            Field field = TParameterFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs in on the login screen that the intent opens, with the QQ account that the QQ stand-in has. */
    public static SLoginActivity signIn(Intent login) throws Exception {
        final SLoginActivity activity = Robolectric.buildActivity(SLoginActivity.class, login).setup().get();
        activity.findViewById(R.id.btnQQLogin).performClick();
        idleUntil(activity::isFinishing);
        return activity;
    }

    /** Whether the view shows a picture: a row's image view holds an empty BitmapDrawable until its picture loads. */
    public static boolean showsPicture(ImageView view) {
        return view.getDrawable() != null && !(view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() == null);
    }

    /** Scrolls the list to its last row, from a little above it when it is there already. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -1);
        list.scrollBy(0, 100000);
    }

    /** Pulls the list's SwipeRefreshLayout down. */
    public static void pullToRefresh(RecyclerView list) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    protected MainActivity startApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The list of the i-th tab. */
    public static RecyclerView tab(MainActivity activity, int i) {
        return (RecyclerView) activity.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.recyclerView);
    }

    /** The text of each row of the tab's list, once it has at least the given rows. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> rows(final RecyclerView list, final int atLeast) throws Exception {
        idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 600);
            return list.getAdapter().getItemCount() >= atLeast;
        });
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.txt_content)).getText().toString());
        }
        return rows;
    }
}
