/*
 * Builds one touch pad per file listed in the kit's kit.json, read with Gson, and plays each file
 * through a SoundPool under its looped, choke and stopOnRelease settings. The arrays soundIds,
 * streams, playing, startedAt and pads are all indexed by the pad's position in drumModel's file
 * list. Every stop goes through stopPad, which logs the pad's span into recorded while a recording
 * runs. The Record button toggles recording, and saveRecording has mix read each pad's WAV again
 * and sum the spans into one file.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import saket.bvb.drumpadfreebeatmaker.ModelFolder.SAKET_DrumFile;
import saket.bvb.drumpadfreebeatmaker.ModelFolder.SAKET_DrumModel;

/**
 * Plays the kit of SelectDPActivity.Selected_Drumpad_num, unpacked in Download/<app_name>/<n>/,
 * and records the pads played into a WAV in Music/<app_name>/.
 */
public class SAKET_DrumPage extends AppCompatActivity {

    File kitDir;
    SAKET_DrumModel drumModel;
    SoundPool soundPool;
    /**
     * streams keeps the SoundPool stream id of each pad's latest play, which stopPad needs.
     */
    int[] soundIds, streams;
    boolean[] playing;
    /**
     * SystemClock.elapsedRealtime() of each pad's last start, and of the recording's start (-1
     * while not recording).
     */
    long[] startedAt;
    long recordStart = -1;
    /**
     * One entry a pad played while recording: pad, start and stop in ms from the recording's start.
     */
    ArrayList<long[]> recorded = new ArrayList<>();
    Button[] pads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saket_drum_page);

        // The folder is named after the number picked in SelectDPActivity, so kit 3 reads folder
        // 3.
        kitDir = new File(Environment.getExternalStorageDirectory() + "/Download/" + getString(R.string.app_name) + "/" + SelectDPActivity.Selected_Drumpad_num);
        try (FileReader reader = new FileReader(new File(kitDir, "kit.json"))) {
            drumModel = new Gson().fromJson(reader, SAKET_DrumModel.class);
        } catch (Exception e) {
            drumModel = null;
        }
        if (drumModel == null || drumModel.getFiles() == null || drumModel.getFiles().isEmpty()) {
            Toast.makeText(this, "This drum kit can't be read", Toast.LENGTH_SHORT).show();
            // The return matters: the rest of onCreate indexes getFiles() and must not run without
            // a kit.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.txtKitName)).setText(drumModel.getName());
        ((TextView) findViewById(R.id.txtTempo)).setText(drumModel.getTempo() + " BPM");

        int count = drumModel.getFiles().size();
        soundPool = new SoundPool.Builder().setMaxStreams(count)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
        soundIds = new int[count];
        streams = new int[count];
        playing = new boolean[count];
        startedAt = new long[count];
        pads = new Button[count];
        GridLayout padGrid = findViewById(R.id.padGrid);
        // Integer arithmetic: a 1080 px wide screen gives 540 - 24 = 516 px squares, the 24
        // leaving room for the 8 px margins.
        int side = getResources().getDisplayMetrics().widthPixels / 2 - 24;
        for (int i = 0; i < count; i++) {
            final int pad = i;
            SAKET_DrumFile file = drumModel.getFiles().get(i);
            // load returns an id at once and finishes in the background; play uses that id later.
            soundIds[i] = soundPool.load(new File(kitDir, file.getFilename()).getPath(), 1);
            pads[i] = new Button(this);
            pads[i].setText(String.valueOf(i + 1));
            pads[i].setTextColor(Color.WHITE);
            // Each file's color must be a string Color.parseColor accepts, such as #FF0000.
            pads[i].setBackgroundColor(Color.parseColor(file.getColor()));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            params.setMargins(8, 8, 8, 8);
            padGrid.addView(pads[i], params);
            pads[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) padDown(pad);
                    else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                        padUp(pad);
                    return true;
                }
            });
        }

        final Button btnRecord = findViewById(R.id.btnRecord);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click clears the spans of the previous recording and starts the clock;
                // the second click saves.
                if (recordStart < 0) {
                    recorded.clear();
                    recordStart = SystemClock.elapsedRealtime();
                    btnRecord.setText("Stop");
                } else {
                    btnRecord.setText("Record");
                    saveRecording();
                }
            }
        });
    }

    /**
     * A looped pad that is playing stops; otherwise the pad starts, after stopping the other
     * playing pads of its choke group.
     */
    void padDown(int pad) {
        SAKET_DrumFile file = drumModel.getFiles().get(pad);
        boolean looped = Boolean.TRUE.equals(file.getLooped());
        if (playing[pad] && looped) {
            stopPad(pad);
            return;
        }
        // Choke 0, also used for a missing value, is no group, so the loop stops other playing
        // pads only when choke > 0. For example, if pads 2 and 3 are both in group 1, touching 3
        // stops 2.
        int choke = file.getChoke() == null ? 0 : file.getChoke();
        for (int i = 0; i < pads.length; i++) {
            Integer other = drumModel.getFiles().get(i).getChoke();
            // other is checked for null before the comparison unboxes it.
            if (choke > 0 && i != pad && playing[i] && other != null && other == choke) stopPad(i);
        }
        // A one-shot pad touched while playing restarts; stopPad logs its earlier span first.
        if (playing[pad]) stopPad(pad);
        // Loop -1 repeats until stopped and 0 plays once, at full volume on both channels and
        // normal rate.
        streams[pad] = soundPool.play(soundIds[pad], 1f, 1f, 1, looped ? -1 : 0, 1f);
        playing[pad] = true;
        startedAt[pad] = SystemClock.elapsedRealtime();
        pads[pad].setAlpha(0.5f);
    }

    void padUp(int pad) {
        // Only the exact string "true" counts; null or any other value keeps the pad playing after
        // release.
        if (playing[pad] && "true".equals(drumModel.getFiles().get(pad).getStopOnRelease())) stopPad(pad);
    }

    void stopPad(int pad) {
        soundPool.stop(streams[pad]);
        playing[pad] = false;
        pads[pad].setAlpha(1f);
        addRecorded(pad);
    }

    private void addRecorded(int pad) {
        // Pads started before the recording began are left out. For example, recordStart 1000,
        // start 1100 and stop 1600 give {pad, 100, 600}.
        if (recordStart >= 0 && startedAt[pad] >= recordStart)
            recorded.add(new long[]{pad, startedAt[pad] - recordStart, SystemClock.elapsedRealtime() - recordStart});
    }

    /**
     * Pads still playing end in the recording here and play on.
     */
    void saveRecording() {
        for (int i = 0; i < pads.length; i++) if (playing[i]) addRecorded(i);
        // Cleared before mixing, so stops after this point add nothing to this recording.
        recordStart = -1;
        File dir = new File(Environment.getExternalStorageDirectory() + "/Music/" + getString(R.string.app_name));
        dir.mkdirs();
        File out = new File(dir, "Beat_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav");
        try {
            mix(out);
            Toast.makeText(this, "Saved " + out.getName(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "The recording could not be saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mixes the recorded pads into one 16-bit mono WAV at the kit's sample rate: each pad's sound
     * from its start to its stop, a looped one repeated, a one-shot one no longer than itself.
     */
    void mix(File out) throws IOException {
        // The empty-kit check in onCreate guarantees at least one pad, so 44100 is always replaced
        // and rate ends as the last pad file's rate.
        int rate = 44100;
        short[][] sounds = new short[pads.length][];
        for (int i = 0; i < pads.length; i++) {
            int[] rateOut = new int[1];
            sounds[i] = readWav(new File(kitDir, drumModel.getFiles().get(i).getFilename()), rateOut);
            rate = rateOut[0];
        }
        int total = 0;
        // Output length is the latest stop: at 11025 Hz, a span ending at 500 ms gives 500 * 11025
        // / 1000 = 5512 samples, with the product taken in long.
        for (long[] r : recorded) total = Math.max(total, (int) (r[2] * rate / 1000));
        int[] mixed = new int[total];
        for (long[] r : recorded) {
            short[] sound = sounds[(int) r[0]];
            // For example, a start at 100 ms at 11025 Hz gives offset 1102.
            int offset = (int) (r[1] * rate / 1000);
            int length = (int) ((r[2] - r[1]) * rate / 1000);
            // A one-shot pad ends with its sound even if held longer; a looped one fills its whole
            // span.
            if (!Boolean.TRUE.equals(drumModel.getFiles().get((int) r[0]).getLooped()))
                length = Math.min(length, sound.length);
            // k % sound.length wraps a looped sound to its start, so a 4000-sample loop over 13230
            // samples plays three times plus 1230 samples. offset + k < total keeps writes inside
            // the buffer.
            for (int k = 0; k < length && offset + k < total && sound.length > 0; k++)
                mixed[offset + k] += sound[k % sound.length];
        }
        ByteBuffer data = ByteBuffer.allocate(44 + total * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts the 36 header bytes after it plus the data. The 16-byte fmt chunk
        // holds PCM format 1, one channel, the rate, byte rate rate * 2, block align 2 and 16
        // bits.
        data.put("RIFF".getBytes()).putInt(36 + total * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(total * 2);
        for (int sample : mixed)
            data.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
        try (OutputStream os = new FileOutputStream(out)) {
            os.write(data.array());
        }
    }

    /**
     * The samples of a 16-bit mono PCM WAV; rate[0] gets its sample rate.
     */
    static short[] readWav(File file, int[] rate) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.readFully(bytes);
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        while (pos + 8 <= bytes.length) {
            String id = new String(bytes, pos, 4);
            int size = buffer.getInt(pos + 4);
            // The rate sits 4 bytes into the fmt body, after the format and channel count.
            if (id.equals("fmt ")) rate[0] = buffer.getInt(pos + 12);
            if (id.equals("data")) {
                // A data size larger than the bytes left is cut to what is there; an odd byte
                // count drops its last byte.
                short[] samples = new short[Math.min(size, bytes.length - pos - 8) / 2];
                for (int i = 0; i < samples.length; i++) samples[i] = buffer.getShort(pos + 8 + i * 2);
                return samples;
            }
            // Chunks are padded to an even length, so a 7-byte chunk moves pos by 8 + 7 + 1 = 16.
            pos += 8 + size + (size & 1);
        }
        throw new IOException("No data in " + file);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // soundPool is still null when onCreate finished early on an unreadable kit. Otherwise
        // playing pads stop, which also logs their spans while recording.
        if (soundPool != null)
            for (int i = 0; i < pads.length; i++) if (playing[i]) stopPad(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) soundPool.release();
    }
}
