/*
 * Shows group names in category_row cells for the movie and series browsers. Each row writes the
 * same name into two text views. The label's size depends on the mode fixed at construction.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;

import java.util.Vector;

/**
 * The group list of the movie and series browsers. mode 5 is the TV's row size; others are
 * smaller.
 */
public class CategoryListAdapter extends BaseAdapter {
    private final Context context;
    private final Vector<String> groups;
    private final int mode;

    public CategoryListAdapter(Context context, Vector<String> groups, int mode) {
        this.context = context;
        this.groups = groups;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);
        TextView label = row.findViewById(R.id.grid_item_label);
        label.setText(groups.get(position));
        // Only mode 5 gets 20 sp (setTextSize's default unit); any other mode, e.g. 1 or 4, gets
        // 15. The size is set on each bind, so recycled rows stay consistent.
        label.setTextSize(mode == 5 ? 20 : 15);
        ((TextView) row.findViewById(R.id.titlebox)).setText(groups.get(position));
        return row;
    }
}
