/* Stand-in for Google Mobile Ads, which no registry serves: a plain ad service that fills every request. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in's own base of InterstitialAd and AppOpenAd. A load is answered on the main thread;
 * show() reports the ad shown, then dismissed, as if the user closed it at once.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    protected static <AdT> void deliver(AdLoadCallback<AdT> loadCallback, AdT ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
