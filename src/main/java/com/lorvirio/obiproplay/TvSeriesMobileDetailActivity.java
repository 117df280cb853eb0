package com.lorvirio.obiproplay;

/**
 * The series details on phones: as on TV, with the phone player for the ExoPlayer choice.
 */
public class TvSeriesMobileDetailActivity extends TvSeriesM3uDetailActivity {
    @Override
    public Class<?> playerFor(String choice) {
        return choice.equals("vodexoplayer") ? ExoMoviesMobilePlayerActivity.class : ExoNewMoviesPlayerActivity.class;
    }
}
