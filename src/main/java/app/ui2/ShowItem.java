package app.ui2;

/**
 * A series card of the home rows.
 */
public class ShowItem extends CardItem {
}
