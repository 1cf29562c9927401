/*
 * Creates one AppOpenAdManager per process in onCreate, so every activity reaches the same ad
 * through the Application object. loadAd stores a loaded app open ad or raises isFailedLoadingAd.
 * showAdIfAvailable shows the stored ad and calls the listener once it is dismissed or fails to
 * show, or at once when nothing is loaded. Either end of a show drops the ad, so another loadAd is
 * needed before the next one.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Holds the app open ad that SplashActivity waits for.
 */
public class MyApplication extends Application {

    /**
     * True while a full-screen ad of the app is on screen.
     */
    public static boolean needToShow;
    public AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager();
    }

    /**
     * Relies on onCreate having created the manager.
     */
    public void showAdIfAvailable(@NonNull Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        /**
         * Set when a load fails; SplashActivity clears it once it has moved on.
         */
        public boolean isFailedLoadingAd = false;

        /**
         * A later success does not clear isFailedLoadingAd, so a flag set by an earlier failure
         * stays until the caller resets it.
         */
        public void loadAd(Context context) {
            AppOpenAd.load(context, SplashActivity.appopen, ConsentSDK.getAdRequest(context),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isFailedLoadingAd = true;
                        }
                    });
        }

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public boolean isFailedLoadingAd() {
            return isFailedLoadingAd;
        }

        /**
         * Discards a loaded ad without showing it, so the next showAdIfAvailable completes at
         * once.
         */
        public void removeAppOpenContext() {
            appOpenAd = null;
        }

        public void showAdIfAvailable(@NonNull Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            // With nothing loaded, the listener runs before this method returns.
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }
            // Both callbacks clear the ad before notifying, so the listener already sees
            // isAdAvailable() as false.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAd = null;
                    onShowAdCompleteListener.onShowAdComplete();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAd = null;
                    onShowAdCompleteListener.onShowAdComplete();
                }
            });
            appOpenAd.show(activity);
        }
    }
}
