/*
 * Feeds a list or spinner with one row per name in EQValues.soundEffect, reusing row views through
 * a tag-held holder so a recycled row only has its text reset.
 */
package music.equalizer.pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class PresetEQAdapter extends BaseAdapter {
    private Context context = null;

    public PresetEQAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public int getCount() {
        // soundEffect must be assigned before the adapter is queried; while it is null this call
        // throws.
        return EQValues.soundEffect.length;
    }

    @Override
    public Object getItem(int position) {
        // The position serves as both item and id, so callers map a selection back to soundEffect
        // by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_peset_item, null);
            holder = new Holder();
            holder.eqName = (TextView) convertView.findViewById(R.id.eqName);
            convertView.setTag(holder);
        }
        holder.eqName.setText(EQValues.soundEffect[position]);
        return convertView;
    }

    class Holder {
        TextView eqName;
    }
}
