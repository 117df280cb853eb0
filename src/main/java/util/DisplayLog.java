package util;

import android.util.DisplayMetrics;
import android.view.Display;

public final class DisplayLog {
    // Fills metrics from the display and starts a log line with prefix
    public static StringBuilder startMetricsLog(Display display, DisplayMetrics metrics, String prefix) {
        display.getMetrics(metrics);
        return new StringBuilder(prefix);
    }
}
