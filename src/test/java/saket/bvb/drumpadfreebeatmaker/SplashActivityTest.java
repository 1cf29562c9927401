/*
 * Tests how SplashActivity loads its config. Each test points SplashActivity.configBaseUrl at a
 * local MockWebServer and queues a body of '#'-separated key$value entries. It then starts the
 * splash and waits for the screen it opens. The checks cover values that land in statics and in
 * the "bdcPref" preferences, skipped bad values, consent on first start only, and kept stored
 * values after a server error or with no network. They also check that the app-open ad shows
 * before SAKET_MainActivity.
 */
package saket.bvb.drumpadfreebeatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void serveConfig() throws Exception {
        server.start();
        // The splash requests saket.bvb.drumpadfreebeatmakerV6.txt under this base URL, as
        // configLandsAndMainScreenOpens checks.
        SplashActivity.configBaseUrl = server.url("/").toString();
        // The stub ConsentSDK keeps its last dialog in this static, so it is cleared for each test
        // to show only that test's consent run.
        ConsentSDK.Builder.dialog = null;
        Resize.ads_CountGap = 4;
        Resize.ads_CountLeft = 0;
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private String startSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Returns the class of the screen the splash started, which every test expects to be
        // SAKET_MainActivity.
        Intent next = MainLooper.nextStarted(splash, 1000);
        return next.getComponent().getClassName();
    }

    private SharedPreferences bdcPref() {
        return context.getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
    }

    @Test
    public void configLandsAndMainScreenOpens() throws Exception {
        // '#' separates entries, so the colour is sent as 112233 and stored as "#112233". The two
        // gap values arrive as text and also land as ints in Resize.
        server.enqueue(new MockResponse().setBody("banner_creation$abc#ads_CountGap$2#oneMinAds_TimeGap$30000#nativeBgColor$112233"));

        assertEquals(SAKET_MainActivity.class.getName(), startSplash());
        assertEquals("/saket.bvb.drumpadfreebeatmakerV6.txt", server.takeRequest().getPath());
        assertEquals("abc", SplashActivity.banner_creation);
        assertEquals("#112233", SplashActivity.nativeBgColor);
        assertEquals(2, Resize.ads_CountGap);
        assertEquals(30000, Resize.oneMinAds_TimeGap);
        assertEquals("abc", bdcPref().getString("banner_creation", null));
        assertEquals("2", bdcPref().getString("ads_CountGap", null));
        assertEquals("30000", bdcPref().getString("oneMinAds_TimeGap", null));
        assertEquals("#112233", bdcPref().getString("nativeBgColor", null));
    }

    @Test
    public void badValuesAreSkippedAndTheRestLand() throws Exception {
        Resize.oneMinAds_TimeGap = 60000;
        // An empty ads_CountGap and a non-numeric oneMinAds_TimeGap keep their earlier values, 4
        // from @Before and 60000 from above. banner_creation still lands after them, so one bad
        // entry does not stop the rest.
        server.enqueue(new MockResponse().setBody("ads_CountGap$#oneMinAds_TimeGap$soon#banner_creation$abc"));

        assertEquals(SAKET_MainActivity.class.getName(), startSplash());
        assertEquals("abc", bdcPref().getString("banner_creation", null));
        assertEquals(4, Resize.ads_CountGap);
        assertEquals(60000, Resize.oneMinAds_TimeGap);
    }

    @Test
    public void consentRunsOnFirstStartOnly() throws Exception {
        // Two responses are queued because the splash is started twice.
        server.enqueue(new MockResponse().setBody("pubid$pub-1"));
        server.enqueue(new MockResponse().setBody("pubid$pub-1"));

        startSplash();
        assertNotNull(ConsentSDK.Builder.dialog);
        assertFalse(ConsentSDK.Builder.dialog.isShowing());
        // isDone in consentpreff marks consent as handled. At the second start it keeps the
        // consent step from running, so Builder.dialog stays null.
        assertTrue(context.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));

        ConsentSDK.Builder.dialog = null;
        assertEquals(SAKET_MainActivity.class.getName(), startSplash());
        assertNull(ConsentSDK.Builder.dialog);
    }

    @Test
    public void serverErrorAndNoNetworkKeepStoredValues() throws Exception {
        bdcPref().edit().putString("banner_creation", "stored").commit();
        // The 500 response's body is never applied, so banner_creation keeps the value already
        // stored in bdcPref.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("banner_creation$new"));

        assertEquals(SAKET_MainActivity.class.getName(), startSplash());
        assertEquals("stored", SplashActivity.banner_creation);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash sends no request: the count of 1 holds only the
        // request from the first start. The stored value still loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(SAKET_MainActivity.class.getName(), startSplash());
        assertEquals("stored", SplashActivity.banner_creation);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void appOpenAdIsShownBeforeMainScreen() throws Exception {
        // The stub AppOpenAd reports shown and then dismissed at once. The splash therefore moves
        // on to SAKET_MainActivity, leaving ads_CountLeft at 1 and needToShow false.
        server.enqueue(new MockResponse().setBody("appopen_fullscreen_on_splash$1#appopen$unit-1"));

        assertEquals(SAKET_MainActivity.class.getName(), startSplash());
        assertEquals(1, Resize.ads_CountLeft);
        assertFalse(MyApplication.needToShow);
    }
}
