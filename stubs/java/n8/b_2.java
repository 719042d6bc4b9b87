// Stand-in for the runtime-permission helper's FragmentManagePermission (PermissionManager-style
// library, not served), under the obfuscated name the callers use: a Fragment that asks Android for
// permissions (RequestMultiplePermissions) and answers through an n8.c_2.
package n8;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class b_2 extends Fragment {

    private c_2 pending;
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                c_2 callback = pending;
                pending = null;
                dispatch(callback, result, this::shouldShowRequestPermissionRationale);
            });

    /** Asks for the permissions not yet granted; a() at once when all are granted. */
    public void askCompactPermissions(String[] permissions, c_2 result) {
        String[] missing = missing(requireContext(), permissions);
        if (missing.length == 0) {
            result.a();
            return;
        }
        pending = result;
        permissionLauncher.launch(missing);
    }

    public boolean isPermissionsGranted(Context context, String[] permissions) {
        return missing(context, permissions).length == 0;
    }

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    public void openSettingsApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivity(intent);
    }

    static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /** a() if every permission was granted, else c() if one may not be asked again, else b(). */
    static void dispatch(c_2 callback, Map<String, Boolean> result, Predicate<String> rationale) {
        if (callback == null) return;
        boolean denied = result.isEmpty(), forever = false;
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!Boolean.TRUE.equals(entry.getValue())) {
                denied = true;
                if (!rationale.test(entry.getKey())) forever = true;
            }
        }
        if (!denied) callback.a(); else if (forever) callback.c(); else callback.b();
    }
}
