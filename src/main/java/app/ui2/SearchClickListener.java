/*
 * Runs a series search from a dialog on XPremiumM3uSeriesActivity. An empty search field shows a
 * toast and leaves the dialog open. Otherwise the dialog closes, and searchResults is rebuilt from
 * every SeriesInfo in FavouritesStore.seriesMap whose name contains the query, ignoring case,
 * before the adapter is notified.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.ui.FavouritesStore;

import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uSeriesActivity;
import com.lorvirio.obiproplay.R;

import java.util.Iterator;

import models.SeriesInfo;

import util.AppUtils;

public final class SearchClickListener implements View.OnClickListener {
   public final Dialog dialog;
   public final XPremiumM3uSeriesActivity activity;

   public SearchClickListener(XPremiumM3uSeriesActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      if (activity.searchField != null && AppUtils.isEmpty(activity.searchField)) {
         Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_text_msg), Toast.LENGTH_SHORT).show();
      } else {
         if (dialog.isShowing()) {
            dialog.dismiss();
         }
         String query = activity.searchField.getText().toString();
         if (query.length() != 0) {
            activity.searchResults.clear();
            // Results follow the map's value iteration order; for example, the query "night"
            // matches both "Night Shift" and "The Long Night".
            Iterator iterator = FavouritesStore.seriesMap.values().iterator();
            while (iterator.hasNext()) {
               SeriesInfo series = (SeriesInfo) iterator.next();
               if (series.name.toLowerCase().contains(query.toLowerCase())) {
                  activity.searchResults.add(series);
               }
            }
            // The adapter is notified after the list changes so the grid redraws with the new
            // results.
            activity.seriesAdapter.notifyDataSetChanged();
            activity.contentView.invalidate();
            try {
               activity.searchResults.size();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }
}
