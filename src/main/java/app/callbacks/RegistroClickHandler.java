/*
 * Handles two buttons of RegistroActivityFragment chosen by kind. The photo button offers camera,
 * gallery or cancel once media and camera permissions are granted. The other button opens the
 * close dialog for the current oficinaGestion after a click debounce.
 */
package app.callbacks;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseObject;

public final class RegistroClickHandler implements View.OnClickListener  {

    public final int kind;
    public final RegistroActivityFragment fragment;

    public RegistroClickHandler(RegistroActivityFragment registroActivityFragment, int i) {
        kind = i;
        fragment = registroActivityFragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:{
                final String[] permissions;
                // From Android 13 (API 33) images are read with READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE, so the permission set depends on the running version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[] {
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA
                    };
                } else {
                    permissions = new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };
                }
                if (fragment.hasPermissions(fragment.context, permissions)) {
                    final CharSequence[] items = {fragment.getString(R.string.tomar_foto),
                            fragment.getString(R.string.elegir_galeria),
                            fragment.getString(R.string.cancelar)};
                    final AlertDialog.Builder build = new AlertDialog.Builder(fragment.context);
                    build.setTitle(fragment.getString(R.string.anadir_foto));
                    // DialogClickListener3 kind 2 receives the items array, whose order is take
                    // photo, gallery, cancel.
                    build.setItems(items, new DialogClickListener3(fragment, 2, items));
                    build.show();
                } else {
                    fragment.showStoragePermissionAlert();
                }
                break;
            }
            default:{
                // Ignore repeated clicks within 500 ms
                if (SystemClock.elapsedRealtime() - fragment.mLastClickTime < 500) {
                    return;
                }
                // The time is saved before the null check, so a click with no oficinaGestion still
                // starts a new window.
                fragment.mLastClickTime = SystemClock.elapsedRealtime();
                final ParseObject object = fragment.oficinaGestion;
                if (object != null) {
                    fragment.showCloseBancoDialog(object);
                }
            }
        }
    }
}
