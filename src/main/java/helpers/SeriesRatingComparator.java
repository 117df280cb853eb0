package helpers;

import java.util.Comparator;

import models.SeriesInfo;

// Highest rating first; a missing or unreadable rating counts as 0
public class SeriesRatingComparator implements Comparator<SeriesInfo> {
    @Override
    public int compare(SeriesInfo a, SeriesInfo b) {
        return Float.compare(rating(b), rating(a));
    }

    private static float rating(SeriesInfo series) {
        try {
            return Float.parseFloat(series.rating);
        } catch (Exception e) {
            return 0f;
        }
    }
}
