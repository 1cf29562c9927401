/*
 * Lists recording files in a RecyclerView, one row each, with play or pause, share and delete
 * buttons. Taps don't act on the files; each is forwarded to the SAKET_OnMyCommonItem callback.
 * OnMyClick1 carries the play or stop toggle, and OnMyClick2 carries 0 for share or 1 for delete.
 * The owner reports real playback state back through updatecurrent, which picks the row that shows
 * the pause icon. The adapter keeps the caller's list reference, so removals the callback makes
 * are reflected here.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import saket.bvb.drumpadfreebeatmaker.InterfaceFol.SAKET_OnMyCommonItem;

public class SAKET_Ad_CreationList extends RecyclerView.Adapter<SAKET_Ad_CreationList.Holder> {

    Context cn;
    ArrayList<File> allfile = new ArrayList<>();
    SAKET_OnMyCommonItem onMyCommonItem;
    /**
     * Both fields use -1 for no row. currentplay is the row shown as playing, and clickOn is the
     * row whose last tap asked to play.
     */
    int currentplay = -1, clickOn = -1;

    private long mLastClickTime = 0;

    public SAKET_Ad_CreationList(Context cn, ArrayList<File> allfile, SAKET_OnMyCommonItem onMyCommonItem) {
        this.cn = cn;
        this.allfile = allfile;
        this.onMyCommonItem = onMyCommonItem;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.saket_ad_creationlist, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Sizes the buttons on every bind, since recycled holders come back here.
        SAKET_MyUtils.setLSquare(cn, holder.btnplay, 110);
        SAKET_MyUtils.setLSquare(cn, holder.btnshare, 90);
        SAKET_MyUtils.setLSquare(cn, holder.btndelete, 90);

        final File fle = allfile.get(position);
        holder.setname.setText(fle.getName());
        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap on a row asks to play and shows pause; a second tap on the same
                // row asks to stop and shows play. Tapping another row always takes the play
                // branch.
                if (clickOn != position) {
                    clickOn = position;
                    onMyCommonItem.OnMyClick1(position, allfile.get(position), true);
                    holder.btnplay.setImageResource(R.drawable.pause_button);
                } else {
                    clickOn = -1;
                    onMyCommonItem.OnMyClick1(position, allfile.get(position), false);
                    holder.btnplay.setImageResource(R.drawable.play_button);
                }
            }
        });
        holder.btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops share taps that come within NEXT_CLICK_TIME (1000 ms) of the last accepted
                // one; the timestamp is shared by all rows.
                if (SystemClock.elapsedRealtime() - mLastClickTime < Resize.NEXT_CLICK_TIME) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                onMyCommonItem.OnMyClick2(0, allfile.get(position));
            }
        });
        holder.btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback deletes the file and removes it from the shared list, then the
                // adapter refreshes. When the list becomes empty, the host is finished, so cn must
                // be an Activity.
                onMyCommonItem.OnMyClick2(1, allfile.get(position));
                notifyDataSetChanged();
                if (allfile.size() == 0) ((Activity) cn).finish();
            }
        });

        // Sets the icon from currentplay on every bind so a recycled holder never keeps a stale
        // pause icon.
        if (currentplay == position)
            holder.btnplay.setImageResource(R.drawable.pause_button);
        else holder.btnplay.setImageResource(R.drawable.play_button);


    }

    @Override
    public int getItemCount() {
        return allfile.size();
    }

    /**
     * true marks pos as playing; false clears any playing row, so its next tap plays again. A full
     * refresh resets the icons on the other rows.
     */
    public void updatecurrent(boolean pause, int pos) {
        if (pause) this.currentplay = pos;
        else this.currentplay = clickOn = -1;

        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout laymain;
        ImageView btnplay, btnshare, btndelete;
        TextView setname;

        public Holder(View v) {
            super(v);
            laymain = v.findViewById(R.id.laymain);
            setname = v.findViewById(R.id.setname);
            btnshare = v.findViewById(R.id.btnshare);
            btndelete = v.findViewById(R.id.btndelete);
            btnplay = v.findViewById(R.id.btnplay);
        }
    }
}
