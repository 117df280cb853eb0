package app.ui2;

/**
 * A series card of the show row was selected.
 */
public interface ShowSelectListener {
    void onShowSelected(int index);
}
