/*
 * Tests SAKET_DrumPage on kits unpacked from the Beats.7z asset. copyArchive copies it into
 * Download/Drum Pads, and openKit extracts it with P7Zip, picks the kit and starts the activity.
 * Touches are dispatched as MotionEvents on the pad buttons, and Robolectric's clock moves only
 * when advanced, so recording offsets are exact. Saved recordings are read back with readWav and
 * compared sample by sample with a mix worked out in the test.
 */
package saket.bvb.drumpadfreebeatmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hzy.libp7zip.P7ZipApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import saket.bvb.drumpadfreebeatmaker.deanzipcommand.Command;

@RunWith(RobolectricTestRunner.class)
public class SAKET_DrumPageTest {

    private final File kits = new File(Environment.getExternalStorageDirectory(), "Download/Drum Pads");
    private final File archive = new File(kits, "Beats.7z");

    @Before
    public void copyArchive() throws Exception {
        // a redrawn view advances Robolectric's clock by one frame unless the delay is 0
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        kits.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Beats/Beats.7z")) {
            Files.copy(in, archive.toPath());
        }
    }

    private SAKET_DrumPage openKit(int kit) {
        // Extraction must exit with 0, and the kit number must be set before the activity is
        // built, since onCreate reads it.
        assertEquals(0, P7ZipApi.executeCommand(Command.getExtractCmd(archive.getPath(), kits.getPath())));
        SelectDPActivity.Selected_Drumpad_num = kit;
        return Robolectric.buildActivity(SAKET_DrumPage.class).setup().get();
    }

    private static void touch(SAKET_DrumPage page, int pad, int action) {
        // Down time is 0 and the position is (1, 1) inside the pad; only the action and event time
        // change.
        page.pads[pad].dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    private static void press(SAKET_DrumPage page, int pad) {
        touch(page, pad, MotionEvent.ACTION_DOWN);
        touch(page, pad, MotionEvent.ACTION_UP);
    }

    private static short[] samples(File wav) throws Exception {
        return SAKET_DrumPage.readWav(wav, new int[1]);
    }

    private static short[] recordingOf(SAKET_DrumPage page) throws Exception {
        // Exactly one saved file is expected, and its toast must be the latest one.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Music/Drum Pads").listFiles();
        assertEquals(1, saved.length);
        assertEquals("Saved " + saved[0].getName(), ShadowToast.getTextOfLatestToast());
        return samples(saved[0]);
    }

    @Test
    public void showsKitAndPlaysTouchedPad() {
        SAKET_DrumPage page = openKit(3);
        assertEquals("Soulfull Chill", ((TextView) page.findViewById(R.id.txtKitName)).getText());
        assertEquals("75 BPM", ((TextView) page.findViewById(R.id.txtTempo)).getText());
        // Kit 3 has four pads, one per listed file.
        assertEquals(4, ((GridLayout) page.findViewById(R.id.padGrid)).getChildCount());

        press(page, 0);
        // Pad 0 of kit 3 plays kick.wav; the shadow SoundPool records played paths.
        assertTrue(shadowOf(page.soundPool).wasPathPlayed(new File(kits, "3/kick.wav").getPath()));
        assertFalse(shadowOf(page.soundPool).wasPathPlayed(new File(kits, "3/loop.wav").getPath()));
    }

    @Test
    public void loopReleaseAndChokeRules() {
        SAKET_DrumPage page = openKit(1);
        press(page, 1);
        assertTrue("a looped pad plays on after release", page.playing[1]);
        press(page, 1);
        assertFalse("and stops on the next touch", page.playing[1]);

        touch(page, 3, MotionEvent.ACTION_DOWN);
        assertTrue(page.playing[3]);
        touch(page, 3, MotionEvent.ACTION_UP);
        assertFalse("a stopOnRelease pad stops when the finger lifts", page.playing[3]);

        press(page, 0);
        press(page, 2);
        // Touching pad 3 stops pad 2, its group 1 partner, while pad 0, with choke 0, plays on.
        touch(page, 3, MotionEvent.ACTION_DOWN);
        assertFalse("choke 1 stops the other pad of group 1", page.playing[2]);
        assertTrue(page.playing[3]);
        assertTrue("choke 0 is no group", page.playing[0]);
    }

    @Test
    public void recordingMixesPadsAtTheirOffsets() throws Exception {
        SAKET_DrumPage page = openKit(2);
        page.findViewById(R.id.btnRecord).performClick();
        press(page, 0);
        // The clock moves only here, so pad 2 starts 100 ms into the recording and saving happens
        // at 500 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        press(page, 2);
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        page.findViewById(R.id.btnRecord).performClick();

        short[] kick = samples(new File(kits, "2/kick.wav"));
        short[] hat = samples(new File(kits, "2/hat_open.wav"));
        // At 11025 Hz, 500 ms is 5512 samples and 100 ms is an offset of 1102. The kick is summed
        // from 0 and the hat from 1102, clamped as mix does.
        short[] expected = new short[500 * 11025 / 1000];
        int offset = 100 * 11025 / 1000;
        for (int i = 0; i < expected.length; i++) {
            int sum = (i < kick.length ? kick[i] : 0) + (i >= offset && i - offset < hat.length ? hat[i - offset] : 0);
            expected[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
        }
        assertArrayEquals(expected, recordingOf(page));

        // The saved file then appears as the single row of SAKET_CreationList.
        SAKET_CreationList list = Robolectric.buildActivity(SAKET_CreationList.class).setup().get();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void recordedLoopRepeatsUntilStopped() throws Exception {
        SAKET_DrumPage page = openKit(4);
        page.findViewById(R.id.btnRecord).performClick();
        press(page, 1);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1200));
        press(page, 1);
        page.findViewById(R.id.btnRecord).performClick();

        short[] loop = samples(new File(kits, "4/loop.wav"));
        short[] recorded = recordingOf(page);
        // 1200 ms at 11025 Hz is 13230 samples, more than twice the loop, so the mix wraps it at
        // least twice.
        assertEquals(1200 * 11025 / 1000, recorded.length);
        assertTrue(recorded.length > 2 * loop.length);
        // Each sample must equal the loop at i mod its length, so wrapping restarts at sample 0
        // with no gap.
        for (int i = 0; i < recorded.length; i++) assertEquals(loop[i % loop.length], recorded[i]);
    }

    @Test
    public void damagedArchiveLeavesKitUnreadable() throws Exception {
        // Non-7z bytes make extraction fail, so kit 1 has no readable kit.json.
        try (FileOutputStream out = new FileOutputStream(archive)) {
            out.write("7z damaged".getBytes());
        }
        assertNotEquals(0, P7ZipApi.executeCommand(Command.getExtractCmd(archive.getPath(), kits.getPath())));
        SelectDPActivity.Selected_Drumpad_num = 1;
        SAKET_DrumPage page = Robolectric.buildActivity(SAKET_DrumPage.class).setup().get();
        // The page shows the toast and finishes instead of building pads.
        assertEquals("This drum kit can't be read", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
