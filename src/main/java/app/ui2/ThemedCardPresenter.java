/*
 * Creates and binds leanback ImageCardView cards for CardItem objects through the onCreateCard and
 * onBindCard hooks of CardItemPresenter. onCreateCard builds a transparent, focusable, main-only
 * card and inflates either the TV or the standard content layout. The choice comes from
 * HomeActivity.isTvDevice, using the stored uiModeManager and screenDpi. onBindCard fills the
 * title, an image loaded with Glide into a CircleImageView, and the optional description.
 */
package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ThemedCardPresenter extends CardItemPresenter<ImageCardView> {
   /**
    * Held together with screenDpi only for the TV check in onCreateCard.
    */
   public UiModeManager uiModeManager;

   public int screenDpi;

   public boolean alternateLayout;

   public ThemedCardPresenter(Context context, UiModeManager uiModeManager, int screenDpi, boolean alternateLayout) {
      super(context);
      this.uiModeManager = uiModeManager;
      this.screenDpi = screenDpi;
      this.alternateLayout = alternateLayout;
   }

   @Override
   public final void onBindCard(CardItem card, ImageCardView cardView) {
      if (card != null) {
         try {
            // The layout's cardItemImageView must be a CircleImageView; any other type throws
            // ClassCastException, which the outer block catches.
            CircleImageView contentImageView = cardView.findViewById(R.id.cardItemImageView);
            TextView contentTitleView = cardView.findViewById(R.id.contentTitle);
            TextView contentTextView = cardView.findViewById(R.id.contentText);
            contentTextView.setVisibility(View.GONE);
            contentTitleView.setText(card.title);
            try {
               if (card.imageUrl != null && !card.imageUrl.isEmpty()) {
                  // The image is sized to 185 by 185 px, DiskCacheStrategy.DATA keeps the fetched
                  // source data on disk, and header_logo shows while loading and on failure.
                  RequestBuilder<Drawable> imgRequest = Glide.with(this.context).load(card.imageUrl).override(185, 185).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.header_logo).error(R.drawable.header_logo);
                  imgRequest.into(contentImageView);
               } else {
                  // A null or empty imageUrl shows header_logo straight from resources.
                  RequestBuilder<Drawable> imgRequest = Glide.with(this.context).load(R.drawable.header_logo);
                  imgRequest.into(contentImageView);
               }

               // Only a non-empty description makes the text view visible; it was hidden above, so
               // a bind that fails earlier leaves it hidden.
               if (card.description != null && !card.description.isEmpty()) {
                  contentTextView.setText(card.description);
                  contentTextView.setVisibility(View.VISIBLE);
               } else {
                  contentTextView.setVisibility(View.GONE);
               }
            }catch (Exception e){
               e.printStackTrace();
            }
         }catch (Exception e){
            e.printStackTrace();
         }
      }
   }

   @Override
   public final ImageCardView onCreateCard() {
      ImageCardView cardView = new ImageCardView(new ContextThemeWrapper(this.context, R.style.AppTheme));
      cardView.setFocusable(true);
      cardView.setCardType(ImageCardView.CARD_TYPE_MAIN_ONLY);
      cardView.setBackgroundColor(Color.TRANSPARENT);
      final int layout;
      if (HomeActivity.isTvDevice(uiModeManager, screenDpi)) {
         layout = R.layout.common_layout_tv;
      } else {
         boolean alternate = this.alternateLayout;
         layout = R.layout.common_layout;
      }
      final LayoutInflater inflater = LayoutInflater.from(this.context);
      // A null parent means the layout root's layout_ attributes are ignored, and the view takes
      // the card's default params when added.
      View view = inflater.inflate(layout, null);
      cardView.addView(view);
      return cardView;
   }
}
