// Stand-in for NachoTextView's ChipSpanChipCreator (com.hootsuite.nachos, not served), under the
// obfuscated name and members the callers use: q = createChip, r = its bridge,
// o = configureChip, n = its bridge.
package a5;

import android.content.Context;

import c8.c_2;

public class e {

    public c_2 q(Context context, String text, Object data) {
        return new c_2(context, text, null, data);
    }

    public c8.a_2 r(Context context, String text, Object data) {
        return q(context, text, data);
    }

    /**
     * Applies only colours; the library's configureChip also sets size, spacing and corners.
     */
    public void o(c_2 chip, b8.a_2 configuration) {
        if (configuration.backgroundColor != 0) chip.backgroundColor = configuration.backgroundColor;
        if (configuration.textColor != 0) chip.textColor = configuration.textColor;
    }

    public void n(c8.a_2 chip, b8.a_2 configuration) {
        o((c_2) chip, configuration);
    }
}
