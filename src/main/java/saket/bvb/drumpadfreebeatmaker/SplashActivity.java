/*
 * Shows a full-screen splash, loads ad and config strings saved in the "bdcPref" preferences into
 * public static fields, and, when online, refreshes them from a remote "key$value#..." text file
 * fetched asynchronously with OkHttp. Every path out of getOnlineIds reaches next(): network
 * failure, bad status, parse completion, a request-building exception and having no network.
 * next() may show the EEA consent form once, then goToMain() starts loading an app open ad. It
 * either runs a countdown that waits for that ad or waits a fixed three seconds, and then
 * navigateTo() preloads an interstitial and opens SAKET_MainActivity.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity{

    ImageView logo,text,gif;
    /**
     * Opened in getOnlineIds and reused from the OkHttp callback thread to write back the
     * refreshed values.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;



    /**
     * Length in seconds of the countdown in createTimer, so 15 gives a 15000 ms timer.
     */
    public static long appopenSplashtime=15;
    Context context;
    public static String ads_loading_flg="1";
    public static String ads_loading_flg_activity="0";
    public static String select_dp_avoid_flag="0";
    public static String banner_creation="11";
    public static String banner_drumPage="11";
    public static String fullscreen_preload="11";
    public static String fullscreen_selectdp="11";
    public static String nativeid_selectDp="11";
    public static String appopen_fullscreen_on_splash="11"; // "11" skips the app open ad on splash, other values show it
    public static String nativeBgColor="#ffffff";
    public static String nativeTextColor="#000000";
    public static String nativeBtnColor="#4286F4";


    public static String ads_CountGap="4";


    public static String appopen="11";
    public static String pubid="11";
    /**
     * Only this string form is restored from preferences; Resize.oneMinAds_TimeGap is assigned
     * only when a remote value parses as a long.
     */
    public static String oneMinAds_TimeGap="60000";
    /**
     * Where the config file is fetched from; a run or a test may point it at another server.
     */
    public static String configBaseUrl="https://config-server.example/";


    /**
     * Rebuilt on each next() call so it picks up the pubid that the remote config may just have
     * replaced.
     */
    private ConsentSDK consentSDK;
    /**
     * Whole seconds left in the app open countdown, reset to 0 by goToMain and onFinish.
     */
    private long secondsRemaining;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_splash);
        context=this;

        // Views must be looked up before ReSize and Glide use them.
        init();
        ReSize();

        // A failed animation load is ignored so the splash flow still reaches getOnlineIds.
        try{
            Glide.with(this).load(R.drawable.loading)
                    .into(gif);

        }catch (Exception e){
        }

        getOnlineIds();

    }




    private void init() {
        logo=findViewById(R.id.smain_logo);
        text=findViewById(R.id.snametext);
        gif=findViewById(R.id.splashgif);
    }

    private void ReSize() {

        // Screen size is stored on Resize before the size and margin calls that follow.
        Resize.width=getResources().getDisplayMetrics().widthPixels;
        Resize.height=getResources().getDisplayMetrics().heightPixels;

        Resize.setSize(logo,1080,1034,false);
        Resize.setSize(text,522,171,false);
        Resize.setMargin(gif,0,0,0,160);
        Resize.setSize(gif,200,250,false);


    }



    private void navigateTo() {

        // Uses the application context for the interstitial preload; the splash activity itself is
        // not finished here.
        Resize.loadInterstitial(getApplicationContext());

        Intent intent=new Intent(SplashActivity.this,SAKET_MainActivity.class);
        startActivity(intent);

    }


    private void getOnlineIds() {
        // Stored values are read first so an offline start or a failed fetch still has the last
        // saved config; keys never saved fall back to "11", which replaces initializers such as
        // ads_loading_flg's "1".
        sharedPreferences=getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
        myEdit = sharedPreferences.edit();

        ads_loading_flg_activity = sharedPreferences.getString("ads_loading_flg_activity","11");
        ads_loading_flg = sharedPreferences.getString("ads_loading_flg","11");
        select_dp_avoid_flag = sharedPreferences.getString("select_dp_avoid_flag","11");
        banner_creation = sharedPreferences.getString("banner_creation","11");
        banner_drumPage = sharedPreferences.getString("banner_drumPage","11");
        fullscreen_preload = sharedPreferences.getString("fullscreen_preload","11");
        fullscreen_selectdp = sharedPreferences.getString("fullscreen_selectdp","11");
        nativeBgColor = sharedPreferences.getString("nativeBgColor","#FFFFFF");
        nativeBtnColor = sharedPreferences.getString("nativeBtnColor","#4286F4");
        nativeTextColor = sharedPreferences.getString("nativeTextColor","#000000");
        ads_CountGap = sharedPreferences.getString("ads_CountGap","11");
        oneMinAds_TimeGap = sharedPreferences.getString("oneMinAds_TimeGap","11");
        nativeid_selectDp = sharedPreferences.getString("nativeid_selectDp","11");
        appopen_fullscreen_on_splash = sharedPreferences.getString("appopen_fullscreen_on_splash","11");
        appopen = sharedPreferences.getString("appopen","11");
        pubid = sharedPreferences.getString("pubid","11");

        // Without an active connected network the fetch is skipped and the flow continues straight
        // to next().
        if (isNetworkAvailable()){
            try{
                OkHttpClient client = new OkHttpClient();

                // The file name is the runtime package name plus "V6.txt", e.g. package
                // "com.example.app" gives configBaseUrl + "com.example.appV6.txt".
                String url=configBaseUrl+getPackageName()+"V6.txt";

                Request request = new Request.Builder()
                        .url(url)
                        .build();

                // enqueue runs the call off the main thread, so every callback path posts next()
                // back with runOnUiThread, because the consent dialog and the Handler in goToMain
                // need the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // On a network error the fields keep the values just read from
                                // preferences.
                                next();

                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // For a non-2xx status, next() is queued before the exception is thrown,
                        // so the splash continues with stored values and nothing is written back.
                        if (!response.isSuccessful()) {
                            // Keep the splash flow going with the stored values
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });
                            response.close();
                            throw new IOException("Unexpected code " + response);
                        }

                        // Response headers are only printed to standard output.
                        Headers responseHeaders = response.headers();
                        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }

                        // The body is read once as a whole string; trimming drops surrounding
                        // whitespace or a trailing newline that would otherwise stick to the last
                        // value.
                        String string=response.body().string().trim();


                        // The body is a list of "key$value" entries joined by "#", e.g.
                        // "banner_creation$abc#ads_CountGap$4". Unknown keys are ignored, and a
                        // recognised key with no value, or a gap that isn't a number, is skipped.
                        String[] entries=string.split("#");

                        for (int i = 0; i < entries.length; i++) {

                            // Only the key comes from this split; each case splits the entry again
                            // to take index 1 as the value.
                            String[] keyValue=entries[i].split("\\$");

                            try {
                            // Example: "appopen$" splits to ["appopen"] because Java drops
                            // trailing empty strings, so index 1 throws
                            // ArrayIndexOutOfBoundsException, which the catch below swallows.
                            switch (keyValue[0].trim())
                            {
                                case "ads_loading_flg_activity":
                                    ads_loading_flg_activity=entries[i].split("\\$")[1].trim();
                                    break;
                                case "ads_loading_flg":

                                    ads_loading_flg=entries[i].split("\\$")[1].trim();

                                    break;
                                case "select_dp_avoid_flag":
                                    select_dp_avoid_flag=entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_creation":
                                    banner_creation=entries[i].split("\\$")[1].trim();
                                    break;
                                case "banner_drumPage":
                                    banner_drumPage=entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_preload":
                                    fullscreen_preload=entries[i].split("\\$")[1].trim();
                                    break;
                                case "fullscreen_selectdp":
                                    fullscreen_selectdp=entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeid_selectDp":
                                    nativeid_selectDp=entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeBgColor":
                                    // Colours are sent without the hash, so "nativeBgColor$ff0000"
                                    // becomes "#ff0000".
                                    nativeBgColor="#"+entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeTextColor":
                                    nativeTextColor="#"+entries[i].split("\\$")[1].trim();
                                    break;
                                case "nativeBtnColor":
                                    nativeBtnColor="#"+entries[i].split("\\$")[1].trim();
                                    break;
                                case "oneMinAds_TimeGap":

                                    // Parsing happens before the string field is set, so
                                    // "ads_CountGap$abc" or "oneMinAds_TimeGap$abc" throws
                                    // NumberFormatException and leaves both the Resize value and
                                    // the string unchanged.
                                    Resize.oneMinAds_TimeGap=Long.parseLong(entries[i].split("\\$")[1].trim());
                                    oneMinAds_TimeGap=entries[i].split("\\$")[1].trim();

                                    break;
                                case "ads_CountGap":

                                    Resize.ads_CountGap=Long.parseLong(entries[i].split("\\$")[1].trim());
                                    ads_CountGap=entries[i].split("\\$")[1].trim();

                                    break;
                                case "appopen":
                                    appopen=entries[i].split("\\$")[1].trim();
                                    break;
                                case "appopen_fullscreen_on_splash":
                                    appopen_fullscreen_on_splash=entries[i].split("\\$")[1].trim();
                                    break;
                                case "pubid":
                                    pubid=entries[i].split("\\$")[1].trim();
                                    break;

                            }
                            } catch (RuntimeException e) {
                                // The entry keeps its stored value.
                            }

                        }

                        // Every field is written back, not just keys present in the response, so
                        // values that came from preferences or defaults are stored again as they
                        // are.
                        myEdit.putString("ads_loading_flg_activity",ads_loading_flg_activity);
                        myEdit.putString("ads_loading_flg",ads_loading_flg);
                        myEdit.putString("select_dp_avoid_flag",select_dp_avoid_flag);
                        myEdit.putString("banner_creation",banner_creation);
                        myEdit.putString("banner_drumPage",banner_drumPage);
                        myEdit.putString("fullscreen_preload",fullscreen_preload);
                        myEdit.putString("fullscreen_selectdp",fullscreen_selectdp);
                        myEdit.putString("nativeid_selectDp",nativeid_selectDp);
                        myEdit.putString("nativeTextColor",nativeTextColor);
                        myEdit.putString("nativeBtnColor",nativeBtnColor);
                        myEdit.putString("nativeBgColor",nativeBgColor);
                        myEdit.putString("ads_CountGap",ads_CountGap);
                        myEdit.putString("oneMinAds_TimeGap",oneMinAds_TimeGap);
                        myEdit.putString("appopen",appopen);
                        myEdit.putString("appopen_fullscreen_on_splash",appopen_fullscreen_on_splash);
                        myEdit.putString("pubid",pubid);


                        // commit writes synchronously on the callback thread, so the values are
                        // persisted before next() is posted.
                        myEdit.commit();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                              next();

                            }
                        });

                    }
                });

            }catch (Exception e){
                // Reached when building or enqueuing the request throws, for example a
                // configBaseUrl that Request.Builder rejects; this runs on the main thread inside
                // onCreate.
                next();
            }}
        else {
            next();
        }




    }


     /**
      * Consent is requested only when it has not been recorded yet, a network is up and the
      * consent library places the user in the EEA; in every other case the app moves on at once.
      */
     void next() {

        //consent
         initConsentSDK(getApplicationContext());

          if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())){
              consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                  @Override
                  public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                      // Records consent as done so later launches skip the form, whatever result
                      // the callback reports.
                      setPref();

                      // The form's dialog is dismissed before leaving so it is not left over the
                      // next screen.
                      ConsentSDK.Builder.dialog.dismiss();
                      goToMain();
                  }
              });


          }
          else {
              goToMain();
          }



    }

    /**
     * Starts a fresh app open ad load with this activity, first calling removeAppOpenContext if an
     * ad is already available, then chooses how long to wait before navigating.
     */
    public void goToMain(){


        secondsRemaining = 0;
        if (((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
            ((MyApplication) getApplication()).appOpenAdManager.removeAppOpenContext();
        }
        ((MyApplication) getApplication()).appOpenAdManager.loadAd(this);



        // Any value other than "11" (case-insensitive) waits up to appopenSplashtime seconds for
        // the ad; "11" skips the ad and navigates after a fixed 3000 ms delay.
        if (!SplashActivity.appopen_fullscreen_on_splash.equalsIgnoreCase("11")){
            createTimer(appopenSplashtime);
        }
        else {
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateTo();
                }
            },3000);

        }

    }


    /**
     * True only when an active network exists and reports itself connected; used before the fetch,
     * before consent and on every countdown tick.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    /**
     * Built with SplashActivity.pubid, so it uses the remote publisher id when the fetch has
     * already updated it.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(SplashActivity.this)
                .addCustomLogTag("CUSTOM_TAG")// Add custom tag to the logcat message (optional)
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(SplashActivity.pubid)// Add your AdMob publisher id
                .build();
    }


    /**
     * Stored in its own "consentpreff" file, separate from the ad config preferences.
     */
    void setPref(){

        SharedPreferences sp =getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("isDone",true);
        editor.apply();

    }

    /**
     * Returns false on a first run, before setPref has ever been called.
     */
    boolean isConsentDone(){
        SharedPreferences sp =getSharedPreferences("consentpreff", Context.MODE_PRIVATE);

        return sp.getBoolean("isDone",false);
    }


    /**
     * Counts down seconds*1000 ms in 1000 ms ticks, leaving as soon as the ad is shown, fails to
     * load or the network drops, or when time runs out.
     */
    private void createTimer(final long seconds) {
        final CountDownTimer countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: a first tick at 14998 ms gives 14 + 1 = 15, which is not below
                        // seconds = 15, so no branch runs on it; the next tick, near 13998 ms,
                        // gives 14 and enables the checks, which leaves the ad load about one
                        // second first.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);

                        // Losing the network during the wait ends it early and goes straight to
                        // the main screen.
                        if (secondsRemaining < seconds && !isNetworkAvailable()){

                            MyApplication.needToShow=false;
                            navigateTo();
                            cancel();

                        }else if (secondsRemaining < seconds && ((MyApplication) getApplication()).appOpenAdManager.isFailedLoadingAd()){

                            // The failure flag is cleared before navigating so the next check of
                            // isFailedLoadingAd does not see this failure again.
                            MyApplication.needToShow=false;
                            ((MyApplication) getApplication()).appOpenAdManager.isFailedLoadingAd=false;
                            navigateTo();
                            cancel();

                        }
                       else if (secondsRemaining < seconds
                                && ((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
                            // Show the app open ad.
                            Application application = getApplication();

                            // If the application is not an instance of MyApplication, navigate to the next
                            // activity.
                            if (!(application instanceof MyApplication)) {
                                // needToShow is set to false on every exit from the countdown
                                // before navigateTo runs.
                                MyApplication.needToShow=false;
                                navigateTo();
                                cancel();
                                return;
                            }

                            ((MyApplication) application)
                                    .showAdIfAvailable(
                                            SplashActivity.this,
                                            new MyApplication.OnShowAdCompleteListener() {
                                                @Override
                                                public void onShowAdComplete() {
                                                    // Navigate to the next activity.
                                                    MyApplication.needToShow=false;
                                                    navigateTo();
                                                    // Only an ad shown from a tick records the show time
                                                    // and increments the show count on Resize; the
                                                    // onFinish path does not update them.
                                                    Resize.oneMinAds_TimeLeft = SystemClock.elapsedRealtime();

                                                    Resize.ads_CountLeft=Resize.ads_CountLeft+1;
                                                }
                                            });
                            // Cancelled right after the show request so no further ticks fire
                            // while the ad is on screen; navigation waits for the completion
                            // callback.
                            cancel();
                        }



                    }

                    @Override
                    public void onFinish() {
                        // Runs when no tick ended the wait, making one last attempt to show the ad
                        // and navigating from its completion callback.
                        secondsRemaining = 0;

                        // Show the app open ad.
                        Application application = getApplication();

                        // If the application is not an instance of MyApplication, navigate to the next
                        // activity.
                        if (!(application instanceof MyApplication)) {
                            MyApplication.needToShow=false;
                            navigateTo();
                            return;
                        }

                        ((MyApplication) application)
                                .showAdIfAvailable(
                                        SplashActivity.this,
                                        new MyApplication.OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {
                                                // Navigate to the next activity.
                                                MyApplication.needToShow=false;
                                                navigateTo();
                                            }
                                        });
                    }
                };
        // The countdown starts only here; goToMain creates it only when the app open ad is enabled
        // for the splash.
        countDownTimer.start();

    }





}
