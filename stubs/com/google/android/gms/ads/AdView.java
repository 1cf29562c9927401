/* Stand-in for Google Mobile Ads, which no registry serves: a plain ad service that fills every request. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain view: the banner shows nothing.
 */
public class AdView extends View {
    String adUnitId;
    AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
    }
}
