package app.ui;

/**
 * After the settings are saved the screen closes.
 */
public final class SettingsSavedRunnable implements Runnable {

    public final SettingsResponseListener listener;

    public SettingsSavedRunnable(SettingsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.finish();
    }
}
