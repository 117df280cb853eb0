/*
 * Creates and fills titled image cards for CardItem values in leanback rows. onCreateCard builds a
 * focusable, transparent ImageCardView around a TV or phone item layout and attaches a focus
 * listener that swaps the foreground frame. onBindCard then writes the title, loads the image
 * through Glide and shows the badge when there is one. The TV check goes through
 * HomeActivity.isTvDevice both when the card is made and on each focus change. Failures while
 * binding are printed, not thrown.
 */
package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

public final class CardPresenter extends CardItemPresenter<ImageCardView> {
    public UiModeManager uiModeManager;

    public int densityDpi;

    public boolean isTv;
    /**
     * Pixels per dp, used only below API 23 to size the info field to 5 dp. At density 1.5, 5 *
     * 1.5 = 7.5 is cut to 7 px by the int cast.
     */
    public float density;
    public CardPresenter(Context context, UiModeManager uiModeManager, int densityDpi, boolean isTv, float density) {
        super(context);

        this.uiModeManager = uiModeManager;
        this.densityDpi = densityDpi;
        this.isTv = isTv;
        this.density = density;
    }

    @Override
    public final void onBindCard(CardItem cardItem, ImageCardView cardView) {

        // A null item leaves the card untouched, so a reused card keeps what it showed before.
        if (cardItem != null) try {
            ImageView cardImageView = cardView.findViewById(R.id.card_image);
            TextView cardTitle = cardView.findViewById(R.id.card_title);
            TextView cardBadge = cardView.findViewById(R.id.card_badge);
            // The badge is hidden first. It is shown again only after the image request is set up
            // and a non-empty badge is present, so a failing Glide call leaves it hidden.
            cardBadge.setVisibility(View.GONE);
            cardTitle.setText(cardItem.title);

            // A non-empty URL is loaded with its source data cached on disk, and the placeholder
            // is shown while loading and on error. A null or empty URL loads the placeholder
            // drawable itself.
            try {
                (cardItem.imageUrl != null && !cardItem.imageUrl.isEmpty() ? Glide.with(context).load(cardItem.imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.card_placeholder).error(R.drawable.card_placeholder) : Glide.with(context).load(R.drawable.card_placeholder)).into(cardImageView);
                if (cardItem.badge == null || cardItem.badge.isEmpty())
                    cardBadge.setVisibility(View.GONE);
                else {
                    cardBadge.setText(cardItem.badge);
                cardBadge.setVisibility(View.VISIBLE);
                }
                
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
        cardView.setFocusable(true);
        View inflate;
        // Card type 0 is set only from API 23. Older versions instead get the transparent info
        // area that is shrunk below.
        if (Build.VERSION.SDK_INT >= 23) {  //android.os.Build.VERSION_CODES.M
            cardView.setCardType(0);
        }
        cardView.setBackgroundColor(Color.TRANSPARENT);

        if (HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
            inflate = LayoutInflater.from(context).inflate(R.layout.card_item_tv, null);
        } else {
            boolean isTv = this.isTv;
            inflate = LayoutInflater.from(context).inflate(R.layout.card_item, null);
        }
        cardView.addView(inflate);
        if (Build.VERSION.SDK_INT < 23) {  //android.os.Build.VERSION_CODES.M
            try {
                cardView.setInfoAreaBackgroundColor(Color.TRANSPARENT);
                View infoField = cardView.findViewById(R.id.info_field);
                ViewGroup.LayoutParams layoutParams = infoField.getLayoutParams();
                layoutParams.height = (int) (5 * density);
                infoField.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The foreground drawable is chosen by isTvDevice each time focus is gained and is cleared
        // when focus is lost.
        cardView.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (!HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
                        boolean isTv = CardPresenter.this.isTv;
                        cardView.setForeground(context.getDrawable(R.drawable.card_focus_mobile));
                    } else {
                        cardView.setForeground(context.getDrawable(R.drawable.card_focus_tv));
                    }
                } else {
                    cardView.setForeground(null);
                }
            }
        });
        return cardView;
    }

}
