package app.ui2;

/**
 * The activity that hosts a details fragment and shows its backdrop.
 */
public interface DetailHost {
    void loadPoster(String url);
}
