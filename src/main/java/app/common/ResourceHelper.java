/*
 * Wraps ResourcesCompat.getDrawable for callers that hold a Resources and a theme. Both holder
 * classes have private constructors and only serve as static namespaces.
 */
package app.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/** Resource look-ups. */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static final class DrawableLoader {
        private DrawableLoader() {
        }

        public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {
            return ResourcesCompat.getDrawable(resources, id, theme);
        }
    }
}
