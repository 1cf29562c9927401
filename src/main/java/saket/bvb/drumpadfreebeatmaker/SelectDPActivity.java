/*
 * Lets the user pick one of five drum-pad kits from a list, prepares the kit's sound files on
 * external storage, and then opens SAKET_DrumPage, sometimes after an interstitial ad. A tap
 * records the 1-based choice in a static field, creates the app folder under Download and runs
 * saveTask. saveTask lists the Beats asset folder in the background and, back on the main thread,
 * copies the bundled archive out and, on first use, extracts it through P7ZipApi. Once extracted
 * files exist, later taps pass through a debounce, an every-other-tap counter and a time-window ad
 * cap held in Resize's static fields before navigating. A native ad is requested in onCreate and
 * shown in a hidden frame only after it loads.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.hzy.libp7zip.P7ZipApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import saket.bvb.drumpadfreebeatmaker.deanzipcommand.Command;

public class SelectDPActivity extends AppCompatActivity {

    String[] drumpadArray = {"Regga Eton","Dreamy Hip-hop","Soulfull Chill","Golden Hip-hop","Brooklyn Beats"};
    /**
     * Row images for the list; passed to ExtraAdapter in onCreate, while the tapped row position
     * becomes Selected_Drumpad_num.
     */
    int[] resArray = {R.drawable.btn_rega,R.drawable.btn_dreamy,R.drawable.btn_soulful,R.drawable.btn_golden,R.drawable.btn_brooklyn};
    ListView listView;
    AssetManager assetFiles;
    /**
     * 1-based kit number set on each tap: row 0 gives 1, row 4 gives 5. It is static, so it
     * outlives this activity instance.
     */
    public static int Selected_Drumpad_num;
    /**
     * Folder <external storage>/Download/<app name>; the click handler creates it before saveTask
     * runs, and it is the extraction destination.
     */
    File preview_myDir;
    /**
     * Reassigned by copyAssets for each copy; copyAssetFiles closes them after a full copy.
     */
    InputStream in = null;
    OutputStream out = null;
    String root;
    /**
     * Names found under the Beats asset folder, filled by saveTask.doInBackground; copyAssets
     * needs it non-null and writes one output file per name.
     */
    String list []  ;
    ProgressDialog pds;

    /**
     * Counts ad-eligible taps: even values take the ad path, odd ones go straight to the drum
     * page. It is static, so the alternation carries across visits.
     */
    public static int select_dpLoadAd = 0;
    public static  String select_dp_avoid_flag = "1";
    private FrameLayout flNativeAds;
    public NativeAdView nativeAdView;
    private AdLoader adLoader;
    /**
     * Time of the last accepted tap after extraction, in elapsedRealtime milliseconds, used for
     * the 3000 ms debounce.
     */
    private long mLastClickTime = 0;

    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dpactivity);
        Window window = getWindow();
        // Hides the status bar for this screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        flNativeAds = findViewById(R.id.flNativeAds);
        // Stays hidden until a native ad finishes loading in loadNativeAds.
        flNativeAds.setVisibility(View.GONE);

        // Colors come from SplashActivity strings. If Color.parseColor throws on a malformed
        // value, the catch falls back to the packaged color resources.
        try {
            flNativeAds.setBackgroundColor(Color.parseColor(SplashActivity.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(Color.parseColor(SplashActivity.nativeBtnColor));
        }
        catch (RuntimeException e) {
            flNativeAds.setBackgroundColor(getResources().getColor(R.color.nativeBgColor));
            findViewById(R.id.ad_attribution).setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));
        }



        // Requests the native ad before the list is set up; the result arrives asynchronously.
        initNativeAdvanceAds();

        listView = findViewById(R.id.listView);
        listView.setAdapter(new ExtraAdapter(SelectDPActivity.this, resArray));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are 0-based; the stored number is 1-based.
                Selected_Drumpad_num = position+1;

                String extStore = Environment.getExternalStorageDirectory().toString();

                preview_myDir = new File(extStore + "/Download/" + getResources().getString(R.string.app_name));
                // mkdirs returns false when the folder already exists, and saveTask proceeds
                // either way.
                preview_myDir.mkdirs();

                // Each tap starts a fresh task instance, since an AsyncTask can be executed only
                // once.
                new saveTask().execute();
            }
        });

    }

