/*
 * Capitalizes words by lowercasing the whole text with Locale.ROOT, then upper-casing the first
 * character and every character that follows whitespace.
 */
package util;

import java.util.Locale;

/**
 * Text helper (the name is the one its callers use): capitalize turns "JUAN perez" into
 * "Juan Perez".
 */
public class BitmapHelper {

    public static String capitalize(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char ch : text.toLowerCase(Locale.ROOT).toCharArray()) {
            sb.append(startOfWord ? Character.toUpperCase(ch) : ch);
            // Only whitespace opens a word, so "ana-MARIA" becomes "Ana-maria". An empty string
            // returns an empty string.
            startOfWord = Character.isWhitespace(ch);
        }
        return sb.toString();
    }
}
