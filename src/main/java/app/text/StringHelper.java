/*
 * Joins two strings; a null part shows up as the text "null".
 */
package app.text;

public final class StringHelper {
    public static String concat(String first, String second) {
        return first + second;
    }
}
