/*
 * Presents PosterItem objects as image-only leanback cards. onCreateViewHolder builds the card,
 * inflates common_poster or common_poster_tv depending on HomeActivity.isTv for the presenter's
 * uiModeManager and screenDpi, and attaches a FocusForegroundListener. onBindViewHolder then loads
 * the poster image into cardItemImageView and sets no text views. Creation casts the presenter to
 * PosterPresenter, so concrete subclasses must be PosterPresenter instances.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

public abstract class BasePosterPresenter<T extends ImageCardView> extends Presenter {
    public final Context context;

    public BasePosterPresenter(Context context) {
        this.context = context;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        PosterPresenter presenter = (PosterPresenter) this;
        ImageCardView cardView = new ImageCardView(new ContextThemeWrapper(context, R.style.AppTheme));
        cardView.setFocusable(true);
        // The main-only card type is set only on API 23 and up; older versions get the info-area
        // adjustment further down instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cardView.setCardType(ImageCardView.CARD_TYPE_MAIN_ONLY);
        }
        cardView.setBackgroundColor(Color.TRANSPARENT);
        int layout = HomeActivity.isTv(presenter.uiModeManager, presenter.screenDpi) ? R.layout.common_poster_tv : R.layout.common_poster;
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layout, null);
        cardView.addView(view);
        // Below API 23 the info area is made transparent and info_field is shrunk to 5
        // density-scaled pixels, truncated to int (10 px at density 2.0). Any failure, such as a
        // missing info_field, is logged and the card is still returned.
        if (Build.VERSION.SDK_INT <Build.VERSION_CODES.M) {
            try {
                cardView.setInfoAreaBackgroundColor(Color.TRANSPARENT);
                View v =  cardView.findViewById(R.id.info_field);
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = (int) (presenter.density * 5.0F);
                v.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each card gets its own listener instance, built from this presenter and the card.
        cardView.setOnFocusChangeListener(new FocusForegroundListener(presenter, cardView));
        return new ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        PosterItem card = (PosterItem) item;
        ImageCardView v = (ImageCardView) viewHolder.view;
        if (card != null) {
            try {
                ImageView contentImageView = v.findViewById(R.id.cardItemImageView);
                try {
                    // A null or empty imageUrl loads poster_placeholder directly instead of
                    // requesting the URL.
                    if (card.imageUrl != null && !card.imageUrl.isEmpty()) {
                        g1.h imgRequest = (g1.h) ((g1.h) ((g1.h) g1.c_2.g(context).n(card.imageUrl).f(m1.l_2.c)).l(R.drawable.poster_placeholder)).g(R.drawable.poster_placeholder);
                        imgRequest.z(contentImageView);
                    } else {
                        g1.h imgRequest = g1.c_2.g(context).m(Integer.valueOf(R.drawable.poster_placeholder));
                        imgRequest.z(contentImageView);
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
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
    }

}
