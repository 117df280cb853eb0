package helpers;

import java.util.Comparator;

import models.SeriesInfo;

// By name, Z to A
public class SeriesDescendingComparator implements Comparator<SeriesInfo> {
    @Override
    public int compare(SeriesInfo a, SeriesInfo b) {
        // The operands of the ascending comparison are swapped, so equal names still tie; a null
        // name throws.
        return b.name.compareToIgnoreCase(a.name);
    }
}
