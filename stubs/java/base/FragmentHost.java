// Stand-in for the runtime-permission helper (PermissionManager-style library, not served): the
// base Fragment of the app's permission-asking screens, under the name the callers use (also the
// type that base.PermissionFragment and fragments.FragmentHost stand for). The members are the
// helper's three calls under every name the callers use: ask (requestPermissions, askPermissions,
// checkPermissions with a callback), check (hasPermissions, checkPermissions(Context, String[]))
// and open the app's settings page (the calls that take only a Context).
package base;

import android.content.Context;

public class FragmentHost extends n8.b_2 {

    public void requestPermissions(String[] permissions, n8.c_2 result) {
        askCompactPermissions(permissions, result);
    }

    public void askPermissions(String[] permissions, n8.c_2 result) {
        askCompactPermissions(permissions, result);
    }

    public void checkPermissions(String[] permissions, n8.c_2 result) {
        askCompactPermissions(permissions, result);
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        return isPermissionsGranted(context, permissions);
    }

    public boolean checkPermissions(Context context, String[] permissions) {
        return isPermissionsGranted(context, permissions);
    }

    public void showPermissionExplanation(Context context) {
        openSettingsApp(context);
    }

    public void handleBlockedPermissions(Context context) {
        openSettingsApp(context);
    }

    public void checkPermissions(Context context) {
        openSettingsApp(context);
    }

    public void askPermissions(Context context) {
        openSettingsApp(context);
    }

    public void selectPhoto(Context context) {
        openSettingsApp(context);
    }

    public void loadProfile(Context context) {
        openSettingsApp(context);
    }
}
