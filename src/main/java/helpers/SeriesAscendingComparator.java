package helpers;

import java.util.Comparator;

import models.SeriesInfo;

// By name, A to Z
public class SeriesAscendingComparator implements Comparator<SeriesInfo> {
    @Override
    public int compare(SeriesInfo a, SeriesInfo b) {
        // Case is ignored, so "apple" and "Apple" compare equal; a null name on either side
        // throws.
        return a.name.compareToIgnoreCase(b.name);
    }
}
