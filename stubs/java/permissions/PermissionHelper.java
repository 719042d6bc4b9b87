// Stand-in for the location-permission helper the map screens use (not served), under the name
// the callers use. It asks for fine and coarse location through ActivityCompat; when the activity forwards
// the answer and it is a grant, the activity is recreated so its map set-up runs again with the
// permission.
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {

    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    private Activity activity;

    public void requestLocationPermission(Activity activity) {
        this.activity = activity;
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                LOCATION_PERMISSION_REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE || activity == null) return;
        boolean granted = false;
        for (int result : grantResults) granted |= result == PackageManager.PERMISSION_GRANTED;
        if (granted) activity.recreate();
    }
}
