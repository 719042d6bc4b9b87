// Stand-in for the runtime-permission helper's ActivityManagePermission (PermissionManager-style
// library, not served), under the obfuscated name the callers use: an AppCompatActivity that asks
// Android for permissions (RequestMultiplePermissions) and answers through an n8.c_2; G(context)
// is openSettingsApp.
package n8;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class a_2 extends AppCompatActivity {

    private c_2 pending;
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                c_2 callback = pending;
                pending = null;
                b_2.dispatch(callback, result, p -> ActivityCompat.shouldShowRequestPermissionRationale(this, p));
            });

    /** Asks for the permissions not yet granted; a() at once when all are granted. */
    public void askCompactPermissions(String[] permissions, c_2 result) {
        String[] missing = b_2.missing(this, permissions);
        if (missing.length == 0) {
            result.a();
            return;
        }
        pending = result;
        permissionLauncher.launch(missing);
    }

    public boolean isPermissionsGranted(Context context, String[] permissions) {
        return b_2.missing(context, permissions).length == 0;
    }

    /** openSettingsApp: this app's page in the system settings. */
    public void G(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivity(intent);
    }
}
