package app.ui2;

/**
 * The screen that hosts the home rows.
 */
public interface NavigationController {
}
