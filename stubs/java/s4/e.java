// Stand-in for MPAndroidChart's Utils (not served), under the obfuscated name the callers use;
// c(dp) = convertDpToPixel.
package s4;

public final class e {

    private e() {
    }

    public static float c(float dp) {
        return chartutils.ChartUtils.dpToPx(dp);
    }
}
