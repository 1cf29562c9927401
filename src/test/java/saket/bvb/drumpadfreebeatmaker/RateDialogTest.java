/*
 * Checks RateDialog on a SAKET_MainActivity set up by Robolectric; each test starts with the
 * dialog shown and a listener that appends every reported result to reported. Clicks drive the
 * stars and the submit and later buttons. The tests then check the toast, the started intent,
 * whether the dialog still shows and the "rated" preference.
 */
package saket.bvb.drumpadfreebeatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private Activity activity;
    private RateDialog dialog;
    private final List<Boolean> reported = new ArrayList<>();

    @Before
    public void showDialog() {
        activity = Robolectric.buildActivity(SAKET_MainActivity.class).setup().get();
        dialog = new RateDialog(activity);
        dialog.show(new RateDialog.onRateListener() {
            @Override
            public void onComplete(boolean rated) {
                reported.add(rated);
            }
        });
    }

    /**
     * Picks the star before submitting, the order a rating needs.
     */
    private void rateAndSubmit(int star) {
        dialog.findViewById(star).performClick();
        dialog.findViewById(R.id.ivSubmit).performClick();
    }

    private boolean rated() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rated", false);
    }

    @Test
    public void submitWithoutStarShowsHintAndStaysOpen() {
        // The stars start hidden; clicking giff reveals them.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.starContainer).getVisibility());
        dialog.findViewById(R.id.giff).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.starContainer).getVisibility());

        dialog.findViewById(R.id.ivSubmit).performClick();
        // Without a star, the dialog only shows this hint and reports nothing.
        assertEquals("Please rate first to submit", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(reported.isEmpty());
    }

    @Test
    public void lowRatingOpensEmailAndLeavesRatedUnset() {
        rateAndSubmit(R.id.s3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A 3-star rating opens a chooser around an ACTION_SENDTO intent, leaves "rated" unset,
        // closes and still reports true.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertFalse(rated());
        assertFalse(dialog.isShowing());
        assertEquals(List.of(true), reported);
    }

    @Test
    public void highRatingOpensStoreAndSetsRated() {
        dialog.findViewById(R.id.s5).performClick();
        assertTrue(dialog.findViewById(R.id.s5).isSelected());
        rateAndSubmit(R.id.s4);
        // Selecting s4 after s5 deselects s5, so only one star is selected at a time.
        assertFalse(dialog.findViewById(R.id.s5).isSelected());
        // Four stars open the store page for this package and store "rated".
        assertEquals("market://details?id=saket.bvb.drumpadfreebeatmaker", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(rated());
        assertEquals(List.of(true), reported);
    }

    @Test
    public void laterReportsFalse() {
        // Later closes without storing anything and reports false.
        dialog.findViewById(R.id.ivLater).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(rated());
        assertEquals(List.of(false), reported);
    }
}
