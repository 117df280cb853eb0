package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.leanback.widget.ImageCardView;

import com.bumptech.glide.Glide;
import com.lorvirio.obiproplay.HomeActivity;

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
        Glide.with(context).load(item.imageUrl == null || item.imageUrl.isEmpty() ? (Object) 2131230928 : item.imageUrl)
                .placeholder(2131230928).error(2131230928).into(cardView.getMainImageView());
    }

    @Override
    public final ImageCardView onCreateCard() {
        ImageCardView cardView = new ImageCardView(new ContextThemeWrapper(context, 2131951858));
        cardView.setFocusable(true);
        int width = HomeActivity.isTvDevice(uiModeManager, densityDpi) ? 150 : 110;
        cardView.setMainImageDimensions((int) (width * density), (int) (width * 1.5f * density));
        return cardView;
    }
}
