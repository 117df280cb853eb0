/*
 * Creates and fills image-only cards for CardItem values. onCreateCard wraps a TV or phone trailer
 * layout, chosen by HomeActivity.isTvDevice, in a focusable, transparent ImageCardView. onBindCard
 * loads the item's image into that layout's poster view through Glide. No text or focus frame is
 * set, and failures are printed rather than thrown.
 */
package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.ImageCardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

public final class PosterPresenter extends CardItemPresenter<ImageCardView> {

    public UiModeManager uiModeManager;
    public int densityDpi;

    public boolean isTv;

    public PosterPresenter(Context context, UiModeManager uiModeManager, int densityDpi, boolean isTv) {
        super(context);
        this.uiModeManager = uiModeManager;
        this.densityDpi = densityDpi;
        this.isTv = isTv;
    }

    /**
     * For a URL, the image is sized to 320 by 180 pixels, its source data is cached on disk, and
     * the placeholder covers loading and errors. A null item leaves the card unchanged.
     */
    @Override
    public final void onBindCard(CardItem showItem, ImageCardView cardView) {

        if (showItem != null)
            try {
                ImageView cardImageView = cardView.findViewById(R.id.poster_image);
                // A null or empty imageUrl takes the second branch, which is built from the
                // resource id alone. Both branches target cardImageView, and any failure is only
                // printed.
                try {
                    (showItem.imageUrl != null && !showItem.imageUrl.isEmpty() ? Glide.with(context).load(showItem.imageUrl).override(320, 180).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.trailer_placeholder).error(R.drawable.trailer_placeholder) : Glide.with(context).load(R.drawable.trailer_placeholder).fitCenter()).into(cardImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public final ImageCardView onCreateCard() {
        ImageCardView cardView = new ImageCardView(new ContextThemeWrapper(context, R.style.CardTheme));
        View inflate;
        cardView.setFocusable(true);
        // Card type 0 is set on every API level here.
        cardView.setCardType(0);
        cardView.setBackgroundColor(Color.TRANSPARENT);
        if (HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
            inflate = LayoutInflater.from(context).inflate(R.layout.trailer_card_tv, null);
        } else {

            boolean isTv = this.isTv;
            inflate = LayoutInflater.from(context).inflate(R.layout.trailer_card, null);
        }
        // The inflated layout must contain the poster_image view that onBindCard looks up.
        cardView.addView(inflate);
        return cardView;
    }
}
