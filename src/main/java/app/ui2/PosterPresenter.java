package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvirio.obiproplay.HomeActivity;

/**
 * Poster card presenter for ShowItem. The card layout is chosen once, when the card is created.
 */
public final class PosterPresenter extends ShowItemPresenter<androidx.leanback.widget.e0_2> {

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
    public final void onBindCard(ShowItem showItem, androidx.leanback.widget.e0_2 cardView) {

        // A null showItem leaves the card unbound.
        if (showItem != null)
            try {
                ImageView cImageView = cardView.findViewById(2131428121);
                // A null or empty imageUrl takes the second branch, which is built from the
                // resource id alone. Both branches target cImageView, and any failure is only
                // printed.
                try {
                    (showItem.imageUrl != null && !showItem.imageUrl.isEmpty() ? g1.c_2.g(context).n(showItem.imageUrl).k(320, 180).f(m1.l_2.c).l(2131231305).g(2131231305) : g1.c_2.g(context).m(Integer.valueOf(2131231305)).c()).z(cImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public final androidx.leanback.widget.e0_2 onCreateCard() {
        // Every card is themed, focusable, card type 0 and transparent. The inflated layout is
        // added as the card's child.
        androidx.leanback.widget.e0_2 cardView = new androidx.leanback.widget.e0_2(new ContextThemeWrapper(context, 2131951858));
        View inflate;
        cardView.setFocusable(true);
        cardView.setCardType(0);
        cardView.setBackgroundColor(Color.TRANSPARENT);
        // The layout is chosen by isTvMode, not by the isTv field.
        if (HomeActivity.isTvMode(uiModeManager, densityDpi)) {
            inflate = LayoutInflater.from(context).inflate(2131624410, null);
        } else {

            boolean isTv = this.isTv;
            inflate = LayoutInflater.from(context).inflate(2131624408, null);
        }
        cardView.addView(inflate);
        return cardView;
    }
}
