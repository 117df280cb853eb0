/*
 * Parses a TMDB series details reply into the fragment. Tagline, logo and backdrop URLs are stored
 * on the fragment, then season, cast and YouTube trailer cards are appended to its three row
 * adapters, and the rows adapter is told every row changed. A parse failure is only printed, and
 * showBackdropFallback runs afterwards in both cases. The static addCards fills any three adapters
 * it is given.
 */
package app.ui2;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the series details from TMDB: tagline, logo and backdrop, and the seasons, cast and
 * trailer rows.
 */
public final class TmdbDetailListener implements Response.Listener<String> {
    public final SeriesDetailFragment fragment;

    public TmdbDetailListener(SeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject detail = new JSONObject(response);
            // hasNonNullKey guards against an absent or JSON-null tagline; the value is kept on
            // the fragment and also in detailFields under the same key.
            if (SeriesDetailFragment.hasNonNullKey(fragment, detail, "tagline")) {
                fragment.tagline = detail.getString("tagline");
                fragment.detailFields.put("tagline", fragment.tagline);
            }
            JSONObject images = detail.optJSONObject("images");
            // Both images and logos are optional; only the first logo is used, and with none
            // logoUrl keeps whatever it held.
            JSONArray logos = images == null ? null : images.optJSONArray("logos");
            if (logos != null && logos.length() > 0) {
                fragment.logoUrl = "https://image.tmdb.org/t/p/w500" + logos.getJSONObject(0).getString("file_path");
            }
            if (SeriesDetailFragment.hasNonNullKey(fragment, detail, "backdrop_path")) {
                fragment.backdropUrl = "https://image.tmdb.org/t/p/w1280" + detail.getString("backdrop_path");
            }
            // Cards are only appended here, never cleared, so the adapters grow by whatever this
            // reply holds.
            addCards(detail, fragment.seasonsAdapter, fragment.castAdapter, fragment.trailersAdapter);
            // Covers positions 0 to size-1 so every row is rebound after its adapter gained cards;
            // an empty rows adapter gives an empty range.
            fragment.rowsAdapter.notifyArrayItemRangeChanged(0, fragment.rowsAdapter.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SeriesDetailFragment.showBackdropFallback(fragment);
    }

    // The seasons, cast and YouTube trailers of a TMDB reply as cards of the three rows (a movie
    // has no seasons)
    public static void addCards(JSONObject detail, ArrayObjectAdapter seasonsAdapter, ArrayObjectAdapter castAdapter,
            ArrayObjectAdapter trailersAdapter) throws JSONException {
        // Each loop tests its array for null in the condition, so a missing key adds no cards
        // instead of throwing.
        JSONArray seasons = detail.optJSONArray("seasons");
        for (int i = 0; seasons != null && i < seasons.length(); i++) {
            JSONObject season = seasons.getJSONObject(i);
            CardItem card = new CardItem();
            card.title = season.optString("name");
            // isNull is true for both a missing and a JSON-null poster_path, and either gives an
            // empty image URL.
            card.imageUrl = season.isNull("poster_path") ? "" : "https://image.tmdb.org/t/p/w300" + season.optString("poster_path");
            // optInt falls back to 0, so a season without episode_count reads "0 episodes".
            card.description = season.optInt("episode_count") + " episodes";
            seasonsAdapter.add(card);
        }
        JSONObject credits = detail.optJSONObject("credits");
        JSONArray cast = credits == null ? null : credits.optJSONArray("cast");
        for (int i = 0; cast != null && i < cast.length(); i++) {
            JSONObject person = cast.getJSONObject(i);
            CardItem card = new CardItem();
            card.title = person.optString("name");
            card.imageUrl = person.isNull("profile_path") ? "" : "https://image.tmdb.org/t/p/w185" + person.optString("profile_path");
            // The cast card carries the character name in its rating field.
            card.rating = person.optString("character");
            castAdapter.add(card);
        }
        JSONObject videos = detail.optJSONObject("videos");
        JSONArray results = videos == null ? null : videos.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject video = results.getJSONObject(i);
            // Only videos whose site is exactly "YouTube" become trailer cards; their thumbnail
            // URL is built from the video's key.
            if ("YouTube".equals(video.optString("site"))) {
                ShowItem trailer = new ShowItem();
                trailer.title = video.optString("name");
                trailer.imageUrl = "https://img.youtube.com/vi/" + video.optString("key") + "/mqdefault.jpg";
                trailersAdapter.add(trailer);
            }
        }
    }
}
