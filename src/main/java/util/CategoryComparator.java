/*
 * Orders categories by name ignoring case; a null name throws.
 */
package util;

import java.util.Comparator;

import model.CategoryInfo;

public final class CategoryComparator {
    public static final Comparator<CategoryInfo> BY_NAME = (a, b) -> a.name.compareToIgnoreCase(b.name);
}
