/*
 * Keeps the paints, path and three shaded colors used to draw a shadow; setBaseColor derives the
 * shades from one color and applies the first to startPaint.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {
    /**
     * Their lengths, 3 and 4, match START_COLORS and END_COLORS below.
     */
    public static final float[] START_POSITIONS = new float[]{0.0f, 0.5f, 1.0f};
    public static final float[] END_POSITIONS = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    public final Paint clearPaint;
    public final Paint startPaint;
    public final Paint edgePaint;
    public final Paint cornerPaint;

    public final Path path;
    public int startAlpha;
    public int midAlpha;
    public int endAlpha;

    public static final int[] START_COLORS = new int[3];
    public static final int[] END_COLORS = new int[4];


    public ShadowRenderer() {
        this.path = new Path();
        this.clearPaint = new Paint();
        this.startPaint = new Paint();
        // Must come after startPaint is created, because setBaseColor sets its color.
        this.setBaseColor(-16777216);
        this.clearPaint.setColor(0);
        int paintFlags = Paint.DITHER_FLAG;
        this.cornerPaint = new Paint(paintFlags);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        // Paint's copy constructor gives edgePaint the same dither flag and FILL style as
        // cornerPaint.
        this.edgePaint = new Paint(this.cornerPaint);
    }

    public final void setBaseColor(int color) {
        // Keeps the RGB of color and replaces only alpha, with 68, 20 and 0 out of 255, so the
        // three shades fade from faint to fully transparent.
        this.startAlpha = ColorUtils.setAlphaComponent(color, 68);
        this.midAlpha = ColorUtils.setAlphaComponent(color, 20);
        this.endAlpha = ColorUtils.setAlphaComponent(color, 0);
        this.startPaint.setColor(this.startAlpha);
    }
}
