// Stand-in for NachoTextView's ChipConfiguration (com.hootsuite.nachos, not served), under the
// obfuscated name the callers use: the look NachoTextView asks its chips to take.
package b8;

public class a_2 {
    /** Chip background and text colours (0 = the chip's own default). */
    public int backgroundColor;
    public int textColor;
}
