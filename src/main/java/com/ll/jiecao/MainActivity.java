/*
 * Home screen that shows one JieCaoFragment per title in the tab string array, in a swipeable
 * pager with a tab strip, plus a floating write button and an ad banner. onCreate must call
 * initView before initData, because initData uses the tab strip and pager that initView looks up.
 * The write button opens the writing screen for a logged-in user. Otherwise it starts login for a
 * result, and onActivityResult opens the writing screen once a user exists. The banner is rebuilt
 * on every resume.
 */
package com.ll.jiecao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.baidu.appx.BDBannerAd;
import com.ll.jiecao.core.TParameterFactory;
import com.ll.jiecao.ui.JieCaoFragment;
import com.ll.jiecao.ui.SLoginActivity;
import com.ll.jiecao.ui.SSettingActivity;
import com.ll.jiecao.ui.jiecao.WriteJiecaoActivity;
import com.ll.jiecao.util.TUnitUtil;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TBaseActivity implements View.OnClickListener {
    /**
     * Request code shared by the login launch in onClick and the check in onActivityResult; the
     * two must match.
     */
    private static int CODE_WRITE = 12;
    private static int CODE_COMMENT = 121;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private FloatingActionButton floatingActionButton;
    private RelativeLayout bannerAD;
    private MyPagerAdapter adapter;

    private String tags[];
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (System.currentTimeMillis() > 1431079200000l) {
        }
        // Order matters: swapping these two calls would dereference null tabs and pager fields.
        initView();
        initData();

        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first after onCreate, so a fresh banner is built
        // every time the screen returns to the foreground.
        showBannerAD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initData() {
        this.fragmentList = new ArrayList<Fragment>();

        // The tab count and the titles both come from this array, so it is loaded before the
        // adapter is attached and first asks for getCount.
        tags = getResources().getStringArray(R.array.array_tab);
        tabs.setShouldExpand(true);

        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen, e.g. 8 px at density 2.0; the cast
        // truncates any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The strip builds its tabs from the pager's adapter, which is why setAdapter comes first.
        tabs.setViewPager(pager);
        // Keeps up to four pages on each side of the current one alive instead of destroying them
        // when swiped away.
        pager.setOffscreenPageLimit(4);
        tabs.setIndicatorColor(getResources().getColor(android.R.color.white));
        tabs.setIndicatorHeight(TUnitUtil.dipToPx(3, getResources()));
        tabs.setTextColor(getResources().getColor(android.R.color.white));

        tabs.setBackgroundColor(getResources().getColor(R.color.theme_color_primary));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; whether a user now exists decides it, so a cancelled login
        // simply opens nothing.
        if (requestCode == CODE_WRITE && TParameterFactory.getInstance().getAccountManager(this).getUser() != null) {
            Intent intent = new Intent(this, WriteJiecaoActivity.class);
            startActivity(intent);
        }
    }

    public void initView() {
        tabs = (PagerSlidingTabStrip) findView(R.id.home_tabs);
        pager = (ViewPager) findView(R.id.home_view_pager);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.home_write_button);
        floatingActionButton.setOnClickListener(this);

        bannerAD = (RelativeLayout)findViewById(R.id.banner_ad);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean r = false;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SSettingActivity.class);
            startActivity(intent);
            r = true;
        } else {
            r = super.onOptionsItemSelected(item);
        }
        return r;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_write_button:
                // Login gate: without a user, the write screen is reached only through the login
                // result handled in onActivityResult.
                if (TParameterFactory.getInstance().getAccountManager(this).getUser() != null) {
                    Intent intent = new Intent(this, WriteJiecaoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SLoginActivity.class);
                    startActivityForResult(intent, CODE_WRITE);
                }
                break;
        }
    }

    /**
     * Supplies one page per entry in tags. Fragments are kept in fragmentList by position, so a
     * later request for the same page reuses the existing instance.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES = getResources().getStringArray(R.array.array_tab);

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags[position];
        }

        @Override
        public int getCount() {
            return tags.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Create the tab's fragment on first request
            if (fragmentList.size() <= position) {
                fragmentList.add(new JieCaoFragment(tags[position]));
            }

            final JieCaoFragment fragment = (JieCaoFragment) fragmentList.get(position);
            // Re-attached on every getItem call, so each page can drive the single floating button
            // shared across all tabs.
            fragment.attechFloatingButton(floatingActionButton);
            return fragment;
        }
    }

    private void showBannerAD() {
        // A new banner view is built on each call; the old one is removed below.
        BDBannerAd bdBannerAd = new BDBannerAd(this, "YOUR_BAIDU_APP_KEY", "YOUR_BAIDU_AD_PLACE_ID");
        // All five callbacks are empty, so load results, display and clicks on the ad are ignored
        // by this screen.
        bdBannerAd.setAdListener(new BDBannerAd.BannerAdListener() {
            @Override
            public void onAdvertisementViewWillStartNewIntent() {

            }

            @Override
            public void onAdvertisementDataDidLoadSuccess() {

            }

            @Override
            public void onAdvertisementViewDidShow() {

            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {

            }

            @Override
            public void onAdvertisementViewDidClick() {

            }
        });

        // The banner of an earlier resume is replaced, not stacked.
        bannerAD.removeAllViews();
        bannerAD.addView(bdBannerAd);
    }
}
