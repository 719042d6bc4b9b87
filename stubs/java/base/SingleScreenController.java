// Stand-in for the runtime-permission helper (PermissionManager-style library, not served): the
// base activity of the app's permission-asking screens, under the name the callers use (also the
// type that screens.SingleScreenController and app.base.SingleScreenController stand for). The
// members are the helper's calls under the names the callers use: ask (checkPermissions,
// askPermissions with a callback), check (hasPermissions) and open the app's settings page
// (G, handleThirdAction, close).
package base;

import android.content.Context;

public class SingleScreenController extends n8.a_2 {

    public void checkPermissions(String[] permissions, n8.c_2 result) {
        askCompactPermissions(permissions, result);
    }

    public void askPermissions(String[] permissions, n8.c_2 result) {
        askCompactPermissions(permissions, result);
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        return isPermissionsGranted(context, permissions);
    }

    public void handleThirdAction(Context context) {
        G(context);
    }

    public void close(Context context) {
        G(context);
    }
}
