/*
 * Settings screen with entries for about, clearing the cache and checking for updates. The shown
 * cache size is the total length of the files directly in Universal Image Loader's disk cache
 * folder plus the size reported by TRequestQueueUtil, worked out in an AsyncTask off the main
 * thread and formatted by getCacheSizeName. Clearing deletes those files and empties the request
 * cache in the background, then sets the label to the formatted zero. The size is computed once
 * when the screen is created.
 */
package com.ll.jiecao.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ll.jiecao.R;
import com.ll.jiecao.TBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.to8to.api.network.TRequestQueueUtil;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.text.DecimalFormat;

public class SSettingActivity extends TBaseActivity implements View.OnClickListener{

    /**
     * Assigned in initView before the size task starts; both background tasks write to it in
     * onPostExecute on the main thread.
     */
    public TextView txtCach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_setting);

        // initView also starts the cache size calculation.
        initView();
        initData();
    }

    public void initData()
    {
        findView(R.id.ml_about).setOnClickListener(this);
        findView(R.id.ml_clearcach).setOnClickListener(this);
        findView(R.id.update).setOnClickListener(this);
    }

    public void setCacheSize()
    {
        calculateCache();
    }



    /**
     * Picks the largest unit below the next power of 1024, with two decimals: 500 gives 500B, 1536
     * gives 1.50K, 3145728 gives 3.00M, and anything from 1024^3 up is shown in G.
     */
    private String getCacheSizeName(long cacheSize)
    {
        DecimalFormat df =new DecimalFormat("0.00");

        return cacheSize < 1024 ? cacheSize + "B" :
                cacheSize < 1024 * 1024 ? df.format(cacheSize * 1.0 / 1024) + "K" :
                        cacheSize < 1024 * 1024 * 1024  ?  df.format(cacheSize * 1.0 / (1024 * 1024)) + "M" :
                                df.format(cacheSize * 1.0 / (1024 * 1024 * 1024)) + "G";
    }

    private void calculateCache()
    {
             new AsyncTask<Void, Void, String>() {

                 @Override
                protected String doInBackground(Void... params) {
                    File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
                    // listFiles returns null when the folder is missing or unreadable, which
                    // counts as zero; only direct entries are summed.
                    File[] imFiles = cacheDir.listFiles();
                    long totalSize = 0;
                    if (imFiles != null) {
                        for(int i = 0 ; i<imFiles.length;i++) {
                          totalSize += imFiles[i].length();
                        }
                    }

                    // Adds the network request cache so that the label matches everything
                    // clearCache removes.
                    totalSize +=   TRequestQueueUtil.getCacheSize();
                    return getCacheSizeName(totalSize);
                }

                 @Override
                protected void onPostExecute(String cacheName) {
                    txtCach.setText(cacheName);
                }
            }.execute();
    }

    private void clearCache()
    {
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
                // Files directly in the image disk cache are deleted, then the network request
                // cache, which the shown size also counts, is emptied.
                File[] imFiles = cacheDir.listFiles();
                if (imFiles != null) {
                    for(int i = 0 ; i<imFiles.length;i++)
                    {
                        imFiles[i].delete();
                    }
                }
                TRequestQueueUtil.clearCache();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Shows 0B directly rather than measuring the folders again.
                txtCach.setText(getCacheSizeName(0));
            }
        }.execute();
    }

    public void initView()
    {
        txtCach = (TextView)findViewById(R.id.txtCach);

        setCacheSize();
    }

    @Override
    public void onClick(View v) {
         // Dispatches on the view id among the three entries registered in initData.
         if(v.getId() == R.id.ml_about)
         {
             Intent intent = new Intent(this, SAboutActivity.class);
             startActivity(intent);
         }
        else if(v.getId() == R.id.ml_clearcach)
         {
             clearCache();
         }
        else if(v.getId() == R.id.update)
         {
             update();
         }
    }

    public void update()
    {
         // Lets the update check run over any network, not only Wi-Fi, before update starts the
         // check for this activity.
         UmengUpdateAgent.setUpdateOnlyWifi(false);
         UmengUpdateAgent.update(this);
    }

}
