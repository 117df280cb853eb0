package app.ui2;

/**
 * A movie card was clicked.
 */
public interface MovieSelectListener {
    void onMovieSelected(int index);
}
