/*
 * Lists category names on the hide-categories screens and shows each row as locked or unlocked.
 * The constructor maps the kind to one of three table names. For each row, getView asks
 * BlockedCategoryStore for that table's blocked entries and looks for the account key joined to
 * the category name.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.AppConfig;

import com.lorvirio.obiproplay.R;

import database.BlockedCategoryStore;

import java.util.Vector;

/**
 * Category rows of the hide-categories screens, each with its lock state ("lockit" blocked,
 * "allowit" shown) from BlockedCategoryStore. kind is live, vod or series.
 */
public class ListCategoryAdapter extends BaseAdapter {
    private final Activity activity;
    private final int layoutRes;
    private final Vector<String> categories;
    private final String table;
    private final BlockedCategoryStore store;

    public ListCategoryAdapter(Activity activity, int layoutRes, Vector<String> categories, String kind) {
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.categories = categories;
        // Any kind other than "live" or "vod" uses the series table, so "series" and an unknown
        // value read the same store; a null kind throws.
        this.table = kind.equals("live") ? "catptable" : kind.equals("vod") ? "movieptable" : "seriesptable";
        this.store = new BlockedCategoryStore(activity);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutRes, parent, false);
        ((TextView) row.findViewById(R.id.v_cat_title)).setText(categories.get(position));
        // Entries are stored with AppConfig.accountKey in front, so a name blocked under another
        // account does not show locked; e.g. key "srv_user_" and category "News" match only
        // "srv_user_News". The store is read again for each bound row.
        boolean blocked = store.getCategories(table).contains(AppConfig.accountKey + categories.get(position));
        ImageView select = row.findViewById(R.id.select);
        select.setBackgroundResource(blocked ? R.drawable.ic_lock : R.drawable.ic_unlocked);
        // Icon and description are both set on every bind, so a recycled convertView never keeps
        // the previous row's state.
        select.setContentDescription(blocked ? "lockit" : "allowit");
        return row;
    }
}
