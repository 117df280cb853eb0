/*
 * Resizes the series screen when its layout animation starts; only onAnimationStart acts, and the
 * other callbacks are empty. It shows the title logo and overlay, then sizes contentView and
 * posterView in density-scaled units, with one set of sizes for TV devices and a larger one for
 * phones. Finally it sets the poster's foreground and the close button's background.
 */
package app.ui2;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uSeriesActivity;
import com.lorvirio.obiproplay.R;

public final class SeriesLayoutAnimListener implements Animator.AnimatorListener {
   public final XPremiumM3uSeriesActivity activity;

   public SeriesLayoutAnimListener(XPremiumM3uSeriesActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
   }

   @Override
   public final void onAnimationRepeat(Animator animation) {
   }

   @Override
   public final void onAnimationStart(Animator animation) {
      activity.titleLogo.setVisibility(View.VISIBLE);
      activity.overlay.setVisibility(View.VISIBLE);
      // Sizes are given in dp, multiplied by density and truncated to int; on a TV at density 1.5
      // the content becomes 435 px tall and the poster 987 by 555 px.
      if (HomeActivity.isTvDevice(activity.uiModeManager, (activity.displayMetrics.densityDpi))) {
         //TV
         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.contentView.getLayoutParams();
         params.width = LinearLayout.LayoutParams.MATCH_PARENT;
         params.height = (int) ((290 * activity.displayMetrics.density));
         params.topMargin = (int) ((0 * activity.displayMetrics.density));
         activity.contentView.setLayoutParams(params);
         RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) activity.posterView.getLayoutParams();
         logoParams.width = (int) (658 * activity.displayMetrics.density);
         logoParams.height = (int) ((370 * activity.displayMetrics.density));
         logoParams.leftMargin = 0;
         logoParams.topMargin = 0;
         logoParams.rightMargin = 0;
         logoParams.bottomMargin = 0;
         // Zeroed margins plus ALIGN_PARENT_RIGHT pin the poster to the right edge of its parent.
         logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         activity.posterView.setLayoutParams(logoParams);
      } else {
        //PHONE
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.contentView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // At density 2.0 the phone content height is 700 px and the poster is 1600 by 1060 px.
        params.height = (int) ((350 * activity.displayMetrics.density));
        params.topMargin = (int) ((0 * activity.displayMetrics.density));
        activity.contentView.setLayoutParams(params);
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) activity.posterView.getLayoutParams();
        logoParams.width = (int) (800 * activity.displayMetrics.density);
        logoParams.height = (int) ((530 * activity.displayMetrics.density));
        logoParams.leftMargin = 0;
        logoParams.topMargin = 0;
        logoParams.rightMargin = 0;
        logoParams.bottomMargin = 0;
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        activity.posterView.setLayoutParams(logoParams);
      }

      // View.setForeground exists on plain views only from API 23, so older devices keep the
      // poster without the posterBackground color over it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         activity.posterView.setForeground(new ColorDrawable(ContextCompat.getColor(activity, R.color.posterBackground)));
      }
      ImageView closeView = activity.findViewById(R.id.close_view);
      closeView.setBackgroundColor(Color.parseColor("#00000000"));
      // This drawable replaces the transparent color set just above as the close button's
      // background.
      closeView.setBackground(activity.getDrawable(R.drawable.background_close_oval_gradient));
   }
}
