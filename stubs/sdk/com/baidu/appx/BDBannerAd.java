package com.baidu.appx;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for Baidu's ad SDK banner: there is no ad network here, so once shown it tells its
 * listener that the ad failed to load, and it shows nothing.
 */
public class BDBannerAd extends View {

    private BannerAdListener listener;

    public BDBannerAd(Activity activity, String appKey, String placeId) {
        super(activity);
        setVisibility(GONE);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAdvertisementDataDidLoadFailure();
        }
    }

    public interface BannerAdListener {
        void onAdvertisementViewWillStartNewIntent();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementViewDidShow();

        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementViewDidClick();
    }
}
