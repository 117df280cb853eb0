package app.ui2;

import android.app.UiModeManager;
import android.content.Context;

/**
 * The similar-shows row's cards, drawn like the cast cards.
 */
public final class SimilarCardPresenter extends CastCardPresenter {
    public SimilarCardPresenter(Context context, UiModeManager uiModeManager, int densityDpi, boolean isTv) {
        super(context, uiModeManager, densityDpi, isTv);
    }
}
