/*
 * Holds a radix, 2 unless changed, and a map from characters to integer values; charValues starts
 * out null.
 */
package app.charmap;

import java.util.Map;

public final class CharCodeMap {
    public int radix = 2;
    public Map<Character, Integer> charValues;
}
