package models;

/**
 * A movie category with its movies.
 */
public class Category {
    public String name;
    public ItemContainer<Movie> movies = new ItemContainer<>();
}
