/*
 * Plays live channels from the account's M3U playlist. onCreate builds the views and the
 * ExoPlayer, then asks the server's get.php for the playlist with Volley, and readPlaylist turns
 * the reply into channels and a group list whose first row is the favourites. Clicking a group
 * fills channelList through showGroup, asking for the parental password first when the group is
 * adult, and clicking a channel plays it through playChannel. A favourite is stored as a key made
 * of the server URL followed by the channel name, and is resolved through the static
 * Channel.channelsByName map that readPlaylist fills.
 */
package com.lorvirio.obiproplay.LiveTv;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppConfig;
import app.ui.FavouritesStore;
import app.ui.LocaleContextWrapper;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.lorvirio.obiproplay.R;

import java.util.ArrayList;
import java.util.List;

import livetv.ui.listeners.M3uFavouriteClickListener;

import model.Channel;

import storage.M3uFavouriteStore;

import util.PlayerPauseObserver;

/**
 * Live TV from the account's M3U playlist (get.php): its groups, their channels and the
 * favourite channels.
 */
public class M3uTvBoxExoNormalTvPlayerActivity extends AppCompatActivity {
    public ExoPlayer player;
    public M3uFavouriteStore favouriteStore;
    public Channel currentChannel;
    public boolean favouriteSelectionMode;
    public Button favouriteButton;
    /**
     * allChannels holds every channel of the playlist; channelList holds only those shown and is
     * the very list the adapter is built on, so it is changed in place and never replaced.
     */
    public List<Channel> allChannels = new ArrayList<>();
    public List<Channel> channelList = new ArrayList<>();
    public List<String> groups = new ArrayList<>();
    public BaseAdapter channelAdapter;
    public ListView channelListView;
    public ListView groupListView;
    public View channelFocusView;
    public TextView channelInfo;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_m3u);
        favouriteStore = new M3uFavouriteStore(this);
        favouriteButton = findViewById(R.id.live_favourite_button);
        channelInfo = findViewById(R.id.live_channel_info);
        groupListView = findViewById(R.id.live_group_list);
        channelListView = findViewById(R.id.live_channel_list);
        channelFocusView = channelListView;
        // ArrayAdapter would show each Channel's toString, so getView sets the row's text to the
        // channel's name instead.
        channelAdapter = new ArrayAdapter<Channel>(this, R.layout.simple_row, channelList) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(channelList.get(position).name);
                return row;
            }
        };
        channelListView.setAdapter(channelAdapter);
        // an adult group asks for the parental password first
        groupListView.setOnItemClickListener((parent, view, position, id) -> {
            // Row 0, the favourites, is never checked, and the adult test is made on the group's
            // name; the lambda keeps position so the group opens only once the password is
            // accepted.
            if (position > 0 && TvBoxExoTvPlayerActivity.isAdult(groups.get(position))) {
                TvBoxExoTvPlayerActivity.askAdultPassword(this, () -> showGroup(position));
            } else {
                showGroup(position);
            }
        });
        channelListView.setOnItemClickListener((parent, view, position, id) -> playChannel(channelList.get(position)));
        favouriteButton.setOnClickListener(new M3uFavouriteClickListener(this));
        player = new ExoPlayer.Builder(this).build();
        getLifecycle().addObserver(new PlayerPauseObserver(player));
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.live_surface));
        // The account's username and password go as query parameters; on a failed request only the
        // info text changes and both lists stay empty.
        String playlist = Uri.parse(AppConfig.serverUrl + "/get.php").buildUpon().appendQueryParameter("username", AppConfig.username)
                .appendQueryParameter("password", AppConfig.password).appendQueryParameter("type", "m3u_plus").build().toString();
        Volley.newRequestQueue(this).add(new StringRequest(playlist, this::readPlaylist, error -> channelInfo.setText(R.string.server_unreachable)));
    }

    // The live channels of an M3U playlist: #EXTINF lines with group-title, each followed by its URL
    public final void readPlaylist(String m3u) {
        // Both are cleared first so a new reply replaces the old channels; channelsByName is
        // static, so any code reading it sees the new set.
        allChannels.clear();
        Channel.channelsByName.clear();
        String[] lines = m3u.split("\n");
        // i + 1 < length keeps the URL line in range, so a final #EXTINF with nothing after it is
        // dropped; only entries whose next line holds /live/ become channels.
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].startsWith("#EXTINF") && lines[i + 1].contains("/live/")) {
                Channel channel = new Channel();
                // Example: #EXTINF:-1 group-title="News",World News gives the name World News (the
                // text after the last comma) and, as group-title=" is 13 characters long, the
                // group News, read up to the next quote. trim also drops a \r left by splitting on
                // \n.
                channel.name = lines[i].substring(lines[i].lastIndexOf(',') + 1).trim();
                int group = lines[i].indexOf("group-title=\"");
                channel.group = group < 0 ? "" : lines[i].substring(group + 13, lines[i].indexOf('"', group + 13));
                channel.url = lines[i + 1].trim();
                allChannels.add(channel);
                // A later channel with the same name replaces the earlier one in the map, while
                // allChannels keeps both.
                Channel.channelsByName.put(channel.name, channel);
            }
        }
        groups.clear();
        // Groups follow the order of their first channel, with no repeats; a channel without
        // group-title adds the empty group.
        groups.add(getString(R.string.favourites));
        for (Channel channel : allChannels) {
            if (!groups.contains(channel.group)) {
                groups.add(channel.group);
            }
        }
        groupListView.setAdapter(new ArrayAdapter<>(this, R.layout.simple_row, groups));
    }

    // Row 0 is the favourites, the others the playlist's groups
    public final void showGroup(int position) {
        favouriteSelectionMode = position == 0;
        channelList.clear();
        if (favouriteSelectionMode) {
            // favouriteNames is rebuilt from the store each time; a key counts only if it starts
            // with the current server URL and the rest of it names a channel of the last playlist,
            // otherwise it is skipped.
            FavouritesStore.favouriteNames.clear();
            for (String key : favouriteStore.getFavourites()) {
                Channel channel = key.startsWith(AppConfig.serverUrl) ? Channel.channelsByName.get(key.substring(AppConfig.serverUrl.length())) : null;
                if (channel != null) {
                    channelList.add(channel);
                    FavouritesStore.favouriteNames.add(channel.name);
                }
            }
        } else {
            for (Channel channel : allChannels) {
                if (channel.group.equals(groups.get(position))) {
                    channelList.add(channel);
                }
            }
        }
        // channelList is the adapter's own list, so the rows only need to be told it changed.
        channelAdapter.notifyDataSetChanged();
    }

    public final void playChannel(Channel channel) {
        currentChannel = channel;
        channelInfo.setText(channel.name);
        player.setMediaItem(MediaItem.fromUri(channel.url));
        player.prepare();
        player.play();
        // The same key form showGroup reads: the server URL directly followed by the channel name.
        favouriteButton.setText(favouriteStore.getFavourites().contains(AppConfig.serverUrl + channel.name)
                ? R.string.remove_from_favourites : R.string.add_to_favourites);
    }

    public void syncFavourites(String update) {
        // Only the value "yes" redraws the rows; any other value leaves them as they are.
        if (update.equals("yes")) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
