/*
 * Live TV player over the categories already held in FavouritesStore.liveCategories. onCreate
 * builds the two RecyclerViews on one RowAdapter class, hooks up the listeners through the
 * overridable attachListeners, creates the ExoPlayer and resumes the channel saved in the
 * recent-channel database. Category choices fill the shared channelItems list through
 * loadCategory, showFavourites or showHistory, and refreshChannels redraws it and resets the page
 * counter; search swaps in matching channels and cancelSearch restores the list named by
 * currentCategoryName. Adult categories pass through the static askAdultPassword dialog, after
 * which adultUnlocked lets them appear in search too.
 */
package com.lorvirio.obiproplay.LiveTv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppConfig;
import app.ui.FavouritesStore;
import app.ui.LocaleContextWrapper;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.lorvirio.obiproplay.R;

import database.RecentChannelDatabase;

import java.util.ArrayList;
import java.util.List;

import livetv.ui.listeners.FavouriteClickListener;
import livetv.ui.listeners.TvItemListener;

import model.CategoryInfo;
import model.ChannelItem;

import storage.LiveChannelStore;

import util.AppUtils;
import util.PlayerPauseObserver;

import widget.ItemClickSupport;

/**
 * Live TV: the category list (Favourite, History, the account's live categories), the channels
 * of the chosen category, and the player. A channel plays from the IPTV server's /live/ path.
 */
public class TvBoxExoTvPlayerActivity extends AppCompatActivity {
    // An overlay that is shown or hidden
    public static final class Panel {
        public final View view;
        public boolean isShowing;

        Panel(View view) {
            this.view = view;
        }

        /**
         * Keeps isShowing in step with the view; hidden means GONE, so the panel takes no layout
         * space.
         */
        void show(boolean showing) {
            isShowing = showing;
            view.setVisibility(showing ? View.VISIBLE : View.GONE);
        }
    }

