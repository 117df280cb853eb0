/*
 * Parses a get_series_info JSON reply and writes it into the series screen. Text fields come from
 * the info object, the season and episode counts from the seasons array and the episodes object,
 * and the rating and cover are filled in; the side menu is shown last. The series id is copied
 * from the request parameters, not from the reply. Any parse failure is printed, and views already
 * filled before it keep their new values.
 */
package helpers;

import android.view.View;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.TvSeriesOneActivity;

import org.json.JSONObject;

/**
 * The focused series' get_series_info fills the info panel and sets the series id whose last
 * episode the resume bar shows.
 */
public final class SeriesInfoSuccessListener implements Response.Listener<String> {

    public final TvSeriesOneActivity activity;

    public SeriesInfoSuccessListener(TvSeriesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            // getJSONObject throws when info is missing, so such a reply changes nothing, not even
            // seriesId.
            JSONObject info = reply.getJSONObject("info");
            activity.seriesId = activity.seriesParams.get("series_id");
            activity.genreView.setText(info.optString("genre", "n/a"));
            activity.castView.setText(info.optString("cast", "n/a"));
            activity.directorView.setText(info.optString("director", "n/a"));
            activity.durationView.setText(info.optString("episode_run_time", "n/a"));
            activity.yearView.setText(info.optString("releaseDate", "n/a"));
            activity.plotView.setText(info.optString("plot", "n/a"));
            // A missing seasons array counts as zero seasons.
            int seasons = reply.optJSONArray("seasons") == null ? 0 : reply.getJSONArray("seasons").length();
            activity.seasonView.setText(activity.getResources().getQuantityString(R.plurals.season_count, seasons, seasons));
            JSONObject episodes = reply.optJSONObject("episodes");
            int episodeCount = 0;
            // Adds up the lengths of every array under episodes, one array per key; for example
            // {"1":[a,b],"2":[c]} gives 3.
            for (int i = 0; episodes != null && i < episodes.names().length(); i++) {
                episodeCount += episodes.getJSONArray(episodes.names().getString(i)).length();
            }
            activity.episodeLabelView.setText(activity.getResources().getQuantityString(R.plurals.episode_count, episodeCount, episodeCount));
            try {
                // The value is halved: "7.4" sets 3.7, and a missing or non-numeric rating sets 0.
                activity.ratingBar.setRating(Float.parseFloat(info.optString("rating")) / 2f);
            } catch (NumberFormatException e) {
                activity.ratingBar.setRating(0f);
            }
            String cover = info.optString("cover");
            // An empty cover loads the bundled movie drawable instead of a URL.
            Glide.with(activity).load(cover.isEmpty() ? (Object) R.drawable.ic_baseline_local_movies_24 : cover)
                    .placeholder(R.drawable.ic_baseline_local_movies_24).into(activity.coverImage);
            activity.sideMenu.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
