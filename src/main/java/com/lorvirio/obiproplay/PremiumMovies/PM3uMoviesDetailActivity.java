/*
 * Shows movie details by putting a fragment under a fixed tag into the vod_info_container view,
 * handing it the launching intent's extras as arguments. When a result comes back, the same tag
 * finds the fragment again, and its movieItem is copied into FavouritesStore.selectedMovie. As the
 * DetailHost, the activity draws the poster into vod_info_poster when loadPoster is called.
 */
package com.lorvirio.obiproplay.PremiumMovies;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvirio.obiproplay.R;

import app.ui.FavouritesStore;

import app.ui2.DetailHost;
import app.ui2.PM3uMoviesDetailFragment;

import com.bumptech.glide.Glide;

import models.Movie;

public class PM3uMoviesDetailActivity extends FragmentActivity implements DetailHost {
    public ImageView posterView;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        try {
            Log.d("PremiumMoviesDetialAct", "in onactivity result....: ");
            // This tag must match the one used in onCreate, or the lookup returns null and
            // selectedMovie is left unchanged.
            PM3uMoviesDetailFragment moviesDetailFragment = (PM3uMoviesDetailFragment) getSupportFragmentManager().findFragmentByTag("PM3uMoviesDetailFragment");
            if (moviesDetailFragment != null) {
                try {
                    Movie movie = moviesDetailFragment.movieItem;
                    if (movie != null) {
                        // A null movieItem leaves the previous selection in place.
                        FavouritesStore.selectedMovie = movie;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pm3u_movies_detail);
        // posterView is set before the fragment is added, so loadPoster always has a view to draw
        // into.
        this.posterView = (ImageView) findViewById(R.id.vod_info_poster);
        Bundle extras = getIntent().getExtras();
        PM3uMoviesDetailFragment moviesDetailFragment = new PM3uMoviesDetailFragment(this);
        // Without extras, the fragment gets no arguments at all.
        if (extras != null) {
            moviesDetailFragment.setArguments(extras);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before this one is added.
        transaction.replace(R.id.vod_info_container, moviesDetailFragment, "PM3uMoviesDetailFragment");
        transaction.commit();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void loadPoster(String url) {
        try {
            // Null, empty and the literal text "null" all count as no URL and show the
            // dialog_background drawable.
            if (url != null && !url.equals("null") && !url.isEmpty()) {
                // The image is requested at 1280×720, and dialog_background is shown if the load
                // fails.
                Glide.with(this).load(url).override(1280, 720).error(R.drawable.dialog_background).into(this.posterView);
            } else {
                Glide.with(this).load(R.drawable.dialog_background).into(this.posterView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
