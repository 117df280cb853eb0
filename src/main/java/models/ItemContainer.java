package models;

import java.util.Vector;

/**
 * The movies or series of a list, in the order the server gave them.
 */
public class ItemContainer<T> {
    private final Vector<T> items = new Vector<>();

    public Vector<T> getItems() {
        return items;
    }
}
