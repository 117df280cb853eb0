package app.ui2;

/**
 * A card of the card row was clicked.
 */
public interface ItemClickHandler {
    void onItemClicked();
}
