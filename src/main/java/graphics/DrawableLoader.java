/*
 * A static wrapper over ContextCompat.getDrawable, which picks the call that suits the device's
 * API level. The private constructor keeps the class from being instantiated.
 */
package graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Drawable look-up by resource id. */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
