/*
 * Adapts the Leanback Presenter to typed cards: each view holder wraps the view from the
 * subclass's onCreateCard, and binding casts the item to CardItem and the view to T before calling
 * onBindCard.
 */
package app.ui2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

/**
 * Base of the card presenters: a subclass creates its card view and binds a CardItem to it.
 */
public abstract class CardItemPresenter<T extends ImageCardView> extends Presenter {
    public final Context context;

    public CardItemPresenter(Context context) {
        this.context = context;
    }

    public abstract void onBindCard(CardItem item, T cardView);

    public abstract T onCreateCard();

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(onCreateCard());
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // An item that is not a CardItem throws ClassCastException here.
        onBindCard((CardItem) item, (T) viewHolder.view);
    }

    /**
     * Nothing is released on unbind; Glide requests made in onBindCard are left as they are.
     */
    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
