/*
 * Requests fine and coarse location together and remembers the requesting activity, so the result
 * handler acts only for a place picker. The activity must forward its onRequestPermissionsResult
 * here, after requestPermission has run.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.ralvotra.PlacePickerActivity;

/**
 * Asks for the location permissions. When fine location is granted to a place picker whose map
 * is already shown, the map setup runs again so it gets the location layer and its listeners.
 */
public final class LocationPermissionHelper {
    public static final int REQUEST_CODE = 1001;
    /**
     * Set by requestPermission. Before that it is null, which fails the instanceof check, so the
     * handler returns at once.
     */
    private Activity activity;

    public void requestPermission(Activity activity) {
        this.activity = activity;
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || !(activity instanceof PlacePickerActivity)) {
            return;
        }
        // permissions and grantResults are parallel arrays, so index i pairs each name with its
        // answer. A grant of coarse location alone does not rerun the map setup.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PlacePickerActivity picker = (PlacePickerActivity) activity;
                // A null map means onMapReady has not been called yet, so nothing is rerun here.
                if (picker.map != null) {
                    picker.onMapReady(picker.map);
                }
                return;
            }
        }
    }
}
