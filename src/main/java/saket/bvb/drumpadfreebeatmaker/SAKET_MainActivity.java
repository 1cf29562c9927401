/*
 * Opens SelectDPActivity or SAKET_CreationList from its two buttons. On back, it finishes at once
 * when the "rated" preference is true; otherwise it first shows RateDialog.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen the splash opens: drum kits and the user's recordings.
 */
public class SAKET_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saket_activity_main);

        findViewById(R.id.btnDrumPads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SAKET_MainActivity.this, SelectDPActivity.class));
            }
        });
        findViewById(R.id.btnCreations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SAKET_MainActivity.this, SAKET_CreationList.class));
            }
        });
    }

    /**
     * Asks for a rating until the user has given 4 or 5 stars (RateDialog stores "rated").
     */
    @Override
    public void onBackPressed() {
        // The preference is false until RateDialog has stored it, so the first back press always
        // shows the dialog.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("rated", false)) {
            finish();
            return;
        }
        // finish runs whatever the listener reports, so closing the dialog by any button leaves
        // the screen.
        new RateDialog(this).show(new RateDialog.onRateListener() {
            @Override
            public void onComplete(boolean rated) {
                finish();
            }
        });
    }
}
