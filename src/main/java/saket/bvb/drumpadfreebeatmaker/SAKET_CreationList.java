/*
 * Lists the recordings stored in Music/<app name> on external storage and rescans that folder on
 * every resume. Adapter callbacks drive one MediaPlayer and report its state back through
 * updatecurrent, so only one row shows pause. Share and delete are done through SAKET_MyUtils.
 * Playback stops in onPause and the player is released in onDestroy. A banner ad is added once the
 * list holds at least six files.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import saket.bvb.drumpadfreebeatmaker.InterfaceFol.SAKET_OnMyCommonItem;

public class SAKET_CreationList extends AppCompatActivity {

    Context cn = this;
    RecyclerView recyclerView;
    /**
     * The adapter receives this same list. onResume refills it in place with clear and addAll, so
     * the adapter sees new contents without being rebuilt.
     */
    ArrayList<File> allfile = new ArrayList<>();
    SAKET_Ad_CreationList ad_creationList;
    private MediaPlayer mediaPlayer;
    ImageView nodata;


    AdView adView;
    private FrameLayout adContainerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.saket_creation_list);


        nodata = findViewById(R.id.nodata);

        // Must run before the adapter is attached, because init assigns recyclerView, which
        // setAdapter below uses.
        init();

        ad_creationList = new SAKET_Ad_CreationList(cn, allfile, new SAKET_OnMyCommonItem() {
            @Override
            public void OnMyClick1(int pos, Object cl, boolean play) {
                if (play) {
                    File fle = (File) cl;
                    playFile(pos, fle.getAbsolutePath());
                } else {
                    // Reached on a second tap on the row that was playing; the adapter has already
                    // switched that row back to the play icon.
                    mediaPlayer.stop();
                }
            }

            @Override
            public void OnMyClick2(int type, Object cl) {
                File fle = (File) cl;
                // Stops playback and clears the pause icons before sharing or deleting. With pause
                // false, the position argument has no effect.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.stop();
                ad_creationList.updatecurrent(false, type);
                if (type == 0) {
                    new SAKET_MyUtils(cn);
                    SAKET_MyUtils.shareMywav(cn, fle);

                } else {
                    // Removes the file from disk and from the shared list. The adapter then also
                    // refreshes and finishes the activity if no files remain.
                    SAKET_MyUtils.deleteFile(fle.getAbsolutePath());
                    allfile.remove(fle);
                    ad_creationList.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(ad_creationList);

    }

    void playFile(int pos, String file) {
        // Stops the current track before a new player replaces it, so two tracks never play at
        // once, and releases the old player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (mediaPlayer != null) mediaPlayer.release();
        // Each track gets a new player.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file);
            // prepare() is synchronous and blocks until the file is ready. On IOException nothing
            // starts and the row goes back to the play icon.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When a track ends naturally, clearing the state lets the next tap on that
                    // row play it again.
                    ad_creationList.updatecurrent(false, pos);

                }
            });
            mediaPlayer.start();
            // Marks the row as playing only after start succeeds.
            ad_creationList.updatecurrent(true, pos);

        } catch (IOException e) {
            e.printStackTrace();
            ad_creationList.updatecurrent(false, pos);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If app_name is "Beats", this is <external storage>/Music/Beats. mkdirs creates the
        // folder when it is missing and does nothing when it exists.
        String path = Environment.getExternalStorageDirectory() + "/Music/" + getResources().getString(R.string.app_name);
        File file = new File(path);
        file.mkdirs();
        File[] files = file.listFiles();

        allfile.clear();
        // listFiles() returns null when the folder can't be read
        if (files != null)
            allfile.addAll(Arrays.asList(files));

        // The order comes from SAKET_MyUtils.sortArray and is applied before the adapter
        // refreshes.
        SAKET_MyUtils.sortArray(allfile);
        ad_creationList.notifyDataSetChanged();
        Log.i("TAG111", "onResume: " + allfile.size());
        // The banner is loaded once, when at least 6 recordings are listed.
        if (allfile.size() >= 6 && adView == null)
            loadBanner();
        if (allfile.size() == 0) nodata.setVisibility(View.VISIBLE);
        else nodata.setVisibility(View.GONE);


    }

    private void init() {
        ImageView back = findViewById(R.id.btnback);
        SAKET_MyUtils.setLSquare(cn, back, 90);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Passing true scales the height by screen height instead of width.
        Resize.setSize(nodata, 606, 573, true);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(cn, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

    }


    @Override
    protected void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            // Clears every pause icon and the adapter's toggle state; the position is ignored when
            // pause is false.
            ad_creationList.updatecurrent(false, 0);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the native player; mediaPlayer must not be used after this.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    private void loadBanner() {
        // Retrieve the FrameLayout reference.
        adContainerView = findViewById(R.id.ad_view_container);

        // Create an ad view.
        adView = new AdView(this);
        // The ad unit id comes from SplashActivity.banner_creation, and the view is added to
        // ad_view_container before it is sized and loaded.
        adView.setAdUnitId(SplashActivity.banner_creation);

        // Add the ad view to your activity layout.
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts the screen width to dp and truncates it: 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Returns an adaptive banner size for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
