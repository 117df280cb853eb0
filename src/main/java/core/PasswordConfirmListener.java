/*
 * Checks the parental password typed in the menu dialog against AppConfig.portalPassword. When it
 * matches, it reloads the current group's movies into MoviesOneActivity's shared list and
 * refreshes the counter before closing the dialog.
 */
package core;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.AppConfig;
import app.ui.FavouritesStore;

import com.lorvirio.obiproplay.MoviesOneActivity;
import com.lorvirio.obiproplay.R;

import java.util.Collection;

import models.Movie;

import util.AppUtils;

/**
 * The menu dialog's parental password: the right one shows the current category's movies
 * without the adult gate; empty or wrong input gets its toast.
 */
public final class PasswordConfirmListener implements View.OnClickListener {

    public final MoviesOneActivity activity;
    public final EditText passwordField;
    public final Dialog dialog;

    public PasswordConfirmListener(MoviesOneActivity activity, EditText passwordField, Dialog dialog) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Empty input is checked before the comparison, so it gets the invalid-input toast rather
        // than the wrong-password one.
        if (AppUtils.isEmpty(passwordField)) {
            Toast.makeText(activity, R.string.toast_invalid_input, Toast.LENGTH_SHORT).show();
        } else if (!AppConfig.portalPassword.equals(passwordField.getText().toString())) {
            Toast.makeText(activity, R.string.toast_invalid_password, Toast.LENGTH_SHORT).show();
        } else {
            // Groups from 3 on map to FavouritesStore.categories at groupIndex − 3, so groupIndex
            // 5 reads category 2; lower groups are reloaded by loadMovies.
            if (activity.groupIndex >= 3) {
                MoviesOneActivity.movies.clear();
                MoviesOneActivity.movies.addAll((Collection<Movie>) FavouritesStore.categories.get(activity.groupIndex - 3).movies.getItems());
                activity.movieAdapter.notifyDataSetChanged();
                activity.movieGrid.setSelection(0);
            } else {
                MoviesOneActivity.loadMovies(activity);
            }
            // count is taken after the list is replaced. The dialog closes only on a match, so
            // wrong input leaves it open for another try.
            activity.count = MoviesOneActivity.movies.size();
            activity.updateCounter(1, activity.count);
            dialog.dismiss();
        }
    }
}
