/*
 * Creates and fills the Leanback cards for cast members. Each card is an ImageCardView under
 * CardTheme, focusable and transparent, with a TV or phone layout inflated into it according to
 * HomeActivity.isTvDevice for the presenter's UI mode manager and density. Binding writes the
 * title, loads the image through Glide at 185 by 185 pixels with a placeholder, and shows the
 * rating only when there is one. Creation and binding both reach context, uiModeManager and
 * densityDpi through a cast of this presenter to CastCardPresenter.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

/**
 * Base of the cast cards: creates them from the TV or phone layout and binds a CardItem's photo,
 * name and line.
 */
public abstract class BaseCardPresenter<T extends ImageCardView> extends Presenter {

    public final Context context;

    public BaseCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Any subclass other than CastCardPresenter throws ClassCastException here, before a card
        // is built.
        CastCardPresenter presenter = (CastCardPresenter) this;
        ImageCardView cardView = new ImageCardView(new ContextThemeWrapper(presenter.context, R.style.CardTheme));
        cardView.setFocusable(true);
        // 0 is leanback's main-only card type, so the card adds no info area beneath the inflated
        // layout.
        cardView.setCardType(0);
        cardView.setBackgroundColor(Color.TRANSPARENT);
        // Both layouts must contain App_Channel_Pic, App_Channel_Name and timmingTxt, since binding
        // looks them up without null checks.
        if (HomeActivity.isTvDevice(presenter.uiModeManager, presenter.densityDpi)) {
            // Inflating with a null parent drops the layout root's own layout parameters; addView
            // then gives the view the card's defaults.
            cardView.addView(LayoutInflater.from(presenter.context).inflate(R.layout.cast_card_tv, null));
        } else {
            cardView.addView(LayoutInflater.from(presenter.context).inflate(R.layout.cast_card, null));
        }
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        T cardView = (T) viewHolder.view;

    }

    /**
     * Applies the shared data binding (Title, Subtitle, Image) of a CardItem to the view.
     */
    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Standard cast for this base class

        CardItem s = (CardItem) item;
        ImageCardView view = (ImageCardView) viewHolder.view;
        CastCardPresenter presenter = (CastCardPresenter) this;
        // A null item leaves the card showing whatever it was last bound to.
        if (s != null) {
            try {
                ImageView cardImage = (ImageView) view.findViewById(R.id.App_Channel_Pic);
                TextView appChannelName = (TextView) view.findViewById(R.id.App_Channel_Name);
                TextView timmingTxt = (TextView) view.findViewById(R.id.timmingTxt);
                // Hidden first so a recycled card never keeps the rating of its previous item; it
                // reappears only for a non-empty rating.
                timmingTxt.setVisibility(View.GONE);

                appChannelName.setText(s.title);
                try {
                    int w = 185;
                    int h = 185;

                    RequestBuilder<Drawable> imageRequest;
                    // With no URL the placeholder itself is loaded, without the size override or
                    // disk caching option.
                    if (s.imageUrl == null || s.imageUrl.isEmpty()) {
                        imageRequest = Glide.with(presenter.context).load(R.drawable.cast_placeholder);
                    } else {
                        // DATA disk caching keeps the downloaded source bytes, so a later bind of
                        // the same URL can decode from disk instead of the network.
                        imageRequest = Glide.with(presenter.context).load(s.imageUrl).override(w, h).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.cast_placeholder).error(R.drawable.cast_placeholder);
                    }
                    imageRequest.into(cardImage);

                    if (s.rating != null && !s.rating.isEmpty()) {
                        timmingTxt.setText(s.rating);
                        timmingTxt.setVisibility(View.VISIBLE);
                    } else {
                        timmingTxt.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
