package app.ui2;

/**
 * Ends the entrance transition the series details prepared, once its rows are set.
 */
public final class SetupRunnable implements Runnable {
    public final SeriesDetailFragment fragment;

    public SetupRunnable(SeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.startEntranceTransition();
    }
}
