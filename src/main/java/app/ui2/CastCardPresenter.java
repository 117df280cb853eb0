package app.ui2;

import android.app.UiModeManager;
import android.content.Context;

import androidx.leanback.widget.ImageCardView;

/**
 * The cast row's cards: a photo, the name and, when given, a line below it.
 */
public class CastCardPresenter extends BaseCardPresenter<ImageCardView> {
    public UiModeManager uiModeManager;
    public int densityDpi;
    public boolean isTv;

    public CastCardPresenter(Context context, UiModeManager uiModeManager, int densityDpi, boolean isTv) {
        super(context);
        this.uiModeManager = uiModeManager;
        this.densityDpi = densityDpi;
        this.isTv = isTv;
    }
}
