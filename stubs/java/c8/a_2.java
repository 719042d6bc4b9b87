// Stand-in for NachoTextView's Chip interface (com.hootsuite.nachos, not served), under the
// obfuscated name the callers use.
package c8;

public interface a_2 {
    CharSequence getText();
}
