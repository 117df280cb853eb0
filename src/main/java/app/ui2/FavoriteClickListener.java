/*
 * Handles a tap on the movie screen's favourite button by toggling the shown movie in the
 * activity's favourite store. Because the key joins the server URL with the stream id, the same
 * stream id on another server is a separate entry. Every branch reads and writes the activity's
 * shared fields. refreshFavorites runs after either direction of the toggle, but not when
 * favourites are locked.
 */
package app.ui2;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import app.ui.AppConfig;

import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uMoviesActivity;
import com.lorvirio.obiproplay.R;

/**
 * Toggles the current movie in favoritePrefs, keyed as AppConfig.serverUrl plus the stream id,
 * and keeps the icon tint and isFavorite in step with the stored state.
 */
public final class FavoriteClickListener implements View.OnClickListener
{
    public final XPremiumM3uMoviesActivity activity;

    public FavoriteClickListener(XPremiumM3uMoviesActivity xPremiumM3uMoviesActivity)
    {
        this.activity = xPremiumM3uMoviesActivity;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            // While lockKey is locked, the tap only shows a short toast; the store, icon, flag and
            // count all stay unchanged.
            if (activity.isLocked(activity.lockKey))
            {
                final XPremiumM3uMoviesActivity context = activity;
                Toast.makeText(context, context.getResources().getString(R.string.favourites_locked), Toast.LENGTH_SHORT).show();
                return;
            }
            // Whether the key is present in getAll() decides the direction: present means remove,
            // absent means add.
            if (activity.favoritePrefs.getAll().contains(AppConfig.serverUrl + activity.currentMovie.streamId))
            {
                activity.favoritePrefs.remove(AppConfig.serverUrl + activity.currentMovie.streamId);
                final XPremiumM3uMoviesActivity context = activity;
                Toast.makeText(context, context.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
                // A black tint marks a movie that is no longer a favourite, and the red tint set
                // below marks a stored one.
                activity.favoriteIcon.setColorFilter(Color.parseColor("#000000"));
                activity.isFavorite = false;
                // favoriteCount is decremented only while the favourites view is active and
                // movieList still has entries; adding a favourite never increments it.
                if (activity.showingFavorites && !activity.movieList.isEmpty())
                {
                    activity.favoriteCount--;
                }
            }
            else
            {
                activity.favoritePrefs.add(AppConfig.serverUrl + activity.currentMovie.streamId);
                final XPremiumM3uMoviesActivity context = activity;
                Toast.makeText(context, context.getResources().getString(R.string.added_to_favourites), Toast.LENGTH_LONG).show();
                activity.favoriteIcon.setColorFilter(Color.parseColor("#d40b23"));
                activity.isFavorite = true;
            }
            activity.refreshFavorites();
        }
        catch (Exception e)
        {
            // Any exception is only logged, and steps already completed before it stay in place.
            e.printStackTrace();
        }
    }
}
