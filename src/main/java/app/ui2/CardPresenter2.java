/*
 * Builds and fills leanback ImageCardView poster cards. onCreateCard makes a themed, focusable,
 * transparent card and adds either the TV or the regular poster layout, chosen by
 * HomeActivity.isTvDevice. Below API 23 it also shrinks the info area according to scale.
 * onBindCard later loads the item's poster into the poster_image view with Glide. The four public
 * fields are set once in the constructor and read again whenever a card gains focus, so the TV
 * check runs both at creation and at each focus gain.
 */
package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.ImageCardView;

import app.ui.AppConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

/**
 * Presenter for poster cards. The inflated layout and the focus drawable both depend on whether
 * HomeActivity.isTvDevice reports TV mode.
 */
public final class CardPresenter2 extends CardItemPresenter<ImageCardView>
{
    /**
     * uiModeManager and layoutMode go to HomeActivity.isTvDevice both when a card is created and
     * on every focus change.
     */
    public UiModeManager uiModeManager;
    public int layoutMode;
    public boolean compact;
    /**
     * Multiplies the fixed 5.0 info-area height on devices below API 23; for example, a scale of
     * 2.0 gives a height of 10 pixels.
     */
    public float scale;

    public CardPresenter2(Context context, UiModeManager uiModeManager, int layoutMode, boolean compact, float scale)
    {
        super(context);

        this.uiModeManager = uiModeManager;
        this.layoutMode = layoutMode;
        this.compact = compact;
        this.scale = scale;
    }

    @Override
    public final void onBindCard(CardItem item, ImageCardView cardView)
    {
        // A null item leaves the card untouched, so its poster view keeps whatever image it last
        // showed.
        if(item != null)
        {
            try {
                ImageView imageView = cardView.findViewById(R.id.poster_image);
                try {
                    RequestBuilder<Drawable> request = null;
                    // A non-empty posterPath is appended to a fixed w300 image base address. The
                    // downloaded data is disk-cached, and poster_placeholder is shown both while
                    // loading and if the load fails.
                    if (item.posterPath != null && !item.posterPath.isEmpty()) {
                        if (item.posterPath != null && !item.posterPath.isEmpty()) {
                            RequestManager manager = Glide.with(context);
                            int size = AppConfig.imageSize;
                            request = manager.load("https://image.tmdb.org/t/p/w300" + item.posterPath).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder);
                        }
                    } else {
                        // No poster path: show the default image instead
                        request = Glide.with(context).load(R.drawable.poster_default).centerCrop();
                    }
                    // Both branches assign request, so into() always starts a load, and Glide
                    // replaces any earlier request on the same ImageView.
                    request.into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final ImageCardView onCreateCard()
    {
        // The ContextThemeWrapper applies CardTheme to this card only, not to the presenter's
        // context.
        final ImageCardView card = new ImageCardView(new ContextThemeWrapper(context, R.style.CardTheme));
        card.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 23) {
            // Card type 0 is BaseCardView's main-only type, so the card lays out only its main
            // view.
            card.setCardType(0);
        }
        // Colour 0 is fully transparent.
        card.setBackgroundColor(0);
        if (HomeActivity.isTvDevice(uiModeManager, layoutMode)) {
            // Inflating with a null parent drops the layout root's params, so addView supplies
            // default ones.
            card.addView(LayoutInflater.from(context).inflate(R.layout.poster_card_tv, null));
        } else {
            boolean compact = this.compact;
            card.addView(LayoutInflater.from(context).inflate(R.layout.poster_card, null));
        }
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);

        // Below API 23 the info area is made transparent and given a height of scale × 5 pixels.
        // Any failure here, such as info_field not being found, is only logged.
        if (Build.VERSION.SDK_INT < 23) {
            try {
                card.setInfoAreaBackgroundColor(0);
                View findViewById = card.findViewById(R.id.info_field);
                ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
                layoutParams.height = (int) (scale * 5.0f);
                findViewById.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener re-evaluates isTvDevice on each focus gain. A change to layoutMode after
        // creation therefore changes the focus drawable but not the layout already inflated.
        card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean z) {
                if (z) {
                    if (HomeActivity.isTvDevice(uiModeManager, layoutMode)) {
                        card.setForeground(context.getDrawable(R.drawable.card_focus_tv));
                        return;
                    } else {
                        boolean compact = CardPresenter2.this.compact;
                        card.setForeground(context.getDrawable(R.drawable.card_focus_mobile));
                        return;
                    }
                }
                // Losing focus clears the foreground in either mode.
                card.setForeground((Drawable) null);
            }
        });
        return card;
    }
}
