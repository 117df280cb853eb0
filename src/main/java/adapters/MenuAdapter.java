/*
 * Turns a list of strings into settings_cell text cells. Cell size is decided once in the
 * constructor, from the tablet flag or HomeActivity.isTvDevice, and each bind applies that text
 * size.
 */
package adapters;

import android.app.UiModeManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

import java.util.Vector;

/**
 * The cells of the settings menu, larger on a TV or tablet.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final Vector<String> items;
    private final boolean large;

    public MenuAdapter(Context context, UiModeManager uiModeManager, int densityDpi, Vector<String> items, boolean isTablet) {
        this.context = context;
        this.items = items;
        // The size is fixed for the adapter's life; because || short-circuits, isTvDevice is only
        // asked when isTablet is false.
        this.large = isTablet || HomeActivity.isTvDevice(uiModeManager, densityDpi);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated or recycled cell is cast to TextView, so settings_cell's root must be a
        // TextView.
        TextView cell = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.settings_cell, parent, false));
        cell.setText(items.get(position));
        cell.setTextSize(large ? 20 : 15);
        return cell;
    }
}
