/*
 * Runs the series search from a dialog's button. An empty field gets a toast and the dialog stays
 * open. Otherwise the dialog closes and TvSeriesOneActivity's seriesList is rebuilt from
 * FavouritesStore.allSeries, after which the adapter and the counter are refreshed.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.TvSeriesOneActivity;

import java.util.Iterator;

import models.SeriesInfo;
import util.AppUtils;

public final class SearchDialogClickListener implements View.OnClickListener {

    public final TvSeriesOneActivity activity;
    public final EditText searchField;
    public final Dialog dialog;

    public SearchDialogClickListener(TvSeriesOneActivity activity, EditText searchField, Dialog dialog) {
        this.activity = activity; this.searchField = searchField; this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        if (searchField != null && AppUtils.isEmpty(searchField)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.err_msg_empty_search_field), Toast.LENGTH_SHORT).show();
        } else {
            if (dialog.isShowing()) { dialog.dismiss(); }

            String query = searchField.getText().toString();
            // A zero-length query leaves seriesList and the position as they were.
            if (query.length() != 0) {
                // Clearing first makes the results replace the previous list instead of adding to
                // it.
                activity.seriesList.clear();
                // Keep every series whose name contains the query, ignoring case
                Iterator iterator = FavouritesStore.allSeries.getItems().iterator();
                while (iterator.hasNext()) {
                    SeriesInfo series = (SeriesInfo) iterator.next();
                    // Both sides are lowercased with the default locale, so the query "star"
                    // matches "Lone Star".
                    if (series.name.toLowerCase().contains(query.toLowerCase())) {
                        activity.seriesList.add(series);
                    }
                }
                activity.seriesAdapter.notifyDataSetChanged();
                try {
                    // The counter gets mode 1 and a total equal to the match count, such as 3 for
                    // three matches. A failure in updateCounter is printed, and the list stays
                    // filtered.
                    activity.counterMode = 1;
                    activity.totalCount = activity.seriesList.size();
                    activity.updateCounter(activity.counterMode, activity.totalCount);
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        }
    }
}
