package app.ui2;

/**
 * The kinds of cards in the details rows.
 */
public final class CardTypes {
    public static int castCard = 1;
}
