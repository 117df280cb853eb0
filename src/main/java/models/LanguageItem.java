/*
 * Pairs a language code with its name; the constructor sets both.
 */
package models;

public class LanguageItem {
    public String code;
    public String name;

    public LanguageItem(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
