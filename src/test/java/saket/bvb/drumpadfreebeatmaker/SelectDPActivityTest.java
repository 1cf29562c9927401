/*
 * Tests the kit list screen. Each test resets the static ad counters and splash flags, builds
 * SelectDPActivity, then taps list rows through tap(). Each tap must open SAKET_DrumPage. The
 * first test checks that a native ad fills the screen and that the first tap unpacks five kits
 * under Download/Drum Pads. The other two trace how ads_CountLeft moves with the avoid flag,
 * ads_CountGap and the one-minute window.
 */
package saket.bvb.drumpadfreebeatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectDPActivityTest {

    /**
     * The later-tap tests create this folder's "1" subfolder before tapping, which the test names
     * treat as kits already unpacked.
     */
    private final File kits = new File(Environment.getExternalStorageDirectory(), "Download/Drum Pads");
    private SelectDPActivity select;

    @Before
    public void start() {
        // as on a device, Download/ lies in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // These statics outlive a single test, so each one is set here to give every test the same
        // starting counters and flags.
        SelectDPActivity.select_dpLoadAd = 0;
        Resize.interstitialAd = null;
        Resize.ads_CountLeft = 0;
        Resize.oneMinAds_TimeLeft = 0;
        Resize.ads_CountGap = 4;
        Resize.oneMinAds_TimeGap = 60000;
        SplashActivity.fullscreen_selectdp = "unit";
        SplashActivity.ads_loading_flg = "1";
        SplashActivity.select_dp_avoid_flag = "1";
        select = Robolectric.buildActivity(SelectDPActivity.class).setup().get();
    }

    private void tap(int position) throws Exception {
        // taps within 3 s of the last one are dropped
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        ListView listView = select.findViewById(R.id.listView);
        listView.performItemClick(null, position, position);
        assertEquals(SAKET_DrumPage.class.getName(), MainLooper.nextStarted(select, 600).getComponent().getClassName());
    }

    @Test
    public void firstTapUnpacksKitsAndOpensDrumPage() throws Exception {
        // Runs the tasks posted to the main looper, including the stub AdLoader's delivery of the
        // native ad, before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, select.findViewById(R.id.flNativeAds).getVisibility());
        assertEquals("Stand-in ad", ((TextView) select.findViewById(R.id.ad_headline)).getText());

        tap(1);
        // Pad numbers start at 1: the row at position 1 selects pad 2, and later the row at
        // position 4 selects pad 5.
        assertEquals(2, SelectDPActivity.Selected_Drumpad_num);
        for (int kit = 1; kit <= 5; kit++)
            assertTrue(new File(kits, kit + "/kit.json").exists());
        assertEquals(0, Resize.ads_CountLeft);
    }

    @Test
    public void laterTapsShowAdsOnAlternateTaps() throws Exception {
        new File(kits, "1").mkdirs();
        for (int i = 0; i < 4; i++) tap(4);
        assertEquals(5, SelectDPActivity.Selected_Drumpad_num);
        assertEquals(2, Resize.ads_CountLeft);
    }

    @Test
    public void avoidFlagZeroShowsAdOnEveryTapUpToCountGapAWindow() throws Exception {
        new File(kits, "1").mkdirs();
        SplashActivity.select_dp_avoid_flag = "0";
        Resize.ads_CountGap = 3;
        for (int i = 0; i < 4; i++) tap(0);
        // With a gap of 3, four quick taps leave the count at 3, so the fourth tap in the same
        // minute added nothing.
        assertEquals(3, Resize.ads_CountLeft);

        // One minute matches oneMinAds_TimeGap of 60000 set in start(), so the next tap falls in a
        // new window and leaves the count at 1.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        tap(0);
        assertEquals(1, Resize.ads_CountLeft);
    }
}
