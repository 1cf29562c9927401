/*
 * Drives the main screen under Robolectric. The drum-pads button must start SelectDPActivity and
 * the creations button SAKET_CreationList. Back must open a RateDialog and keep the activity
 * running until the dialog's later control is tapped. Once the "rated" preference is true, back
 * finishes at once and opens no dialog.
 */
package saket.bvb.drumpadfreebeatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SAKET_MainActivityTest {

    @Test
    public void controlsOpenTheirScreens() {
        SAKET_MainActivity main = Robolectric.buildActivity(SAKET_MainActivity.class).setup().get();

        main.findViewById(R.id.btnDrumPads).performClick();
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the intent from the creations click.
        assertEquals(SelectDPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnCreations).performClick();
        assertEquals(SAKET_CreationList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksForRatingUntilRated() {
        SAKET_MainActivity main = Robolectric.buildActivity(SAKET_MainActivity.class).setup().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog && dialog.isShowing());
        assertFalse(main.isFinishing());
        dialog.findViewById(R.id.ivLater).performClick();
        assertTrue(main.isFinishing());

        // commit() writes at once, so the activity built below already reads rated as true when it
        // is set up.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("rated", true).commit();
        // Clears the dialog left by the first half, so the assertNull below proves the rated
        // activity opened none.
        ShadowDialog.reset();
        SAKET_MainActivity rated = Robolectric.buildActivity(SAKET_MainActivity.class).setup().get();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
