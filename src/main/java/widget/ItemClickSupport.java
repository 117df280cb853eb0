/*
 * Wires listeners onto each child view of a RecyclerView as it attaches, so both recycled and
 * newly bound rows get them without adapter changes. Click and focus callbacks get the adapter
 * position looked up when the event fires; the long-click callback gets only the view.
 */
package widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click, focus and long-click listeners for the items of a RecyclerView, reported with the
 * item's position.
 */
public final class ItemClickSupport {
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnItemFocusChangeListener {
        void onItemFocusChange(int position, View view, boolean hasFocus);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view);
    }

    public static void addTo(RecyclerView list, OnItemClickListener click, OnItemFocusChangeListener focus, OnItemLongClickListener longClick) {
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The position is looked up when the event fires, so it matches the item bound at
                // that moment; it is RecyclerView.NO_POSITION (-1) while the item is being
                // removed.
                view.setOnClickListener(v -> click.onItemClick(list.getChildAdapterPosition(v), v));
                view.setOnFocusChangeListener((v, hasFocus) -> focus.onItemFocusChange(list.getChildAdapterPosition(v), v, hasFocus));
                view.setOnLongClickListener(v -> {
                    longClick.onItemLongClick(v);
                    // Returning true marks the long press as consumed, so no click follows it.
                    return true;
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }
}
