/*
 * Drives the movie details enter animation on XPremiumM3uMoviesActivity: at start it shows the
 * details, cast, genre and overlay views and loads fade_overlay_out into the poster, and at end it
 * calls showContent.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uMoviesActivity;
import com.lorvirio.obiproplay.R;

public final class MovieEnterAnimListener extends AnimatorListenerAdapter {
   public final XPremiumM3uMoviesActivity activity;

   public MovieEnterAnimListener(XPremiumM3uMoviesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      activity.showContent();
   }

   @Override
   public final void onAnimationStart(Animator animation) {
      activity.detailsView.setVisibility(View.VISIBLE);
      activity.castView.setVisibility(View.VISIBLE);
      activity.genreView.setVisibility(View.VISIBLE);
      activity.overlay.setVisibility(View.VISIBLE);
      // dontAnimate makes Glide swap in the drawable without its default crossfade.
      Glide.with(activity).load(R.drawable.fade_overlay_out).dontAnimate().into(activity.posterView);
   }
}
