/*
 * Leanback presenter for poster cards: onCreateCard builds a themed, focusable ImageCardView sized
 * by device type, and onBindCard sets the title and has Glide fill the main image, with the
 * placeholder drawable for loading, failure or no URL.
 */
package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.leanback.widget.ImageCardView;

import com.bumptech.glide.Glide;
import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

/**
 * Presenter of the movie row: a poster card with the title below it, larger on a TV.
 */
public final class EpisodePresenter extends CardItemPresenter<ImageCardView> {
    public UiModeManager uiModeManager;
    public int densityDpi;
    public boolean isTv;
    public float density;

    public EpisodePresenter(Context context, UiModeManager uiModeManager, int densityDpi, boolean isTv, float density) {
        super(context);
        this.uiModeManager = uiModeManager;
        this.densityDpi = densityDpi;
        this.isTv = isTv;
        this.density = density;
    }

    @Override
    public final void onBindCard(CardItem item, ImageCardView cardView) {
        cardView.setTitleText(item.title);
        // A null or empty URL loads the placeholder itself; the cast to Object lets both branches
        // share one load call.
        Glide.with(context).load(item.imageUrl == null || item.imageUrl.isEmpty() ? (Object) R.drawable.card_placeholder : item.imageUrl)
                .placeholder(R.drawable.card_placeholder).error(R.drawable.card_placeholder).into(cardView.getMainImageView());
    }

    @Override
    public final ImageCardView onCreateCard() {
        ImageCardView cardView = new ImageCardView(new ContextThemeWrapper(context, R.style.CardTheme));
        cardView.setFocusable(true);
        // The width comes from HomeActivity.isTvDevice, not from the isTv field.
        int width = HomeActivity.isTvDevice(uiModeManager, densityDpi) ? 150 : 110;
        // Height is 1.5 times width, in pixels: with density 2.0 that is 300 by 450 on a TV and
        // 220 by 330 otherwise.
        cardView.setMainImageDimensions((int) (width * density), (int) (width * 1.5f * density));
        return cardView;
    }
}
