/*
 * Shows the account's series in the premium grid inherited from PremiumGridActivity and fills in
 * its series hooks: the cover and name come from each SeriesInfo, TMDB paths go under tv/, and the
 * poster, premium status, search and details listeners are series versions. onCreate fills the
 * grid once from FavouritesStore.allSeries. Selecting an item clears the year and tagline, lets
 * the base class select it, then fades the poster and details in. Opening an item hands it over
 * through FavouritesStore.selectedSeries.
 */
package com.lorvirio.obiproplay.PremiumMovies;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import app.ui.FavouritesStore;
import app.ui2.PremTestListener;
import app.ui2.SearchClickListener;
import app.ui2.SeriesEnterAnimListener;
import app.ui2.SeriesLayoutAnimListener;

import com.android.volley.Response;
import com.bumptech.glide.request.RequestListener;
import com.lorvirio.obiproplay.R;

import models.SeriesInfo;

/**
 * The premium series grid: every series of the account, the focused one's TMDB details (logo,
 * backdrop, first air year, tagline) and search; a click opens PM3uSeriesDetailActivity.
 */
public class XPremiumM3uSeriesActivity extends PremiumGridActivity<SeriesInfo> {
    public View synopsisView;
    public String firstAirDate = "";
    public String tagline = "";
    /**
     * Set during construction, after the superclass has run, so it refers to the very list object
     * that items held then.
     */
    public java.util.List<SeriesInfo> searchResults = items;
    public androidx.recyclerview.widget.RecyclerView.Adapter<?> seriesAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        synopsisView = findViewById(R.id.premium_synopsis);
        // series have no premium favourites
        findViewById(R.id.premium_favourites).setVisibility(View.GONE);
        seriesAdapter = adapter;
        // items is changed directly, so notifyDataSetChanged is needed for the grid to draw the
        // copied series.
        items.addAll(FavouritesStore.allSeries.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void select(SeriesInfo item) {
        // Cleared before super.select so the previous series' values do not remain for the new
        // one.
        firstAirDate = "";
        tagline = "";
        super.select(item);
        posterView.animate().alpha(1f).setDuration(300).setListener(new SeriesLayoutAnimListener(this));
        detailsView.animate().alpha(1f).setDuration(300).setListener(new SeriesEnterAnimListener(this));
    }

    // The details of the focused series show once it settles
    public final void showContent() {
        detailsView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void open(SeriesInfo item) {
        // Set before startActivity: the intent carries no extras, so the series travels only
        // through this static field.
        FavouritesStore.selectedSeries = item;
        startActivity(new Intent(this, PM3uSeriesDetailActivity.class));
    }

    @Override
    public final String imageOf(SeriesInfo item) {
        return item.cover;
    }

    @Override
    public final String nameOf(SeriesInfo item) {
        return item.name;
    }

    @Override
    public final String tmdbPath(SeriesInfo item) {
        // Null when the series has no TMDB id; otherwise, for tmdb "1399", the path is "tv/1399".
        return item.tmdb == null || item.tmdb.isEmpty() ? null : "tv/" + item.tmdb;
    }

    @Override
    public final RequestListener<Drawable> posterFallback(ItemAdapter adapter, ItemAdapter.ItemViewHolder holder) {
        return new SeriesLogoListener(adapter, holder);
    }

    @Override
    public final Response.Listener<String> premiumStatusListener() {
        return new PremTestListener(this);
    }

    @Override
    public final View.OnClickListener searchListener(Dialog dialog) {
        return new SearchClickListener(this, dialog);
    }

    @Override
    public final Response.Listener<String> detailsCallback(String key) {
        return new SeriesDetailsCallback(this, key);
    }
}
