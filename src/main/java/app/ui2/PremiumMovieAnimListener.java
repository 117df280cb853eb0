/*
 * Finishes the movie details transition on XPremiumM3uMoviesActivity by writing into the
 * activity's public fields. At start it hides the header, rating, year and duration, marks the
 * transition, shows the player view and updates the selection. At end it fills the resume-progress
 * block from playbackStore, sets the favourite flag and tint from favouritesManager, hides the
 * overlay and details, records a poster click and, for the classic theme, slides the bottom bar
 * in. The progress and favourite blocks each catch their own exceptions, so a failure in one does
 * not stop the next.
 */
package app.ui2;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import app.ui.AppConfig;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uMoviesActivity;
import com.lorvirio.obiproplay.R;

public final class PremiumMovieAnimListener implements Animator.AnimatorListener {
   public final XPremiumM3uMoviesActivity activity;

   public PremiumMovieAnimListener(XPremiumM3uMoviesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      try {
        try {
           if (activity.playbackStore != null) {
            // Progress is keyed by movie.name; a movie with no stored entry shows noProgressView
            // and hides the three progress views instead.
            if (activity.playbackStore.getKeys().contains(activity.movie.name)) {
               activity.noProgressView.setVisibility(View.GONE);
               activity.progressContainer.setVisibility(View.VISIBLE);
               activity.progressLabel.setVisibility(View.VISIBLE);
               activity.timeLeftContainer.setVisibility(View.VISIBLE);
           
               // Duration and position are stored as strings; a non-numeric value throws
               // NumberFormatException, which is caught below after the progress views have
               // already been made visible.
               long total = Long.parseLong(activity.playbackStore.getDuration(activity.movie.name));
           long resumeAt = Long.parseLong(activity.playbackStore.getPosition(activity.movie.name));
               int percent = activity.progressCalculator.computePercent(resumeAt, total);
               activity.progressBar.setProgress(percent);
           
               long leaveTime = total - resumeAt;
               // Milliseconds become whole minutes by integer division. For example, 5,400,000 -
               // 1,800,000 = 3,600,000 ms gives 60, which takes the else branch and prints "1hr
               // 0m"; 2,700,000 ms gives "45m".
               leaveTime = leaveTime/1000/60;
           if(leaveTime < 60){
             activity.timeLeftText.setText(leaveTime+"m "+ activity.getResources().getString(R.string.remaining_text));
           }else {
             int minutes = (int) (leaveTime % 60);
             int hours = (int) (leaveTime / 60);
             activity.timeLeftText.setText(hours+"hr "+minutes+"m "+ activity.getResources().getString(R.string.remaining_text));
           }
           }
           else {
               activity.noProgressView.setVisibility(View.VISIBLE);
               activity.progressContainer.setVisibility(View.GONE);
               activity.progressLabel.setVisibility(View.GONE);
               activity.timeLeftContainer.setVisibility(View.GONE);
           }
           }
           }catch (Exception e){
          e.printStackTrace();
        }
        try {
            if (activity.favouritesManager != null) {
                    // Favourites are keyed by the prefix plus movie.streamId, not by the name.
                    if (activity.favouritesManager.getAll().contains(AppConfig.serverUrl + activity.movie.streamId)) {
                        activity.isFavourite = true;
                        // A favourite gets a red tint and any other movie a white one; isFavourite
                        // mirrors the same check.
                        activity.favouriteIcon.setColorFilter(Color.parseColor("#d40b23"));
                    } else {
                        activity.isFavourite = false;
                        activity.favouriteIcon.setColorFilter(Color.parseColor("#ffffff"));
                    }
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
        activity.animating = false;
        activity.overlay.setVisibility(View.GONE);
        activity.detailsView.setVisibility(View.GONE);
        // The click event is sent only when the last clicked id, a string, matches this movie's
        // numeric streamId after conversion.
        if (activity.lastClickedId.equals(String.valueOf(activity.movie.streamId))) {
          activity.trackEvent("poster click");
        }
        activity.clickEnabled = false;

        SharedPreferences prefs = activity.getSharedPreferences(
                "stb_theme_Pref", Context.MODE_PRIVATE);
    // Without a saved choice the theme defaults to stb_theme_modern, so the bottom bar is left as
    // it is.
    String theme = prefs.getString("stb_theme_Pref_name", "stb_theme_modern");
    if (theme.equals("stb_theme_classic") ) {
              activity.bottomBar.setVisibility(View.VISIBLE);
              // Passing null clears any listener left on the view's property animator, which would
              // otherwise fire again for this 100 ms slide.
              activity.bottomBar.animate().translationY(0).setDuration((long)100).setListener(null);
          }
      } catch (Exception e) {
        e.printStackTrace();
      }
   }

   @Override
   public final void onAnimationRepeat(Animator animation) {
   }

   @Override
   public final void onAnimationStart(Animator animation) {
     try {
           activity.headerView.setVisibility(View.GONE);
           activity.ratingView.setVisibility(View.GONE);
           activity.yearView.setVisibility(View.GONE);
           activity.durationView.setVisibility(View.GONE);
           activity.transitioning = true;
           activity.playerView.setVisibility(View.VISIBLE);
           // With rememberSelection off, selectedId keeps its previous value.
           if (activity.rememberSelection) {
             activity.selectedId = activity.movie.streamId;
           }
           // A different last clicked id resets the activity's selection through the static
           // helper.
           if (!activity.lastClickedId.equals(String.valueOf(activity.movie.streamId))) {
             XPremiumM3uMoviesActivity.resetSelection(activity);
           }
         } catch (Exception e) {
          e.printStackTrace();
        }
   }
}
