package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

/**
 * Despite the type parameter, d() and c() cast this to CastCardPresenter, so any other subclass
 * throws ClassCastException there.
 */
public abstract class BaseCardPresenter<T extends androidx.leanback.widget.e0_2> extends androidx.leanback.widget.z0_2 {

    public final Context context;

    public BaseCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public final androidx.leanback.widget.z0_2.a_2 d(ViewGroup parent) {
        CastCardPresenter presenter = (CastCardPresenter) this;
        androidx.leanback.widget.e0_2 cardView = new androidx.leanback.widget.e0_2(new ContextThemeWrapper(presenter.context, 2131951858));
        cardView.setFocusable(true);
        cardView.setCardType(0);
        cardView.setBackgroundColor(Color.TRANSPARENT);
        // Both layouts must contain App_Channel_Pic, App_Channel_Name and timmingTxt, since c()
        // looks them up without null checks.
        if (HomeActivity.isTvDevice(presenter.uiModeManager, presenter.densityDpi)) {
            cardView.addView(LayoutInflater.from(presenter.context).inflate(2131624406, null));
        } else {
            cardView.addView(LayoutInflater.from(presenter.context).inflate(2131624404, null));
        }
        return new androidx.leanback.widget.z0_2.a_2(cardView);
    }

    @Override
    public final void e(androidx.leanback.widget.z0_2.a_2 viewHolder) {
        T cardView = (T) viewHolder.a;

    }

    /**
     * Applies the shared data binding (Title, Subtitle, Image) of a CardItem to the view.
     */
    @Override
    public final void c(androidx.leanback.widget.z0_2.a_2 viewHolder, Object item) {
        // Standard cast for this base class

        CardItem s = (CardItem) item;
        androidx.leanback.widget.e0_2 view = (androidx.leanback.widget.e0_2) viewHolder.a;
        CastCardPresenter presenter = (CastCardPresenter) this;
        // A null item skips binding, so the view keeps whatever it showed before.
        if (s != null) {
            try {
                ImageView cardImage = (ImageView) view.findViewById(R.id.App_Channel_Pic);
                TextView appChannelName = (TextView) view.findViewById(R.id.App_Channel_Name);
                TextView timmingTxt = (TextView) view.findViewById(R.id.timmingTxt);
                timmingTxt.setVisibility(View.GONE);

                appChannelName.setText(s.title);
                try {
                    int w = 185;
                    int h = 185;

                    g1.h imageRequest;
                    // A null or empty URL loads the placeholder drawable directly. Otherwise the
                    // image is sized 185x185, with that drawable as both placeholder and error
                    // image.
                    if (s.cardImageUrl == null || s.cardImageUrl.isEmpty()) {
                        imageRequest = g1.c_2.g(presenter.context).m(Integer.valueOf(2131230849));
                    } else {
                        imageRequest = (g1.h) ((g1.h) ((g1.h) ((g1.h) g1.c_2.g(presenter.context).n(s.cardImageUrl).k(w, h)).f(m1.l_2.c)).l(2131230849)).g(2131230849);
                    }
                    imageRequest.z(cardImage);

                    // The rating label, hidden above, reappears only for a non-empty rating.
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
