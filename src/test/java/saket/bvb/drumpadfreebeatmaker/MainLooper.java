package saket.bvb.drumpadfreebeatmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

/**
 * Runs the main looper, in steps of 100 ms of its clock, until the activity starts another one:
 * callbacks of OkHttp, Rx and AsyncTask arrive from real threads meanwhile.
 */
class MainLooper {
    static Intent nextStarted(Activity activity, long maxSteps) throws InterruptedException {
        for (int i = 0; i < maxSteps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(5);
        }
        throw new AssertionError("no activity started");
    }
}
