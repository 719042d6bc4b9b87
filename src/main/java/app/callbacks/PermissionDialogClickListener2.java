/*
 * Handles a dialog button for the registration fragment by cancelling the dialog and then
 * requesting permissions. Mode 0 asks for camera and image-read access, and any other mode asks
 * for fine and coarse location.
 */
package app.callbacks;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import com.ralvotra.RegisterFragment;

public final class PermissionDialogClickListener2 implements DialogInterface.OnClickListener {

    private final int mode;
    private final RegisterFragment fragment;

    public PermissionDialogClickListener2(RegisterFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {

            case 0:
            int default_code = RegisterFragment.DEFAULT_CODE;

            dialog.cancel();
            // From Android 13 (TIRAMISU) onward, image access is requested through
            // READ_MEDIA_IMAGES with one callback class. Older versions request
            // READ_EXTERNAL_STORAGE and use a different callback class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.fragment.askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, new RegisterFragmentPermissionCallback(this.fragment));
            } else {
                this.fragment.askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new RegisterFragmentPermissionCallbackAlt(this.fragment));
            }

                break;
            default:
                int default_code2 = RegisterFragment.DEFAULT_CODE;

                dialog.cancel();
                this.fragment.askPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallbacks(this.fragment));
                break;
        }
    }
}
