/*
 * Holds preset colour schemes, each made of three saturation levels, three brightness levels and a
 * three-component base colour. The constructor fills every array with defaults, and the static
 * block then overrides selected entries per preset. Any entry a preset does not set keeps the
 * constructor value.
 */
package palette;

public final class ColorScheme {

    /**
     * Built before the static block runs, which then changes its first two brightness and
     * saturation levels.
     */
    public static final ColorScheme DEFAULT = new ColorScheme();

    public static final ColorScheme PRIMARY;

    public static final ColorScheme SECONDARY;

    public static final ColorScheme WARNING;

    public static final ColorScheme ALERT;

    public static final ColorScheme MUTED;

    public final float[] saturations = new float[3];

    public final float[] brightnesses = new float[3];

    public final float[] baseColor = new float[3];

    /**
     * Final and initialised to true, so every instance, preset or new, reports enabled.
     */
    public final boolean enabled = true;

    static
    {
        DEFAULT.brightnesses[0] = 0.55f;
        DEFAULT.brightnesses[1] = 0.74f;
        DEFAULT.saturations[0] = 0.35f;
        DEFAULT.saturations[1] = 1.0f;
        PRIMARY = new ColorScheme();
        PRIMARY.brightnesses[0] = 0.3f;
        PRIMARY.brightnesses[1] = 0.5f;
        PRIMARY.brightnesses[2] = 0.7f;
        PRIMARY.saturations[0] = 0.35f;
        PRIMARY.saturations[1] = 1.0f;

        SECONDARY = new ColorScheme();
        // brightnesses[0] is not set, so SECONDARY ends with brightnesses 0.0, 0.26, 0.45 and
        // saturations 0.35, 1.0, 1.0.
        SECONDARY.brightnesses[1] = 0.26f;
        SECONDARY.brightnesses[2] = 0.45f;
        SECONDARY.saturations[0] = 0.35f;
        SECONDARY.saturations[1] = 1.0f;

        WARNING = new ColorScheme();
        WARNING.brightnesses[0] = 0.55f;
        WARNING.brightnesses[1] = 0.74f;
        // saturations[0] keeps 0.0, giving WARNING saturations 0.0, 0.30, 0.40 and brightnesses
        // 0.55, 0.74, 1.0.
        WARNING.saturations[1] = 0.30f;
        WARNING.saturations[2] = 0.40f;

        ALERT = new ColorScheme();

        ALERT.brightnesses[0] = 0.3f;
        ALERT.brightnesses[1] = 0.5f;
        ALERT.brightnesses[2] = 0.7f;
        ALERT.saturations[1] = 0.30f;
        ALERT.saturations[2] = 0.40f;

        MUTED = new ColorScheme();
        MUTED.brightnesses[1] = 0.26f;
        MUTED.brightnesses[2] = 0.45f;
        MUTED.saturations[1] = 0.30f;
        MUTED.saturations[2] = 0.40f;
    }

    /**
     * Sets the default saturation, brightness and base color values.
     */
    public ColorScheme() {
        this.saturations[0] = 0.0f;
        this.saturations[1] = 0.5f;
        this.saturations[2] = 1.0f;
        this.brightnesses[0] = 0.0f;
        this.brightnesses[1] = 0.5f;
        this.brightnesses[2] = 1.0f;
        this.baseColor[0] = 0.24f;
        this.baseColor[1] = 0.52f;
        this.baseColor[2] = 0.24f;
    }
}
