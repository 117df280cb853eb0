package models;

/**
 * A series category with its series.
 */
public class SeriesCategory {
    public String name;
    public ItemContainer<SeriesInfo> series = new ItemContainer<>();
}
