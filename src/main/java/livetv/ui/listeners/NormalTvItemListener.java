/*
 * One class serves several lists of the normal TV player, and listenerType selects the behaviour
 * per callback. For clicks, 1 means the category list and any other value the channel list. For
 * focus changes, 2 means the category list and any other value the channel list. For long clicks,
 * 0 starts category edit mode and any other value starts channel edit mode. Panel, search, busy
 * and selection state all live in the activity's fields, which these callbacks read and change.
 */
package livetv.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.obiproplay.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.lorvirio.obiproplay.R;
import app.ui.AppConfig;

import com.google.android.exoplayer2.Player;
import app.ui.FavouritesStore;
import model.CategoryInfo;
import model.ChannelItem;
import widget.ItemClickSupport;

public final class NormalTvItemListener implements ItemClickSupport.OnItemClickListener, ItemClickSupport.OnItemFocusChangeListener, ItemClickSupport.OnItemLongClickListener {
    /**
     * listenerType is stored without a range check, so an unexpected value falls into the default
     * branches of each switch.
     */
    public NormalTvItemListener(TvBoxExoNormalTvPlayerActivity activity, int listenerType) {
        this.listenerType = listenerType;
        this.activity = activity;
    }

    public final int listenerType;
    public final TvBoxExoNormalTvPlayerActivity activity;


