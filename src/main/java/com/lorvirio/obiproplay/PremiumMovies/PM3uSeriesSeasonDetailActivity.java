/*
 * Lists the seasons of the selected series from FavouritesStore.seasonsMap, where keys are season
 * numbers and values are Seasons. Choosing a season lists its episodes. The intent supplies the
 * release date and backdrop URL, and FavouritesStore.selectedSeries supplies the id and title.
 * Choosing an episode records it in EpisodeIndex and then starts ExoNewMoviesPlayerActivity with
 * the episode's stream URL and extras. The seasons list matches the season rows by position. The
 * season field holds the season on screen, so episode rows index season.episodes.
 */
package com.lorvirio.obiproplay.PremiumMovies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Episode;
import app.model.Season;
import app.ui.AppConfig;
import app.ui.FavouritesStore;

import com.bumptech.glide.Glide;
import com.lorvirio.obiproplay.ExoNewMoviesPlayerActivity;
import com.lorvirio.obiproplay.R;

import java.util.ArrayList;
import java.util.List;

import storage.EpisodeIndex;

/**
 * The seasons the series details stored (FavouritesStore.seasonsMap) and their episodes; an
 * episode plays in the VOD player and is kept as the series' last episode.
 */
public class PM3uSeriesSeasonDetailActivity extends AppCompatActivity {
    /**
     * Stays "" when no series is selected. The saved index and playbackKey then start with an
     * empty id.
     */
    public String seriesId = "";
    public ListView episodeList;
    public List<Integer> seasons = new ArrayList<>();
    public Season season;
    public int seasonNumber;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_series_detail);
        Intent intent = getIntent();
        if (FavouritesStore.selectedSeries != null) {
            seriesId = FavouritesStore.selectedSeries.seriesId;
            ((TextView) findViewById(R.id.series_title)).setText(FavouritesStore.selectedSeries.name);
        }
        ((TextView) findViewById(R.id.series_release)).setText(intent.getStringExtra("releaseDate"));
        // This screen shows no rating or trailer.
        findViewById(R.id.series_rating).setVisibility(View.GONE);
        findViewById(R.id.series_trailer).setVisibility(View.GONE);
        String backdrop = intent.getStringExtra("backImageUrl");
        // A null or empty backdrop URL loads the placeholder drawable. The Object cast gives both
        // branches one type.
        Glide.with(this).load(backdrop == null || backdrop.isEmpty() ? (Object) R.drawable.placenormal : backdrop)
                .placeholder(R.drawable.placenormal).into((ImageView) findViewById(R.id.series_cover));
        // Season order is whatever order the map's key set yields. seasons.get(i) is the season
        // behind row i.
        seasons.addAll(FavouritesStore.seasonsMap.keySet());
        List<String> labels = new ArrayList<>();
        for (Integer number : seasons) {
            // For example, season 2 is formatted into R.string.season_label as "2".
            labels.add(getString(R.string.season_label, String.valueOf(number)));
        }
        ListView seasonList = findViewById(R.id.season_list);
        seasonList.setAdapter(new ArrayAdapter<>(this, R.layout.simple_row, labels));
        seasonList.setOnItemClickListener((parent, view, position, id) -> showSeason(seasons.get(position)));
        episodeList = findViewById(R.id.episode_list);
        // Reads the season currently shown, which showSeason sets before any episode row exists.
        episodeList.setOnItemClickListener((parent, view, position, id) -> play(season.episodes.get(position)));
        // Opens the first season at start. With no seasons, the episode list stays empty.
        if (!seasons.isEmpty()) {
            showSeason(seasons.get(0));
        }
    }

    public final void showSeason(int number) {
        seasonNumber = number;
        // The number comes from the map's own keys, so the lookup finds a season.
        season = FavouritesStore.seasonsMap.get(number);
        List<String> titles = new ArrayList<>();
        for (Episode episode : season.episodes) {
            titles.add(episode.title);
        }
        episodeList.setAdapter(new ArrayAdapter<>(this, R.layout.simple_row, titles));
    }

    public final void play(Episode episode) {
        // Records the episode as the series' last one before the player starts.
        new EpisodeIndex(this).save(seriesId, String.valueOf(seasonNumber), episode.episodeNum);
        // For example, seriesId "12", season 3 and episode number 4 give the playbackKey "1234".
        // The URL has the form <serverUrl>/series/<username>/<password>/<id>.<extension>.
        startActivity(new Intent(this, ExoNewMoviesPlayerActivity.class)
                .putExtra("url", AppConfig.serverUrl + "/series/" + AppConfig.username + "/" + AppConfig.password + "/"
                        + episode.id + "." + episode.containerExtension)
                .putExtra("name", episode.title)
                .putExtra("playbackKey", seriesId + seasonNumber + episode.episodeNum)
                .putExtra("vodOrSeries", "series")
                .putExtra("streamId", episode.id));
    }
}
