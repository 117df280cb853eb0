package app.ui2;

/**
 * A movie card of the home rows.
 */
public class MovieItem extends CardItem {
}
