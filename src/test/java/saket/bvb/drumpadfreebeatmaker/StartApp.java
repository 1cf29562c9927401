package saket.bvb.drumpadfreebeatmaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the app in Robolectric (README: mvn test -Dtest=StartApp): launches the manifest's
 * launcher activity with a config served on this machine, lets the splash run until the next
 * screen opens, and prints that screen and its texts. Not a test: surefire's default run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("ads_CountGap$4#oneMinAds_TimeGap$60000"));
            SplashActivity.configBaseUrl = server.url("/").toString();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            System.out.println("Launcher: " + splash.getClass().getSimpleName());
            Intent next = MainLooper.nextStarted(splash, 20000);
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Showing: " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
