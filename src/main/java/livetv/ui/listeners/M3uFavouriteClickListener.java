/*
 * Handles the favourite button of the M3U player, using the activity's fields together with the
 * shared static FavouritesStore.favouriteNames set and the Channel.channelsByName lookup. In
 * favourite-selection mode, a click removes the current channel and rebuilds the visible channel
 * list from every key still stored. Outside that mode, it adds or removes the channel's key and
 * then syncs. Exceptions are caught and printed, so a failure midway leaves earlier steps applied.
 */
package livetv.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lorvirio.obiproplay.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.lorvirio.obiproplay.R;
import app.ui.AppConfig;
import app.ui.FavouritesStore;
import model.Channel;

/**
 * Toggles the current channel's favourite state for the M3U player. Favourites are stored as keys
 * made of AppConfig.serverUrl followed by the channel name.
 */
public final class M3uFavouriteClickListener implements View.OnClickListener {
    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    public M3uFavouriteClickListener(M3uTvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Without a current channel the click is ignored.
            if (activity.currentChannel != null) {
                if (activity.favouriteSelectionMode){
                    // Favourites category: remove the channel and rebuild the list from the stored keys
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                    activity.favouriteStore.removeFavourite(AppConfig.serverUrl + activity.currentChannel.name);
                    // Both the visible list and the shared name set are emptied first, so the loop
                    // below rebuilds them solely from what remains in the store.
                    activity.channelList.clear();
                    FavouritesStore.favouriteNames.clear();
                    for (String storedKey : activity.favouriteStore.getFavourites()) {
                        // Keys saved under a different server prefix are skipped. Example: with
                        // serverUrl "S", the key "SNews" passes, and "News" is looked up after the
                        // prefix is cut off by its length.
                        if (storedKey.startsWith(AppConfig.serverUrl)) {
                            // A stored name with no loaded channel is left out of the rebuilt
                            // list, but its key stays in the store.
                            if (Channel.channelsByName.get(storedKey.substring(AppConfig.serverUrl.length())) != null) {
                                activity.channelList.add(Channel.channelsByName.get(storedKey.substring(AppConfig.serverUrl.length())));
                                FavouritesStore.favouriteNames.add(Channel.channelsByName.get(storedKey.substring(AppConfig.serverUrl.length())).name);
                            }
                        }
                    }

                    // The adapter refresh, redraw and focus clear come after the rebuild, so the
                    // view shows the shortened list rather than the cleared one.
                    activity.channelAdapter.notifyDataSetChanged();
                    activity.channelListView.invalidate();
                    activity.channelFocusView.clearFocus();
                    Toast.makeText(activity.getBaseContext(), activity.currentChannel.name + activity.getResources().getString(R.string.recently_deleted), Toast.LENGTH_LONG).show();
                }else {
                    // Same key shape the rebuild loop strips, so channels added here are found
                    // again by that prefix check.
                    String channelKey = AppConfig.serverUrl + activity.currentChannel.name;
                    if (activity.favouriteStore.getFavourites().contains(channelKey)) {
                        // If it's already a favorite, remove it
                        activity.favouriteStore.removeFavourite(channelKey);
                        activity.favouriteButton.setText(activity.getResources().getString(R.string.add_to_favourites));
                        Toast.makeText(activity.getBaseContext(), activity.currentChannel.name + activity.getResources().getString(R.string.recently_deleted), Toast.LENGTH_LONG).show();

                    } else {
                        // If it's not a favorite, add it
                        activity.favouriteStore.addFavourite(channelKey);
                        activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                        Toast.makeText(activity.getBaseContext(), activity.currentChannel.name + activity.getResources().getString(R.string.recently_added), Toast.LENGTH_LONG).show();
                    }
                    // Sync runs only on this toggle path, not after the selection-mode removal
                    // above.
                    activity.syncFavourites("yes");
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
