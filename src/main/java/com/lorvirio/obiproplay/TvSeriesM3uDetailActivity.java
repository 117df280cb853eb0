/*
 * Shows one series from the intent's extras, then asks the player API for get_series_info and
 * lists its seasons. The reply's episodes object, keyed by season number, is kept in episodes.
 * seasons holds its keys in list order, and seasonEpisodes holds the episode objects of the season
 * on screen, so list positions index straight into them. A tapped episode is recorded in
 * EpisodeIndex and FavoritesStore, then played by the activity that playerFor picks for the saved
 * VOD player choice.
 */
package com.lorvirio.obiproplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppConfig;
import app.ui.LocaleContextWrapper;
import app.ui.PlayerApiRequest;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import helpers.SeriesInfoErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import storage.EpisodeIndex;
import storage.FavoritesStore;

/**
 * A series' details (from the browser's extras), its seasons and their episodes (from
 * get_series_info). An episode plays in the VOD player chosen in the settings and is kept as the
 * series' last episode.
 */
public class TvSeriesM3uDetailActivity extends AppCompatActivity {
    public String seriesId;
    public ListView seasonList;
    public ListView episodeList;
    public List<String> seasons = new ArrayList<>();
    public JSONObject episodes = new JSONObject();
    public List<JSONObject> seasonEpisodes = new ArrayList<>();
    /**
     * The season number whose episodes are listed; play uses it in the saved index and in the
     * playback key.
     */
    public String season = "";

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_series_detail);
        Intent intent = getIntent();
        seriesId = intent.getStringExtra("series_stream_id");
        ((TextView) findViewById(R.id.series_title)).setText(intent.getStringExtra("seriesName"));
        ((TextView) findViewById(R.id.series_release)).setText(intent.getStringExtra("releaseDate"));
        // The extra is halved for the bar, so "8.4" gives 4.2. A missing or non-numeric extra
        // throws, is logged, and leaves the bar as the layout set it.
        try {
            ((RatingBar) findViewById(R.id.series_rating)).setRating(Float.parseFloat(intent.getStringExtra("seriesRating")) / 2f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cover = intent.getStringExtra("seriesImage");
        // With no cover, the placeholder drawable itself is loaded instead of an empty address.
        Glide.with(this).load(cover == null || cover.isEmpty() ? (Object) R.drawable.placenormal : cover)
                .placeholder(R.drawable.placenormal).into((ImageView) findViewById(R.id.series_cover));
        String trailer = intent.getStringExtra("youtube");
        // The trailer button is hidden when the extra is null or empty, but its click listener is
        // still attached.
        findViewById(R.id.series_trailer).setVisibility(trailer == null || trailer.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
        findViewById(R.id.series_trailer).setOnClickListener(v -> startActivity(new Intent(this, YoutubeTrailerActivity.class).putExtra("trailer", trailer)));
        seasonList = findViewById(R.id.season_list);
        episodeList = findViewById(R.id.episode_list);
        // Positions map directly into seasons and seasonEpisodes because the adapters are built
        // from them in the same order.
        seasonList.setOnItemClickListener((parent, view, position, id) -> showSeason(seasons.get(position)));
        episodeList.setOnItemClickListener((parent, view, position, id) -> play(seasonEpisodes.get(position)));
        HashMap<String, String> params = new HashMap<>();
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        params.put("action", "get_series_info");
        params.put("series_id", seriesId);
        // Volley delivers the reply on the main thread, where the lists and adapters are replaced.
        Volley.newRequestQueue(this).add(new PlayerApiRequest(AppConfig.serverUrl + AppConfig.apiPath, params, response -> {
            try {
                episodes = new JSONObject(response).getJSONObject("episodes");
                seasons.clear();
                // Season keys are taken in the order the episodes object iterates them. For
                // example, {"1":[…],"2":[…]} gives seasons [1, 2] and labels built from
                // season_label.
                for (Iterator<String> numbers = episodes.keys(); numbers.hasNext(); ) {
                    seasons.add(numbers.next());
                }
                List<String> labels = new ArrayList<>();
                for (String number : seasons) {
                    labels.add(getString(R.string.season_label, number));
                }
                seasonList.setAdapter(new ArrayAdapter<>(this, R.layout.simple_row, labels));
                // The first season is shown right away; a reply with no seasons leaves the episode
                // list empty.
                if (!seasons.isEmpty()) {
                    showSeason(seasons.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, new SeriesInfoErrorListener()));
    }

    public final void showSeason(String number) {
        try {
            season = number;
            // seasonEpisodes is cleared and refilled in step with titles, so row i plays episode
            // i.
            seasonEpisodes.clear();
            List<String> titles = new ArrayList<>();
            JSONArray list = episodes.getJSONArray(number);
            for (int i = 0; i < list.length(); i++) {
                seasonEpisodes.add(list.getJSONObject(i));
                titles.add(list.getJSONObject(i).optString("title"));
            }
            episodeList.setAdapter(new ArrayAdapter<>(this, R.layout.simple_row, titles));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The player for the choice saved in the settings (playerPreferences/appplayer)
    public Class<?> playerFor(String choice) {
        return ExoNewMoviesPlayerActivity.class;
    }

    public final void play(JSONObject episode) {
        String number = episode.optString("episode_num");
        new EpisodeIndex(this).save(seriesId, season, number);
        // the series browsers list it under Recent
        new FavoritesStore(this).add(AppConfig.serverUrl + seriesId);
        String choice = getSharedPreferences("playerPreferences", 0).getString("appplayer", "vodexoplayer");
        Intent intent = new Intent(this, playerFor(choice))
                .putExtra("url", AppConfig.serverUrl + "/series/" + AppConfig.username + "/" + AppConfig.password + "/"
                        + episode.optString("id") + "." + episode.optString("container_extension", "mp4"))
                .putExtra("name", episode.optString("title"))
                .putExtra("playbackKey", seriesId + season + number)
                .putExtra("vodOrSeries", "series")
                .putExtra("streamId", episode.optString("id"));
        startActivityForResult(intent, 99);
    }
}
