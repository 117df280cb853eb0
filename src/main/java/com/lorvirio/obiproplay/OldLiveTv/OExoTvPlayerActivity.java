/*
 * Shows the live categories from FavouritesStore.liveCategories, and plays the chosen channel in
 * one ExoPlayer. Choosing a category fills the channel list with that category's channels, hides
 * the category list and moves focus to the channels. An adult category first goes through
 * TvBoxExoTvPlayerActivity's password prompt. Choosing a channel builds a .ts URL from the
 * AppConfig credentials and plays it. The channels field always mirrors the rows of the channel
 * adapter, so click positions index it directly. Back brings the category list back. The player is
 * built in onCreate, handed to a lifecycle observer and released in onDestroy.
 */
package com.lorvirio.obiproplay.OldLiveTv;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.tvplayer.SidePanelKeyListener;
import app.ui.AppConfig;
import app.ui.FavouritesStore;
import app.ui.LocaleContextWrapper;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.lorvirio.obiproplay.LiveTv.TvBoxExoTvPlayerActivity;
import com.lorvirio.obiproplay.R;

import java.util.ArrayList;
import java.util.List;

import model.CategoryInfo;
import model.ChannelItem;

import util.PlayerPauseObserver;

/**
 * The classic Live TV screen: a side panel of categories that D-pad left slides in over the
 * channel list, an info overlay that hides after a few seconds, and the player.
 */
public class OExoTvPlayerActivity extends AppCompatActivity {
    public ExoPlayer player;
    public ListView channelList;
    public ListView categoryList;
    public View sidePanel;
    public View infoOverlay;
    public TextView channelInfo;
    public int selectedCategoryPosition;
    public long lastKeyTime;
    public boolean overlayHidden;
    public List<ChannelItem> channels = new ArrayList<>();
    // Hides the info overlay once no key came for 5 s
    public Runnable overlayTimer = new Runnable() {
        @Override
        public void run() {
            // Hides the overlay once more than 5000 ms have passed since lastKeyTime. For example,
            // with lastKeyTime at uptime 10000, a pass at 15050 hides it.
            if (SystemClock.uptimeMillis() - lastKeyTime > 5000) {
                overlayHidden = true;
                infoOverlay.setVisibility(View.GONE);
            } else if (!overlayHidden) {
                // Re-checks every 100 ms on the current thread's looper. It stops once
                // overlayHidden is true.
                new Handler().postDelayed(overlayTimer, 100);
            }
        }
    };

    @Override
    public final void attachBaseContext(Context context) {
        // Every resource lookup of the activity goes through the context that
        // LocaleContextWrapper.wrap returns.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the display awake and hides the status bar while the player screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_classic);
        channelList = findViewById(R.id.live_channel_list);
        categoryList = findViewById(R.id.live_group_list);
        // the category list is the side panel
        sidePanel = categoryList;
        infoOverlay = findViewById(R.id.live_info_overlay);
        channelInfo = findViewById(R.id.live_channel_info);
        List<String> names = new ArrayList<>();
        for (CategoryInfo category : FavouritesStore.liveCategories) {
            names.add(category.name);
        }
        // Row i is liveCategories entry i, and the click listener below relies on that order.
        categoryList.setAdapter(new ArrayAdapter<>(this, R.layout.simple_row, names));
        // an adult category asks for the parental password first
        categoryList.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes liveCategories directly. An adult category only opens from the
            // password prompt's callback.
            if (TvBoxExoTvPlayerActivity.isAdult(FavouritesStore.liveCategories.get(position).type)) {
                TvBoxExoTvPlayerActivity.askAdultPassword(this, () -> showCategory(position));
            } else {
                showCategory(position);
            }
        });
        // The position indexes channels, which showCategory keeps in step with the adapter's rows.
        channelList.setOnItemClickListener((parent, view, position, id) -> playChannel(channels.get(position)));
        // The key listener gets the activity itself, so it can reach the public panel and list
        // fields.
        channelList.setOnKeyListener(new SidePanelKeyListener(this));
        player = new ExoPlayer.Builder(this).build();
        // The observer receives the player so that it can act on it as the activity's lifecycle
        // changes.
        getLifecycle().addObserver(new PlayerPauseObserver(player));
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.live_surface));
    }

    // The category's channels replace the list and the side panel closes
    public final void showCategory(int position) {
        selectedCategoryPosition = position;
        // Clears the list and then refills it with the category's channels.
        channels.clear();
        channels.addAll(FavouritesStore.liveCategories.get(position).channels);
        List<String> titles = new ArrayList<>();
        for (ChannelItem channel : channels) {
            titles.add(channel.title);
        }
        // A fresh adapter is built each time, so row i always matches channels.get(i).
        channelList.setAdapter(new ArrayAdapter<>(this, R.layout.simple_row, titles));
        sidePanel.setVisibility(View.GONE);
        // Moves the D-pad focus to the channel list now that the side panel is gone.
        channelList.requestFocus();
    }

    public final void playChannel(ChannelItem channel) {
        channelInfo.setText(channel.title);
        // For example, stream id 42 gives <serverUrl>/live/<username>/<password>/42.ts.
        player.setMediaItem(MediaItem.fromUri(AppConfig.serverUrl + "/live/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId + ".ts"));
        // setMediaItem replaces whatever was playing. prepare then play starts the new stream.
        player.prepare();
        player.play();
    }

    // Back brings the hidden side panel back; with the panel showing it leaves
    @Override
    public void onBackPressed() {
        // With the panel hidden, Back reopens it and focuses it instead of leaving the screen.
        if (sidePanel.getVisibility() != View.VISIBLE) {
            sidePanel.setVisibility(View.VISIBLE);
            categoryList.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player once the activity is being destroyed.
        player.release();
    }
}
