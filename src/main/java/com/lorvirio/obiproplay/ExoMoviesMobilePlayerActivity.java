package com.lorvirio.obiproplay;

/**
 * The VOD player chosen for phones; it plays as ExoNewMoviesPlayerActivity does.
 */
public class ExoMoviesMobilePlayerActivity extends ExoNewMoviesPlayerActivity {
}
