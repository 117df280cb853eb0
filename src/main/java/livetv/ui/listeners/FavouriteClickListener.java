/*
 * Toggles whether the activity's current channel is a favourite in the category this listener was
 * built with, doing all its work through the activity's fields. Inside the favourites view, a
 * click removes the channel and re-renders that list. Anywhere else, the channel title is checked
 * against the category's stored names to choose add or remove. The button text, heart icon and a
 * toast are then updated, and syncFavourites is called. Any exception is caught and printed, so a
 * click that fails partway keeps whatever steps already ran.
 */
package livetv.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lorvirio.obiproplay.LiveTv.TvBoxExoTvPlayerActivity;
import com.lorvirio.obiproplay.R;

public final class FavouriteClickListener implements View.OnClickListener {
    public final TvBoxExoTvPlayerActivity activity;
    /**
     * Category key passed unchanged to every favouriteStore call, so one listener instance reads
     * and writes a single category's list.
     */
    public final String category;

    public FavouriteClickListener(TvBoxExoTvPlayerActivity activity, String category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        try {
            // With no current channel the click does nothing at all.
            if (activity.currentChannel != null) {
                // Favourites category: remove the channel and refresh the favourites list
                if (activity.isFavouriteCategory) {
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                    activity.favouriteStore.removeFavourite(activity.currentChannel, category);
                    TvBoxExoTvPlayerActivity.updateFavouriteIcon(activity,false,activity.currentChannel.title);
                    activity.showFavourites();
                    Toast.makeText(activity.getBaseContext(), activity.currentChannel.title + activity.getResources().getString(R.string.recently_deleted), Toast.LENGTH_LONG).show();
                } else {
                    // Membership is decided by title, so two channels with the same title in one
                    // category count as a single favourite.
                    if (activity.favouriteStore.getFavouriteNames(category).contains(activity.currentChannel.title)) {
                        // If it's already a favorite, remove it
                        activity.favouriteStore.removeFavourite(activity.currentChannel, category);
                        TvBoxExoTvPlayerActivity.updateFavouriteIcon(activity,false,activity.currentChannel.title);
                        activity.favouriteButton.setText(activity.getResources().getString(R.string.add_to_favourites));
                        Toast.makeText(activity.getBaseContext(), activity.currentChannel.title + activity.getResources().getString(R.string.recently_deleted), Toast.LENGTH_LONG).show();

                    } else {
                        // If it's not a favorite, add it
                        activity.favouriteStore.addFavourite(activity.currentChannel, category);
                        TvBoxExoTvPlayerActivity.updateFavouriteIcon(activity,true,activity.currentChannel.title);
                        activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                        Toast.makeText(activity.getBaseContext(), activity.currentChannel.title + activity.getResources().getString(R.string.recently_added), Toast.LENGTH_LONG).show();
                    }
                    // Runs after either toggle branch, but not after removal in the favourites
                    // view above.
                    activity.syncFavourites("yes");
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
