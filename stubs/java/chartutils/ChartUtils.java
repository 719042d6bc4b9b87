// Stand-in for MPAndroidChart's Utils (not served), under the name the callers use.
package chartutils;

import android.content.res.Resources;

public final class ChartUtils {

    private ChartUtils() {
    }

    /** convertDpToPixel. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
