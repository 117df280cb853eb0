/*
 * Holds three strings, title, label and detail, all starting null.
 */
package model;

public class MovieItem {
    public String title;
    public String label;
    public String detail;
}
