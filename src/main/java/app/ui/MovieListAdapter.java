/*
 * Adapts a Vector of MovieItem to list rows. Each row shows the item's title and a subtitle built
 * from its label and detail, and row views are reused through a ViewHolder kept in the view tag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvirio.obiproplay.R;

import java.util.Vector;

import model.MovieItem;

public final class MovieListAdapter extends ArrayAdapter<MovieItem> {
    /**
     * Holds only the subtitle of the most recently built row; getView rebuilds it on every call,
     * so it keeps no state from one item to the next.
     */
    public String subtitle;

    public MovieListAdapter(Vector<MovieItem> vector, Context context) {
        super(context, R.layout.list_item, vector);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        MovieItem item = getItem(position);
        // A null convertView means no recycled row is available, so one is inflated and its two
        // text views are looked up once and cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
            viewHolder.titleView = convertView.findViewById(R.id.listLabelTV);
            viewHolder.subtitleView = convertView.findViewById(R.id.listTitleTV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // keep only the text after the first space of each value
        subtitle = "";
        int i = item.label.indexOf(" ");
        // The check i > 0 also skips a label that starts with a space or has none. A label of
        // "Year 2001" and a detail of "Genre Drama" give "2001 - Drama", and if neither has a
        // space the subtitle is just " - ".
        if (i > 0) {
            subtitle = item.label.substring(i + 1);
        }
        subtitle = subtitle + " - ";
        int i2 = item.detail.indexOf(" ");
        if (i2 > 0) {
            subtitle = subtitle + item.detail.substring(i2 + 1);
        }
        viewHolder.titleView.setText(item.title);
        viewHolder.subtitleView.setText(subtitle);
        return convertView;
    }

    public static final class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
    }
}
