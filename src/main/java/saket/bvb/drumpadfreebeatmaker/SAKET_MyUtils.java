/*
 * Static helpers for the screens: sizing a view from a 1080-pixel design width, sharing a WAV
 * through a FileProvider content URI, deleting a file by path and sorting files newest first. The
 * constructor only copies the screen size into Resize's static fields.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SAKET_MyUtils {

    /**
     * Fills Resize's screen size from this context, as SplashActivity.ReSize does.
     */
    public SAKET_MyUtils(Context cn) {
        Resize.width = cn.getResources().getDisplayMetrics().widthPixels;
        Resize.height = cn.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Makes v a square of size, scaled from the 1080 design width of cn's screen.
     */
    public static void setLSquare(Context cn, View v, int size) {
        // Multiplies before dividing: on a 720 px screen, size 300 gives 720 * 300 / 1080 = 200.
        // The view must already have layout params.
        int side = cn.getResources().getDisplayMetrics().widthPixels * size / 1080;
        v.getLayoutParams().width = side;
        v.getLayoutParams().height = side;
    }

    public static void shareMywav(Context cn, File file) {
        // The authority, package name plus .provider, must match the app's declared FileProvider.
        Uri uri = FileProvider.getUriForFile(cn, cn.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/wav");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cn.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * Newest first, by last-modified time.
     */
    public static void sortArray(ArrayList<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }
}
