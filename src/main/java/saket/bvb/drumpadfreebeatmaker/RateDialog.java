/*
 * Shows a full-screen rating dialog that the user can't cancel. A GIF plays once; when it ends, or
 * when the user taps it, the GIF is hidden and the row of five stars appears. Tapping a star
 * stores a rating from 1 to 5 and highlights the stars up to it. Submit then sends a rating of 1
 * to 3 to an email composer and a rating of 4 or 5 to the app's store page, saving a "rated" flag
 * for 4 or 5. Submit and Later both dismiss the dialog and report to the listener, which is set
 * through setListener or show(listener).
 */
package saket.bvb.drumpadfreebeatmaker;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class RateDialog extends Dialog {
    /**
     * Holds the selected star count; 0 means nothing is selected yet, and Submit refuses to close
     * the dialog while it is 0.
     */
    private int rating = 0;

    private onRateListener listener;
    /**
     * The star views are null until initUI runs from onCreate, so updateRates only works after the
     * dialog has been created.
     */
    private ImageView s1, s2, s3, s4, s5;

    public RateDialog(Context context) {
        super(context, R.style.Theme_Transparent);

    }

    public RateDialog setListener(onRateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Replaces any listener set earlier through setListener, then creates and shows the dialog.
     */
    public void show(onRateListener listener) {
        this.listener = listener;
        show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        // Because the dialog can't be cancelled, the back key and outside taps do nothing; only
        // Submit with a rating, or Later, closes it.
        setCancelable(false);
        initUI(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public void initUI(Window v) {
        ImageView ivSubmit = v.findViewById(R.id.ivSubmit);
        ImageView ivLater = v.findViewById(R.id.ivLater);
        s1 = v.findViewById(R.id.s1);
        s2 = v.findViewById(R.id.s2);
        s3 = v.findViewById(R.id.s3);
        s4 = v.findViewById(R.id.s4);
        s5 = v.findViewById(R.id.s5);

        ConstraintLayout bggg = v.findViewById(R.id.bggg);

        ImageView giff = v.findViewById(R.id.giff);
        ConstraintLayout starContainer = v.findViewById(R.id.starContainer);

        // Overwrites the shared static screen size in Resize, which every setSize call below
        // scales against, so these two lines must come first.
        Resize.width = getContext().getResources().getDisplayMetrics().widthPixels;
        Resize.height = getContext().getResources().getDisplayMetrics().heightPixels;


        // Passing false scales the height by screen width, which keeps the design's shape. On a
        // 720 px wide screen a star becomes 720*58/1080 = 38 px wide and 720*56/1080 = 37 px high,
        // after integer division.
        Resize.setSize(s1, 58, 56, false);
        Resize.setSize(s2, 58, 56, false);
        Resize.setSize(s3, 58, 56, false);
        Resize.setSize(s4, 58, 56, false);
        Resize.setSize(s5, 58, 56, false);
        Resize.setSize(bggg, 741, 686, false);

        Resize.setSize(ivSubmit, 323, 82, false);
        Resize.setSize(ivLater, 323, 82, false);


        Resize.setSize(giff, 460, 90, false);
        Resize.setSize(starContainer, 460, 90, false);


        Glide.with(getContext())
                .asGif()
                .load(R.drawable.rating_gif)
                .listener(new RequestListener<GifDrawable>() {
                    // Returning false lets Glide handle the failure itself. No animation callback
                    // is registered in this case, so only a tap on the GIF view swaps in the
                    // stars.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Plays the GIF once; the callback registered next runs when that single
                        // pass ends and swaps the GIF for the star row.
                        resource.setLoopCount(1);
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                giff.setVisibility(View.INVISIBLE);
                                starContainer.setVisibility(View.VISIBLE);
                            }
                        });
                        // Returning false lets Glide still deliver the drawable into giff as
                        // usual.
                        return false;
                    }
                })
                .into(giff);


        // Lets the user skip the animation and go straight to the stars.
        giff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giff.setVisibility(View.INVISIBLE);
                starContainer.setVisibility(View.VISIBLE);
            }
        });


        s1.setOnClickListener(clickListener);
        s2.setOnClickListener(clickListener);
        s3.setOnClickListener(clickListener);
        s4.setOnClickListener(clickListener);
        s5.setOnClickListener(clickListener);
        ivSubmit.setOnClickListener(clickListener);
        ivLater.setOnClickListener(clickListener);

    }

    /**
     * A single listener serves all seven views and picks the action by view id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.ivSubmit) {
                if (rating == 0)
                    Toast.makeText(getContext(), "Please rate first to submit", Toast.LENGTH_SHORT).show();
                else {
                    // A rating of 3 opens email and saves no flag; 4 opens the store and sets
                    // "rated" to true. The dialog is dismissed before the listener hears
                    // onComplete(true).
                    if (rating <= 3) {
                        openEmail();
                    } else {
                        openPlayStore();
                    }
                    if (rating == 4 || rating == 5)
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("rated", true).apply();
                    dismiss();

                    if (listener != null)
                        listener.onComplete(true);
                }
            } else if (id == R.id.ivLater) {
                // Closes the dialog without saving anything and reports onComplete(false).
                dismiss();

                if (listener != null)
                    listener.onComplete(false);
            } else if (id == R.id.s1) {
                updateRates(1);
            } else if (id == R.id.s2) {
                updateRates(2);
            } else if (id == R.id.s3) {
                updateRates(3);
            } else if (id == R.id.s4) {
                updateRates(4);
            } else if (id == R.id.s5) {
                updateRates(5);
            } else {
                updateRates(0);
            }
        }
    };

    private void openPlayStore() {
        // Uses the market: scheme with this app's package id; if no app handles it, the catch
        // opens the store web page for the same id instead.
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            getContext().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }

    }


    private void openEmail() {
        // Builds a SENDTO mailto: intent addressed to R.string.email, with a subject that contains
        // the app name and a prefilled body. It is limited to the package named in setPackage and
        // shown through a chooser. If nothing can handle it, a toast says so.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.setData(Uri.parse("mailto:"));

        String[] emailString = {getContext().getString(R.string.email)};
        intent.putExtra(Intent.EXTRA_EMAIL, emailString);

        String str = "Response For the " + getContext().getResources().getString(R.string.app_name) + " Application";
        intent.putExtra(Intent.EXTRA_SUBJECT, str);
        intent.putExtra(Intent.EXTRA_TEXT, "Thank you For your Response. If you have Any Suggestion then You may type Here. \n");
        intent.setPackage("com.google.android.gm");
        try {
            getContext().startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selects each star whose position is at most rate. For rate 3, s1 to s3 are selected and s4
     * and s5 are cleared; for rate 0, all five are cleared.
     */
    public void updateRates(int rate) {
        this.rating = rate;
        s1.setSelected(rate >= 1);
        s2.setSelected(rate >= 2);
        s3.setSelected(rate >= 3);
        s4.setSelected(rate >= 4);
        s5.setSelected(rate == 5);
    }


    /**
     * onComplete receives true after a submit with a rating and false after Later.
     */
    public interface onRateListener {
        void onComplete(boolean rated);

    }
}
