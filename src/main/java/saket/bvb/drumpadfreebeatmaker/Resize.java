/*
 * Scales design pixel sizes from a 1080x1920 reference to the screen size held in the static width
 * and height fields, which callers must set before scaling; RateDialog sets them from the display
 * metrics. Widths always scale by width, and heights scale by either dimension. The class also
 * holds shared timing values and one cached interstitial ad, which loadInterstitial fills and
 * retries once when a load fails.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Resize {
    public static int width;
    public static int height;

    /**
     * scaleByHeight chooses how the height scales. True scales it by screen height; false scales it
     * by screen width, which keeps the design aspect ratio.
     */
    public static void setSize(View v, int width, int height, boolean scaleByHeight) {
        v.getLayoutParams().width = w(width);

        if (scaleByHeight) v.getLayoutParams().height = h(height);
        else v.getLayoutParams().height = w(height);
    }


    /**
     * Maps a design x distance to screen pixels with integer division; w(58) on a 720 px wide
     * screen gives 38.
     */
    public static int w(int dis) {
        return width * dis / 1080;
    }

    /**
     * Maps a design y distance to screen pixels; h(573) on a 1280 px tall screen gives
     * 1280*573/1920 = 382.
     */
    public static int h(int dis) {
        return height * dis / 1920;
    }


    /**
     * Scales left and right margins by width and top and bottom margins by height. The view's
     * layout params must be MarginLayoutParams, or the cast throws.
     */
    public static void setMargin(View v, int a, int b, int c, int d) {
        ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(setWidth(a), setHeight(b), setWidth(c), setHeight(d));


    }

    public static int setHeight(int i) {
        return height * i / 1920;
    }

    public static int setWidth(int i) {
        return width * i / 1080;
    }

    public static long ads_CountGap = 4;
    public static long ads_CountLeft = 0;

    /**
     * The gap is in milliseconds; 60 * 1000 is one minute.
     */
    public static long oneMinAds_TimeGap = 60 * 1000;
    public static long oneMinAds_TimeLeft = 0;
    /**
     * The minimum gap in milliseconds between accepted share taps in SAKET_Ad_CreationList.
     */
    public static final int NEXT_CLICK_TIME = 1000;

    public static InterstitialAd interstitialAd;

    /**
     * Starts a load only while no ad is cached. A success stores the ad in the shared static
     * field; a first failure clears it and tries once more, and a second failure leaves it null.
     */
    public static void loadInterstitial(Context c) {
        if (interstitialAd == null) {
            InterstitialAd.load(c, SplashActivity.fullscreen_preload, ConsentSDK.getAdRequest(c),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitial) {
                            interstitialAd = interstitial;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                            InterstitialAd.load(c, SplashActivity.fullscreen_preload, ConsentSDK.getAdRequest(c),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitial) {
                                            interstitialAd = interstitial;
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            interstitialAd = null;
                                        }
                                    });
                        }
                    });
        }
    }

}
