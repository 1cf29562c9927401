/*
 * Feeds an AdapterView one row per entry of resArray: each row is an inflated extra_adapter_item
 * whose imgDrumpad shows that entry's drawable, getItem returns the resource id itself and
 * getItemId the position.
 */
package saket.bvb.drumpadfreebeatmaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * SelectDPActivity's rows: one image resource a row.
 */
public class ExtraAdapter extends BaseAdapter {

    Context cn;
    int[] resArray;

    public ExtraAdapter(Context cn, int[] resArray) {
        this.cn = cn;
        this.resArray = resArray;
    }

    @Override
    public int getCount() {
        return resArray.length;
    }

    @Override
    public Object getItem(int position) {
        return resArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its image is replaced, so every row comes from the
        // same layout.
        if (convertView == null)
            convertView = LayoutInflater.from(cn).inflate(R.layout.extra_adapter_item, parent, false);
        ((ImageView) convertView.findViewById(R.id.imgDrumpad)).setImageResource(resArray[position]);
        return convertView;
    }
}
