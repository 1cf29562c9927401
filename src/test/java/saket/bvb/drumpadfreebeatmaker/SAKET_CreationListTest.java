/*
 * Drives SAKET_CreationList over real files in Music/Drum Pads under Robolectric's external
 * storage. recording writes 64 zero bytes with a chosen modified time and registers a 1000 ms
 * media entry with ShadowMediaPlayer, so the screen's players can open the file. row measures and
 * lays out the RecyclerView at 1080x1920 before fetching a view holder. playIcon reads which
 * drawable a row's play button was created from.
 */
package saket.bvb.drumpadfreebeatmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SAKET_CreationListTest {

    private File dir;

    @Before
    public void musicFolder() {
        dir = new File(Environment.getExternalStorageDirectory(), "Music/Drum Pads");
        // The same folder SAKET_DrumPageTest reads saved recordings from.
        dir.mkdirs();
    }

    private File recording(String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        file.setLastModified(modified);
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay; without it, the
        // shadow player has no entry for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file;
    }

    private SAKET_CreationList start() {
        return Robolectric.buildActivity(SAKET_CreationList.class).setup().get();
    }

    private View row(SAKET_CreationList list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        // Without measure and layout, no view holders exist and findViewHolderForAdapterPosition
        // returns null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private int playIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.btnplay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsNewestFirstAndPlaysOnTap() throws Exception {
        // The times differ, so the screen's order is fixed: new.wav, with the later time, comes
        // first.
        recording("old.wav", 1_000_000);
        recording("new.wav", 2_000_000);
        SAKET_CreationList list = start();

        assertEquals("new.wav", ((TextView) row(list, 0).findViewById(R.id.setname)).getText());
        assertEquals("old.wav", ((TextView) row(list, 1).findViewById(R.id.setname)).getText());
        assertEquals(View.GONE, list.findViewById(R.id.nodata).getVisibility());

        // Tapping a row plays it and shows pause on that row only; tapping it again goes back to
        // play.
        row(list, 1).performClick();
        assertEquals(R.drawable.pause_button, playIcon(row(list, 1)));
        assertEquals(R.drawable.play_button, playIcon(row(list, 0)));
        row(list, 1).performClick();
        assertEquals(R.drawable.play_button, playIcon(row(list, 1)));
    }

    @Test
    public void playersAreReleasedWhenReplacedAndWhenLeaving() throws Exception {
        recording("a.wav", 1_000_000);
        recording("b.wav", 2_000_000);
        ActivityController<SAKET_CreationList> screen = Robolectric.buildActivity(SAKET_CreationList.class).setup();
        SAKET_CreationList list = screen.get();

        row(list, 0).performClick();
        // mediaPlayer is read by reflection to keep each player after the screen swaps it.
        MediaPlayer first = ReflectionHelpers.getField(list, "mediaPlayer");
        row(list, 1).performClick();
        MediaPlayer second = ReflectionHelpers.getField(list, "mediaPlayer");
        // Playing a second row releases the first player (END state); destroying the screen
        // releases the second.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void sixRecordingsShowOneBannerAcrossResumes() throws Exception {
        for (int i = 0; i < 6; i++) recording(i + ".wav", 1_000_000 + i);
        ActivityController<SAKET_CreationList> screen = Robolectric.buildActivity(SAKET_CreationList.class).setup();

        // Two more pause and resume cycles must leave a single view in the ad container, so
        // resuming adds no second banner.
        screen.pause().resume().pause().resume();
        assertEquals(1, ((FrameLayout) screen.get().findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void shareOpensChooserWithTheFile() throws Exception {
        recording("beat.wav", 1_000_000);
        SAKET_CreationList list = start();

        // share ignores taps within a second of the device clock's start
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        row(list, 0).findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an ACTION_SEND of type audio/wav whose stream is a content URI ending
        // in the file's name.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/wav", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("beat.wav"));
    }

    @Test
    public void deleteRemovesFileAndRowAndLastClosesScreen() throws Exception {
        File first = recording("a.wav", 1_000_000);
        File second = recording("b.wav", 2_000_000);
        SAKET_CreationList list = start();

        // Row 0 is the newer b.wav, so it goes first; removing the last recording finishes the
        // screen.
        row(list, 0).findViewById(R.id.btndelete).performClick();
        assertFalse(second.exists());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertFalse(list.isFinishing());
        row(list, 0).findViewById(R.id.btndelete).performClick();
        assertFalse(first.exists());
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyFolderShowsNoData() {
        // With no files, the nodata view is visible.
        assertEquals(View.VISIBLE, start().findViewById(R.id.nodata).getVisibility());
    }
}