/*for beats*/



    private void copyAssets() {
        // For every name under Beats, the Beats/Beats.7z asset is copied to a file with that name
        // in the app folder. For example, if the only entry is Beats.7z, this writes the archive
        // to the path the extract command reads.
        for (int i = 0; i < list.length; i++) {

            try {

                in = getAssets().open("Beats/Beats.7z");
                out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Download/" + getString(R.string.app_name) + "/" + list[i]);

                // An IOException while opening either stream skips that name and moves on to the
                // next.
                copyAssetFiles(in, out);
            } catch (IOException e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Each write uses the count actually read,
     * so a 2500-byte asset becomes writes of 1024, 1024 and 452. Both streams are closed here, so
     * callers must open new ones for each copy.
     */
    private static void copyAssetFiles(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so list is filled before onPostExecute reads it.
     */
    public class saveTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();

            // mkdir creates only the last path segment; the click handler's mkdirs has already
            // built the parents.
            preview_myDir.mkdir();
        }
        protected Void doInBackground(Void... params) {

            try {
                // Any failure is swallowed and leaves list at its previous value, which is null on
                // a first run.
                list = getAssets().list("Beats");

            } catch (Exception e) {
            }


            return null;
        }
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Copying runs here on the main thread, before the extraction check, so the archive is
            // written out again on every tap.
            copyAssets();
            String baseFolder = preview_myDir.getPath();

            // Points at the public Downloads folder, where copyAssets wrote the archive inside the
            // app-name folder.
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

            // An entry named 1 in the app folder marks that extraction has already happened.
            // Without it, the archive is extracted and runCommand opens the drum page once the
            // command finishes.
            File firstFileCheck = new File(baseFolder + "/1");
            if(!firstFileCheck.exists()) {
                String cmd = Command.getExtractCmd(extStorageDirectory + "/" + getString(R.string.app_name)+"/Beats.7z", baseFolder);
                runCommand(cmd);
            }else {

                // Debounce: a tap within 3000 ms of the last accepted one returns here without
                // navigating and without advancing select_dpLoadAd. Example: with taps at 10,000
                // and 11,500 ms, the second is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // When SplashActivity's flag is "0", the counter is reset to 0 on each tap, so
                // every tap takes the ad path instead of every other one.
                if (SplashActivity.select_dp_avoid_flag.equalsIgnoreCase("0"))
                    select_dpLoadAd = 0;
                // Example: a counter of 0 takes the ad path and becomes 1; on the next tap, 1
                // navigates directly and becomes 2.
                if (select_dpLoadAd % 2 == 0) {
                    try {
                        // There are three cases: a preloaded shared interstitial exists; none
                        // exists but on-demand loading is allowed by ads_loading_flg being "1"; or
                        // neither, which navigates directly. When fullscreen_selectdp equals "11",
                        // both ad paths are skipped.
                        if (Resize.interstitialAd != null && (!SplashActivity.fullscreen_selectdp.equalsIgnoreCase("11"))) {
                            MyApplication.needToShow = true;
                            Resize.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MyApplication.needToShow = false;
                                    // Only a dismissed ad counts toward the cap; a failed show
                                    // does not increment ads_CountLeft.
                                    Resize.ads_CountLeft++;
                                    // Each exit path requests the next shared interstitial before
                                    // navigating.
                                    Resize.loadInterstitial(getApplicationContext());
                                    startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    Resize.loadInterstitial(getApplicationContext());
                                    startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    Resize.interstitialAd = null;
                                }
                            });
                            // Rate cap: within oneMinAds_TimeGap of the window start, at most
                            // ads_CountGap ads are shown. Example with a 60000 ms gap and a cap of
                            // 2: if the window started at 100,000 and 2 ads were dismissed, a tap
                            // at 130,000 is skipped, while a tap at 170,000 restarts the window
                            // and shows an ad.
                            if ((SystemClock.elapsedRealtime() - Resize.oneMinAds_TimeLeft) < Resize.oneMinAds_TimeGap) {
                                if (Resize.ads_CountLeft < Resize.ads_CountGap) {
                                    Resize.interstitialAd.show(SelectDPActivity.this);
                                } else {
                                    MyApplication.needToShow = false;
                                    Resize.loadInterstitial(getApplicationContext());
                                    startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                                }
                            } else {
                                // Outside the window, the count and start time reset before
                                // showing, so this ad is the first of a new window; ads_CountLeft
                                // rises to 1 on dismiss.
                                Resize.ads_CountLeft = 0;
                                Resize.oneMinAds_TimeLeft = SystemClock.elapsedRealtime();
                                Resize.interstitialAd.show(SelectDPActivity.this);
                            }
                        } else if ((!SplashActivity.fullscreen_selectdp.equalsIgnoreCase("11")) && (SplashActivity.ads_loading_flg.equalsIgnoreCase("1"))) {
                            // This non-cancelable dialog covers the on-demand load. It is shown
                            // only when the cap would let the ad appear, so a capped tap loads
                            // silently and then navigates.
                            final ProgressDialog progressDialog = new ProgressDialog(SelectDPActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Please Wait...");
                            if ((SystemClock.elapsedRealtime() - Resize.oneMinAds_TimeLeft) < Resize.oneMinAds_TimeGap) {
                                if (Resize.ads_CountLeft < Resize.ads_CountGap) {
                                    progressDialog.show();
                                }
                            } else {
                                progressDialog.show();
                            }
                            // fullscreen_selectdp is passed here as the ad unit id.
                            InterstitialAd.load(SelectDPActivity.this, SplashActivity.fullscreen_selectdp, ConsentSDK.getAdRequest(SelectDPActivity.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    MyApplication.needToShow = false;
                                                    Resize.ads_CountLeft++;
                                                    Resize.loadInterstitial(getApplicationContext());
                                                    startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    Resize.loadInterstitial(getApplicationContext());
                                                    startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                }
                                            });
                                            // needToShow is raised before showing and cleared on
                                            // dismiss or failure, or when the cap skips the ad.
                                            MyApplication.needToShow = true;
                                            // The cap is checked again once the ad has loaded,
                                            // since time may have passed while loading.
                                            if ((SystemClock.elapsedRealtime() - Resize.oneMinAds_TimeLeft) < Resize.oneMinAds_TimeGap) {
                                                if (Resize.ads_CountLeft < Resize.ads_CountGap) {
                                                    interstitialAd.show(SelectDPActivity.this);
                                                } else {
                                                    MyApplication.needToShow = false;
                                                    Resize.loadInterstitial(getApplicationContext());
                                                    startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                                                }
                                            } else {
                                                Resize.ads_CountLeft = 0;
                                                Resize.oneMinAds_TimeLeft = SystemClock.elapsedRealtime();
                                                interstitialAd.show(SelectDPActivity.this);
                                            }
                                            // Dismissed after the cap decision, whichever branch
                                            // ran.
                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // Handle the error
                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();

                                            // Even when loading fails, the user still reaches the
                                            // drum page.
                                            Resize.loadInterstitial(getApplicationContext());
                                            startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                                        }
                                    });
                        } else {
                            Resize.loadInterstitial(getApplicationContext());
                            startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                        }
                    }catch (Exception e){
                        Resize.loadInterstitial(getApplicationContext());
                        startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                    }
                } else {
                    startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                }
                // Advanced after every non-debounced tap, whichever branch ran.
                select_dpLoadAd++;
            }
        }
    }

    /**
     * Shows a non-cancelable dialog, runs the command on an io thread and delivers its integer
     * code on the main thread. There the dialog is dismissed and the drum page opens, whatever the
     * code.
     */
    private void runCommand(final String cmd) {
        pds = new ProgressDialog(this);
        pds.setMessage("Please wait...");
        pds.setCancelable(false);
        pds.show();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Blocks until the command returns, which is why it runs on the io scheduler
                // rather than the main thread.
                int code = P7ZipApi.executeCommand(cmd);
                e.onNext(code);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer code) throws Exception {
                        pds.dismiss();
                        startActivity(new Intent(SelectDPActivity.this, SAKET_DrumPage.class));
                    }
                });
    }

    public void BackClick(View v)
    {
        // Forwards a view click to the back handling below.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Binds each asset role of the NativeAdView to its child view so populateNativeAdView can
     * fetch them by role. The binding must come before loading, because the loaded callback reads
     * these views.
     */
    private void initNativeAdvanceAds() {
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        loadNativeAds();
    }

    private void loadNativeAds() {

        // Video in the native ad starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // The ad unit id comes from SplashActivity.nativeid_selectDp.
        AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeid_selectDp);
        adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The frame is revealed and filled only once the loader reports it is no longer
                // loading; a callback arriving while it is still loading changes nothing.
                if (adLoader.isLoading()) {
                    // The AdLoader is still loading ads.
                    // Expect more adLoaded or onAdFailedToLoad callbacks.
                } else {
                    // The AdLoader has finished loading ads.
                    flNativeAds.setVisibility(View.VISIBLE);
                    populateNativeAdView(nativeAd, nativeAdView);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On failure the frame stays hidden, as set in onCreate.
                Log.i("TAG", "onAdFailedToLoad: ");
            }
        }).withNativeAdOptions(adOptions).build();
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Fills the bound views from the ad and applies SplashActivity colors, falling back to
     * resources. It hides the icon, rating or advertiser when the ad lacks them, and finally
     * registers the ad with the view.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        VideoController videoController = nativeAd.getMediaContent().getVideoController();

        // The callback only forwards onVideoEnd to its default.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Set the headline view.

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // As in onCreate, a color string that fails to parse switches all three colors to the
        // packaged resources.
        try {
            ((TextView) adView.getHeadlineView()).setTextColor(Color.parseColor(SplashActivity.nativeTextColor));
            ((TextView) adView.getBodyView()).setTextColor(Color.parseColor(SplashActivity.nativeTextColor));

            adView.getCallToActionView().setBackgroundColor(Color.parseColor(SplashActivity.nativeBtnColor));
        }
        catch (RuntimeException e) {
            ((TextView) adView.getHeadlineView()).setTextColor(getResources().getColor(R.color.nativeTextColor));
            ((TextView) adView.getBodyView()).setTextColor(getResources().getColor(R.color.nativeTextColor));
            adView.getCallToActionView().setBackgroundColor(getResources().getColor(R.color.nativeBtnColor));
        }


        NativeAd.Image icon = nativeAd.getIcon();
        // A missing icon uses INVISIBLE and keeps its layout space, whereas a missing rating or
        // advertiser uses GONE and collapses.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // getStarRating returns a Double that may be null, so it is checked before floatValue is
        // called.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

    }
}
