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

/**
 * Poster card presenter for ShowItem. The card layout is chosen once, when the card is created.
 */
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

    @Override
    public final void onBindCard(CardItem showItem, ImageCardView cardView) {

        // A null showItem leaves the card unbound.
        if (showItem != null)
            try {
                ImageView cImageView = cardView.findViewById(2131428121);
                // A null or empty imageUrl takes the second branch, which is built from the
                // resource id alone. Both branches target cImageView, and any failure is only
                // printed.
                try {
                    (showItem.imageUrl != null && !showItem.imageUrl.isEmpty() ? Glide.with(context).load(showItem.imageUrl).override(320, 180).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(2131231305).error(2131231305) : Glide.with(context).load(2131231305).fitCenter()).into(cImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public final ImageCardView onCreateCard() {
        // Every card is themed, focusable, card type 0 and transparent. The inflated layout is
        // added as the card's child.
        ImageCardView cardView = new ImageCardView(new ContextThemeWrapper(context, 2131951858));
        View inflate;
        cardView.setFocusable(true);
        cardView.setCardType(0);
        cardView.setBackgroundColor(Color.TRANSPARENT);
        // The layout is chosen by isTvMode, not by the isTv field.
        if (HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
            inflate = LayoutInflater.from(context).inflate(2131624410, null);
        } else {

            boolean isTv = this.isTv;
            inflate = LayoutInflater.from(context).inflate(2131624408, null);
        }
        cardView.addView(inflate);
        return cardView;
    }
}