    public ExoPlayer player;
    public LiveChannelStore favouriteStore;
    public ChannelItem currentChannel;
    public boolean isFavouriteCategory;
    public boolean isBusy;
    public boolean isSearching;
    public boolean hasSelection;
    public boolean focusSelectionEnabled;
    // the parental password was accepted on this screen
    public boolean adultUnlocked;
    public Panel channelPanel;
    public Panel categoryPanel;
    public List<CategoryInfo> categories = new ArrayList<>();
    public List<ChannelItem> channelItems = new ArrayList<>();
    public int selectedIndex;
    /**
     * The list size at the last refreshChannels call, the total shown by the page counter.
     */
    public int channelCount;
    public TextView categoryTitle;
    public TextView pageCounter;
    public TextView channelInfo;
    public Button favouriteButton;
    public ImageView favouriteIcon;
    public EditText searchField;
    /**
     * Name of the category whose channels are shown; cancelSearch uses it to go back after a
     * search.
     */
    public String currentCategoryName = "";
    public String categoryName;
    public String categoryType;
    public View categoryIcon;
    public RecyclerView categoryList;
    public RecyclerView channelList;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_tv);
        favouriteStore = new LiveChannelStore(this);
        categoryTitle = findViewById(R.id.live_category_title);
        pageCounter = findViewById(R.id.live_page_counter);
        channelInfo = findViewById(R.id.live_channel_info);
        favouriteButton = findViewById(R.id.live_favourite_button);
        favouriteIcon = findViewById(R.id.live_favourite_icon);
        searchField = findViewById(R.id.live_search_field);
        channelPanel = new Panel(findViewById(R.id.live_channel_edit_panel));
        categoryPanel = new Panel(findViewById(R.id.live_category_edit_panel));
        // The two fixed rows come first, so the live categories start at row 2; both lookups are
        // expected to find a category, since each row's name is read when it is bound.
        categories.add(FavouritesStore.findCategory("Favourite"));
        categories.add(FavouritesStore.findCategory("History"));
        categories.addAll(FavouritesStore.liveCategories);
        categoryList = findViewById(R.id.live_category_list);
        channelList = findViewById(R.id.live_channel_list);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        channelList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(new RowAdapter(R.layout.live_category_row, true));
        channelList.setAdapter(new RowAdapter(R.layout.live_channel_row, false));
        // Runs once the lists have adapters and favouriteButton is found, since it sets listeners
        // on all three; a subclass puts in its own listeners by overriding it.
        attachListeners();
        findViewById(R.id.live_search_button).setOnClickListener(v -> search(searchField.getText().toString()));
        player = new ExoPlayer.Builder(this).build();
        getLifecycle().addObserver(new PlayerPauseObserver(player));
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.live_surface));
        // Last, as it needs the lists, the title view and the player.
        resumeLastChannel();
    }

    // The channel played last (recentChannel, pk_id 1) plays again, its category shown; an adult
    // one waits for the parental password
    public final void resumeLastChannel() {
        // try-with-resources closes the cursor and the database even if the query throws. With no
        // saved row streamId stays null, no channel matches and nothing plays.
        String streamId = null;
        try (RecentChannelDatabase recent = new RecentChannelDatabase(this);
             Cursor cursor = recent.getDatabase().rawQuery("SELECT stream_id FROM recentChannel WHERE pk_id = ?", new String[]{"1"})) {
            if (cursor.moveToFirst()) {
                streamId = cursor.getString(0);
            }
        }
        // The first match in category order wins; a match in an adult category is passed over, so
        // that channel resumes only if a non-adult category holds it too.
        for (CategoryInfo category : FavouritesStore.liveCategories) {
            for (ChannelItem channel : category.channels) {
                if (channel.streamId.equals(streamId) && !isAdult(category.type)) {
                    currentCategoryName = category.name;
                    categoryTitle.setText(category.name);
                    // Opened without focus, so the channel list does not take the focus at start.
                    loadCategory(AppConfig.accountKey + '_' + category.name.replace(" ", "").trim(), false);
                    playChannel(channel);
                    return;
                }
            }
        }
    }

    // The adult test of a category click (TvItemListener)
    public static boolean isAdult(String type) {
        // Example: "ADULTS 18+" lowers to "adults 18+", which contains "adult", so it counts as
        // adult; so does any type holding "top xxx" in any case.
        String lower = type.toLowerCase();
        return lower.contains("adults") || lower.contains("adult") || lower.contains("top xxx");
    }

    // The list listeners; the category list's ids: click 1, focus 2, long click 0; channels: 3
    public void attachListeners() {
        ItemClickSupport.addTo(categoryList, new TvItemListener(this, 1), new TvItemListener(this, 2), new TvItemListener(this, 0));
        // One listener instance serves click, focus and long click of the channel rows.
        TvItemListener channels = new TvItemListener(this, 3);
        ItemClickSupport.addTo(channelList, channels, channels, channels);
        favouriteButton.setOnClickListener(new FavouriteClickListener(this, "live"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    public final void refreshChannels() {
        // The counter resets to the first row: 25 channels show "(1 / 25)", an empty list "(0 /
        // 0)".
        channelList.getAdapter().notifyDataSetChanged();
        channelCount = channelItems.size();
        pageCounter.setText("(" + (channelItems.isEmpty() ? 0 : 1) + " / " + channelCount + ")");
    }

    public void playChannel(ChannelItem channel) {
        currentChannel = channel;
        // Stream URL: the server URL, then /live/, username, password and the stream id with .ts,
        // joined by slashes.
        player.setMediaItem(MediaItem.fromUri(AppConfig.serverUrl + "/live/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId + ".ts"));
        player.prepare();
        player.play();
        channelInfo.setText(channel.title);
        favouriteStore.addToHistory(channel);
        try (RecentChannelDatabase recent = new RecentChannelDatabase(this)) {
            SQLiteDatabase db = recent.getDatabase();
            // INSERT OR REPLACE on pk_id 1 keeps a single row, the one resumeLastChannel reads at
            // the next start.
            db.execSQL("INSERT OR REPLACE INTO recentChannel (pk_id, name, stream_id) VALUES (1, ?, ?)", new Object[]{channel.title, channel.streamId});
        }
        showFavouriteState();
    }

    // The favourite icon and button of the playing channel
    public final void showFavouriteState() {
        // Needs currentChannel set; favourites are matched by title in the live list.
        boolean favourite = favouriteStore.getFavouriteNames("live").contains(currentChannel.title);
        updateFavouriteIcon(this, favourite, currentChannel.title);
        favouriteButton.setText(favourite ? R.string.remove_from_favourites : R.string.add_to_favourites);
    }

    public void pausePlayback() {
        player.pause();
    }

    public static void updateFavouriteIcon(TvBoxExoTvPlayerActivity activity, boolean favourite, String title) {
        // Only the playing channel's icon is touched, so a call for any other title does nothing.
        if (activity.currentChannel != null && activity.currentChannel.title.equals(title)) {
            activity.favouriteIcon.setVisibility(favourite ? View.VISIBLE : View.GONE);
        }
    }

    public void syncFavourites(String update) {
        if (update.equals("yes")) {
            channelList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Built anew on each call, adult categories included, in category order.
     */
    private List<ChannelItem> allChannels() {
        List<ChannelItem> all = new ArrayList<>();
        for (CategoryInfo category : FavouritesStore.liveCategories) {
            all.addAll(category.channels);
        }
        return all;
    }

    /**
     * Titles keep their order and each takes the first channel with that title; a title no channel
     * has is skipped, e.g. titles [B, X] over channels A, B give just B.
     */
    private void showTitles(List<String> titles) {
        channelItems.clear();
        for (String title : titles) {
            for (ChannelItem channel : allChannels()) {
                if (channel.title.equals(title)) {
                    channelItems.add(channel);
                    break;
                }
            }
        }
        refreshChannels();
    }

    public void showFavourites() {
        showTitles(favouriteStore.getFavouriteNames("live"));
    }

    public void showHistory() {
        showTitles(favouriteStore.getHistory());
    }

    // key: the account key, '_' and the category name without spaces
    public void loadCategory(String key, boolean focus) {
        // The key is rebuilt for each category and compared; e.g. category "Sports HD" matches
        // accountKey + "_SportsHD". Every matching category adds its channels, and with no match
        // the list ends up empty.
        channelItems.clear();
        for (CategoryInfo category : FavouritesStore.liveCategories) {
            if ((AppConfig.accountKey + '_' + category.name.replace(" ", "").trim()).equals(key)) {
                channelItems.addAll(category.channels);
            }
        }
        refreshChannels();
        // With focus the channel list takes the focus, as after a click on a category.
        if (focus) {
            channelList.requestFocus();
        }
    }

    // An adult category shows after the parental password
    public void loadAdultCategory(CategoryInfo category) {
        askAdultPassword(this, () -> {
            // Set before loading, so from now on search and cancelSearch include adult categories
            // too.
            adultUnlocked = true;
            loadCategory(AppConfig.accountKey + '_' + category.name.replace(" ", "").trim(), true);
        });
    }

    // The parental password dialog (every live screen's); accepted runs once it is right
    public static void askAdultPassword(Activity activity, Runnable accepted) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adult_dialog);
        EditText field = dialog.findViewById(R.id.editTextField);
        dialog.findViewById(R.id.okButton).setOnClickListener(v -> {
            // An empty or wrong entry only shows a toast and keeps the dialog open; accepted runs
            // before dismiss, and cancel dismisses without running it.
            if (AppUtils.isEmpty(field)) {
                Toast.makeText(activity, R.string.toast_invalid_input, Toast.LENGTH_SHORT).show();
            } else if (!AppConfig.portalPassword.equals(field.getText().toString())) {
                Toast.makeText(activity, R.string.toast_invalid_password, Toast.LENGTH_SHORT).show();
            } else {
                accepted.run();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancelButton).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void onChannelFocused(int position) {
        // the playing channel's name stays as it is
        if (position >= 0 && position < channelItems.size()) {
            pageCounter.setText("(" + (position + 1) + " / " + channelCount + ")");
        }
    }

    // With focusSelectionEnabled a focused category is opened at once
    public void onCategoryFocused(int position, View view) {
        // Uses a new TvItemListener with id 1, the id a category click gets in attachListeners.
        new TvItemListener(this, 1).onItemClick(position, view);
    }

    public void startCategoryEditMode(View view) {
        categoryPanel.show(true);
    }

    // The panel toggles the long-pressed channel's favourite, as the favourite button does for
    // the playing one
    public void startChannelsEditMode(View view) {
        // A view not bound to a row gives a negative position and is ignored.
        int position = channelList.getChildAdapterPosition(view);
        if (position < 0 || position >= channelItems.size()) {
            return;
        }
        ChannelItem channel = channelItems.get(position);
        ((TextView) channelPanel.view).setText(favouriteStore.getFavouriteNames("live").contains(channel.title)
                ? R.string.remove_from_favourites : R.string.add_to_favourites);
        // favouriteButton's listener works on currentChannel, so the long-pressed channel is put
        // there for the synchronous performClick and the playing one put back after. With a
        // channel playing its favourite state is read again; with none, the button text and icon
        // saved before are restored.
        channelPanel.view.setOnClickListener(v -> {
            ChannelItem playing = currentChannel;
            CharSequence buttonText = favouriteButton.getText();
            int iconVisibility = favouriteIcon.getVisibility();
            currentChannel = channel;
            favouriteButton.performClick();
            currentChannel = playing;
            if (playing != null) {
                showFavouriteState();
            } else {
                favouriteButton.setText(buttonText);
                favouriteIcon.setVisibility(iconVisibility);
            }
            hideChannelPanel();
        });
        channelPanel.show(true);
        // Made focusable and focused so a remote reaches the panel at once.
        channelPanel.view.setFocusable(true);
        channelPanel.view.requestFocus();
    }

    public void hideCategoryPanel() {
        categoryPanel.show(false);
    }

    public void hideChannelPanel() {
        channelPanel.show(false);
    }

    // Channels whose title holds the query, of every category the user can open: an adult one's
    // only after the parental password
    public void search(String query) {
        // A blank query does nothing; the query is trimmed and matched without case, e.g. "news"
        // finds "World NEWS".
        if (query.trim().isEmpty()) {
            return;
        }
        List<ChannelItem> found = new ArrayList<>();
        for (CategoryInfo category : FavouritesStore.liveCategories) {
            for (ChannelItem channel : category.channels) {
                // A channel held by two categories is found twice.
                if ((adultUnlocked || !isAdult(category.type)) && channel.title.toLowerCase().contains(query.trim().toLowerCase())) {
                    found.add(channel);
                }
            }
        }
        // with no result the shown list stays, and no search has to be ended
        if (found.isEmpty()) {
            return;
        }
        // currentCategoryName is left as it was, so cancelSearch can go back to it.
        isSearching = true;
        channelItems.clear();
        channelItems.addAll(found);
        refreshChannels();
    }

    public void cancelSearch() {
        isSearching = false;
        searchField.setText("");
        // back to the list shown before the search
        CategoryInfo category = FavouritesStore.findCategory(currentCategoryName);
        // With no such category the search results stay shown, though isSearching is already
        // false.
        if (category == null) {
            return;
        }
        // Favourite and History are told apart by the category's type, not its name.
        if (category.type.equals("Favourite")) {
            showFavourites();
        } else if (category.type.equals("History")) {
            showHistory();
        } else if (adultUnlocked || !isAdult(category.type)) {
            loadCategory(AppConfig.accountKey + '_' + category.name.replace(" ", "").trim(), false);
        } else {
            // an adult category stays closed until its password is accepted
            channelItems.clear();
            refreshChannels();
        }
    }

    // The rows of the category list (name) or the channel list (number and name)
    public final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int layout;
        private final boolean categoryRows;

        RowAdapter(int layout, boolean categoryRows) {
            this.layout = layout;
            this.categoryRows = categoryRows;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // One class serves both lists; categoryRows picks the data list and the row views.
            if (categoryRows) {
                ((TextView) holder.itemView.findViewById(R.id.categoryNameTextView)).setText(categories.get(position).name);
            } else {
                // Channel rows are numbered from 1 by their position in the shown list.
                ChannelItem channel = channelItems.get(position);
                ((TextView) holder.itemView.findViewById(R.id.pNum)).setText(String.valueOf(position + 1));
                ((TextView) holder.itemView.findViewById(R.id.pName)).setText(channel.title);
            }
        }

        @Override
        public int getItemCount() {
            return categoryRows ? categories.size() : channelItems.size();
        }
    }
}
