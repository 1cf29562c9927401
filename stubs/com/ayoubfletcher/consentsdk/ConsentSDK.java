/*
 * Stand-in for the ConsentSDK library (com.ayoubfletcher.consentsdk), which no registry serves.
 * It asks no consent server: every location counts as within the EEA, the consent form is a plain
 * dialog, and the callback is answered at once.
 */
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    private final Builder builder;

    private ConsentSDK(Builder builder) {
        this.builder = builder;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /**
     * An unknown location counts as within the EEA.
     */
    public static boolean isUserLocationWithinEea(Context context) {
        return true;
    }

    public void checkConsent(ConsentCallback callback) {
        Builder.dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Consent")
                .setMessage("Ads may use your data. Privacy policy: " + builder.privacyPolicy)
                .create();
        Builder.dialog.show();
        callback.onResult(true);
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;
        final Context context;
        String logTag, privacyPolicy, publisherId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}
