/*
 * Runs a movie search when the search dialog's button is tapped. Empty input gets a toast and the
 * dialog stays open. Otherwise the dialog closes, and the activity's movieList is refilled with
 * every stored movie whose name contains the query. The adapter and grid are then refreshed.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.FavouritesStore;

import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uMoviesActivity;
import com.lorvirio.obiproplay.R;

import java.util.Iterator;

import models.Movie;

import util.AppUtils;

public final class SearchClickListener2 implements View.OnClickListener {
    public final XPremiumM3uMoviesActivity activity;
    public final Dialog dialog;

    public SearchClickListener2(XPremiumM3uMoviesActivity pmoviesActivity, Dialog dialog) {
        this.activity = pmoviesActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = activity.searchInput;
        // Returning here leaves the dialog open so the text can be corrected.
        if (editText != null && AppUtils.isEmpty(editText))
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_text_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        // The isShowing check leaves an already closed dialog alone.
        if (this.dialog.isShowing())
        {
            this.dialog.dismiss();
        }
        String query = activity.searchInput.getText().toString();
        if (query.length() != 0)
        {
            // Case-insensitive name match over all stored movies
            activity.movieList.clear();
            // The list is rebuilt from FavouritesStore.allMovies on every search, so results never
            // accumulate. Both sides are lowercased with the default locale.
            Iterator it = FavouritesStore.allMovies.getItems().iterator();
            while (it.hasNext())
            {
                Movie movie = (Movie) it.next();
                // For example, the query "Star" matches a movie named "Lone star", because both
                // sides are compared in lowercase.
                if (movie.name.toLowerCase().contains(query.toLowerCase()))
                {
                    activity.movieList.add(movie);
                }
            }
            // The adapter is notified only after the list is fully rebuilt; if nothing matches,
            // the grid shows nothing.
            activity.movieAdapter.notifyDataSetChanged();
            activity.movieGrid.invalidate();
            try
            {
                activity.movieList.size();
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
