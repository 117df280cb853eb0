package app.ui2;

/**
 * A card of the home rows.
 */
public class CardItem {
    public String title;
    public String imageUrl;
    public String badge;
    // TMDB poster path
    public String posterPath;
}