    @Override
    public final void onItemClick(int position, View v) {
        switch (listenerType) {
            default: //Channels
                // While the activity is busy, channel clicks are ignored entirely.
                if (!activity.isBusy) {
                    // A click while the channel panel is showing only hides the panel; nothing is
                    // played.
                    if (activity.channelPanel.isShowing) {

                        activity.hideChannelPanel();
                    } else {
                        try {
                            if (activity.isSearching) {
                                // If searching, cancel the search
                                activity. cancelSearch();
                            } else {
                                // An out-of-range position throws here and is caught below, before
                                // selectedIndex or hasSelection change.
                                ChannelItem selectedChannel = activity.channelItems.get(position);

                                // Keep track of the currently selected channel index
                                activity.selectedIndex = position;
                                // The selection is recorded before the same-channel test, so it
                                // updates even when the click only pauses playback.
                                activity.hasSelection = true;

                                if (selectedChannel != null) {
                                    // A match needs either equal names plus the playing title
                                    // containing the selected title, both ignoring case, or equal
                                    // titles ignoring case. Example: playing name "news1" with
                                    // title "News One HD" and selected "NEWS1" with title "news
                                    // one" match by the first test.
                                    if (activity.currentChannel != null) {
                                        // Check if this is the currently playing channel
                                        if ((activity.currentChannel.name != null
                                                && activity.currentChannel.name.equalsIgnoreCase(selectedChannel.name)
                                                && activity.currentChannel.title.toLowerCase().contains(selectedChannel.title.toLowerCase()))
                                                || activity.currentChannel.title.equalsIgnoreCase(selectedChannel.title)) {

                                            // Pause when the player is ready (state 3); the channel is not restarted
                                            if (activity.player.getPlaybackState() == Player.STATE_READY) {
                                                activity.pausePlayback();
                                            }
                                            // Returning skips playChannel, so clicking the playing
                                            // channel never restarts it, even when the player is
                                            // not ready and no pause happens.
                                            return;
                                        }
                                    }
                                }
                                // Play the selected channel
                                activity.playChannel(activity.channelItems.get(position));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1: //Category
                // A category click while the category panel is showing only hides that panel.
                if (activity.categoryPanel.isShowing) {
                    activity.hideCategoryPanel();
                } else {
                    try {
                        // During a search, a category click does nothing beyond this check.
                        if (!activity.isSearching) {
                            if (v != null) {
                                // Get category name from selected item
                                TextView categoryNameView = v.findViewById(R.id.categoryNameTextView);
                                if (categoryNameView != null) {
                                    // Update current category name
                                    if (activity.categoryTitle != null) {
                                        // currentCategoryName changes only when categoryTitle
                                        // exists; otherwise the previous name is used for the
                                        // lookup below.
                                        activity.categoryTitle.setText("" + categoryNameView.getText().toString());
                                        activity.currentCategoryName = categoryNameView.getText().toString();
                                    }
                                }
                            }

                            // Clear current channel list and show the selected category
                            activity.channelItems.clear();
                            // If findCategory returns null, reading its fields throws, and the
                            // outer catch prints it, leaving channelItems empty.
                            CategoryInfo selectedCategory = FavouritesStore.findCategory(activity.currentCategoryName);
                            activity.categoryName = selectedCategory.name;
                            activity.categoryType = selectedCategory.type;
                            // A null type skips every loader, so the channel list stays empty.
                            if (activity.categoryType != null) {
                                // "Favourite" and "History" are matched exactly and
                                // case-sensitively, while the adult test lowercases first.
                                // Example: type "Adult Movies" becomes "adult movies" and goes to
                                // loadAdultCategory.
                                if (activity.categoryType.equals("Favourite")) {
                                    // The favourite button listener reads isFavouriteCategory to
                                    // choose remove-and-refresh instead of a toggle.
                                    activity.isFavouriteCategory = true;
                                    activity.showFavourites();
                                } else if (selectedCategory.type.equals("History")) {
                                    activity.isFavouriteCategory = false;
                                    activity.showHistory();
                                } else {
                                    activity.isFavouriteCategory = false;
                                    Log.d("NormalExoTvAPlayerct", "run: else called...");
                                    if (selectedCategory.type.toLowerCase().contains("adults") || selectedCategory.type.toLowerCase().contains("adult") || selectedCategory.type.toLowerCase().contains("top xxx")) {
                                        activity.loadAdultCategory(selectedCategory);
                                    } else {
                                        // The key is accountKey, an underscore, then the name with
                                        // every space removed. For example, "Sports HD" gives
                                        // accountKey followed by "_SportsHD".
                                        activity.loadCategory(AppConfig.accountKey + '_' + selectedCategory.name.replace(" ", "").trim(), true);
                                    }
                                }
                            }

                            try {
                                if (!activity.channelItems.isEmpty()) {
                                    ChannelItem firstChannel = activity.channelItems.get(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Update channel count label
                            try {
                                // The count is read from channelItems as soon as the loader call
                                // returns. The label always shows page 1, so 25 items read "(1 /
                                // 25)".
                                activity.channelCount = activity.channelItems.size();
                                if (activity.pageCounter != null) {
                                    activity.pageCounter.setText("(" + 1 + " / " + activity.channelCount + ")");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public final void onItemFocusChange(int position, View v, boolean hasFocus) {
        switch (listenerType) {
            default:
                try {
                    if (hasFocus) {
                        // When a row gains focus, its position is reported to the activity before
                        // the row is restyled.
                        activity.onChannelFocused(position);
                    }
                    if (hasFocus) {
                        // Focused rows show the favourite image and turn name and number pink_ab.
                        // setSelected(true) is what lets a TextView with marquee ellipsizing
                        // scroll.
                        ImageView imgView = v.findViewById(R.id.imageViewFav);
                        imgView.setVisibility(View.VISIBLE);
                        TextView textViewName = v.findViewById(R.id.pName);
                        textViewName.setTextColor(activity.getResources().getColor(R.color.pink_ab));
                        textViewName.setSelected(true);

                        TextView textViewNumber = v.findViewById(R.id.pNum);
                        textViewNumber.setTextColor(activity.getResources().getColor(R.color.pink_ab));
                    } else {
                        // GONE hides the image without keeping its layout space, and the text
                        // returns to ftext_color.
                        ImageView imgView = v.findViewById(R.id.imageViewFav);
                        imgView.setVisibility(View.GONE);
                        TextView textViewName = v.findViewById(R.id.pName);
                        textViewName.setTextColor(activity.getResources().getColor(R.color.ftext_color));
                        textViewName.setSelected(false);
                        TextView textViewNumber = v.findViewById(R.id.pNum);
                        textViewNumber.setTextColor(activity.getResources().getColor(R.color.ftext_color));

                    }
                }catch (Exception e){
                    // A row lacking one of these ids yields a null lookup, and the exception lands
                    // here with the row only partly restyled.
                    e.printStackTrace();
                }
                break;
            case 2: //Category when using ItemClickSupport
                try {
                    // While busy, a category focus change neither selects nor restyles the row.
                    if (!activity.isBusy) {
                        if (hasFocus) {
                            Log.e("NormalExoTvAPlayerct", "ItemClickSupport.Category: setOnItemFocusChangeListener...." + activity.focusSelectionEnabled);
                            // Focus selects the category only when focusSelectionEnabled is set;
                            // the styling below runs either way.
                            if (activity.focusSelectionEnabled) {
                                activity.onCategoryFocused(position, v);
                            }
                        }
                        if (hasFocus) {
                            ImageView imgView = v.findViewById(R.id.imageViewFav);
                            imgView.setVisibility(View.VISIBLE);
                            TextView textViewName = v.findViewById(R.id.categoryNameTextView);
                            textViewName.setTextColor(activity.getResources().getColor(R.color.pink_ab));
                            textViewName.setSelected(true);

                        } else {
                            ImageView imgView = v.findViewById(R.id.imageViewFav);
                            imgView.setVisibility(View.GONE);
                            TextView textViewName = v.findViewById(R.id.categoryNameTextView);
                            textViewName.setTextColor(activity.getResources().getColor(R.color.ftext_color));
                            textViewName.setSelected(false);

                        }
                        // categoryIcon is overwritten on every focus gain or loss, so it holds the
                        // icon of whichever row last changed focus.
                        activity.categoryIcon = v.findViewById(R.id.category_icon);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onItemLongClick(View view) {
        switch (listenerType) {
            // Type 0 opens category edit mode on a long press; every other type opens channel edit
            // mode.
            case 0:
                activity.startCategoryEditMode(view);
                break;
            default:
                activity.startChannelsEditMode(view);
                break;
        }
    }
}
