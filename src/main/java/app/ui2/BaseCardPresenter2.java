/*
 * Presents leanback ImageCardView cards for CardItem objects. onCreateViewHolder builds a
 * transparent, focusable, main-only card and inflates either the TV or the non-TV content layout
 * into it. onBindViewHolder later fills that layout's title, image and optional description from
 * the item. The TV decision reads uiModeManager and screenDpi from the presenter viewed as a
 * CardItemPresenter, so the concrete subclass must be one.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

public abstract class BaseCardPresenter2<T extends ImageCardView> extends Presenter {
    public final Context context;

    public BaseCardPresenter2(Context context) {
        this.context = context;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The cast throws ClassCastException for any subclass that is not a CardItemPresenter; it
        // is needed here only to reach uiModeManager and screenDpi.
        CardItemPresenter presenter = (CardItemPresenter) this;
        ImageCardView cardView = new ImageCardView(new ContextThemeWrapper(context, R.style.AppTheme));
        cardView.setFocusable(true);
        cardView.setCardType(ImageCardView.CARD_TYPE_MAIN_ONLY);
        cardView.setBackgroundColor(Color.TRANSPARENT);
        int layout = HomeActivity.isTv(presenter.uiModeManager, presenter.screenDpi) ? R.layout.common_layout_tv : R.layout.common_layout;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent, the layout root's own layout_ attributes are not applied, and the
        // view takes default params when it is added to the card.
        View view = inflater.inflate(layout, null);
        cardView.addView(view);
        return new ViewHolder(cardView);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        CardItem card = (CardItem) item;
        ImageCardView v = (ImageCardView) viewHolder.view;
        if (card != null) {
            try {
                ImageView contentImageView = v.findViewById(R.id.cardItemImageView);
                TextView contentTitleView = v.findViewById(R.id.contentTitle);
                TextView contentTextView = v.findViewById(R.id.contentText);
                // Hiding the text first keeps it hidden if a later step throws before the
                // description check runs.
                contentTextView.setVisibility(View.GONE);
                contentTitleView.setText(card.title);
                try {
                    // A null or empty imageUrl takes the else branch, which loads the header_logo
                    // resource instead of a URL.
                    if (card.imageUrl != null && !card.imageUrl.isEmpty()) {
                        g1.h imgRequest = (g1.h) ((g1.h) ((g1.h) ((g1.h) g1.c_2.g(context).n(card.imageUrl).k(185, 185)).f(m1.l_2.c)).l(R.drawable.header_logo)).g(R.drawable.header_logo);
                        imgRequest.z(contentImageView);
                    } else {
                        g1.h imgRequest = g1.c_2.g(context).m(Integer.valueOf(R.drawable.header_logo));
                        imgRequest.z(contentImageView);
                    }

                    if (card.description != null && !card.description.isEmpty()) {
                        contentTextView.setText(card.description);
                        contentTextView.setVisibility(View.VISIBLE);
                    } else {
                        contentTextView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
