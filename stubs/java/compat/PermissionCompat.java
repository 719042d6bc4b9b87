// Stand-in (under the name the callers use) for ContextCompat.checkSelfPermission.
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionCompat {

    private PermissionCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
