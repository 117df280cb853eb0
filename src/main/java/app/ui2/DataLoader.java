package app.ui2;

/**
 * The home rows are shown.
 */
public interface DataLoader {
    void onRowsLoaded(boolean rowsEmpty);
}
