package app.ui2;

/**
 * A card of the home rows.
 */
public class CardItem {
    public String title;
    public String imageUrl;
    public String badge;
    public String description;
    public String rating;
    // TMDB poster path
    public String posterPath;
}
