package com.lorvirio.obiproplay.PremiumMovies;

/**
 * Shows the movie' TMDB logo once the details have settled.
 */
public final class MovieLogoTask implements Runnable {
    public final MovieDetailsCallback callback;

    public MovieLogoTask(MovieDetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.owner.showLogo();
    }
}
