/*
 * Handles permission results for the registration fragment. A grant starts location updates, and a
 * rationale request asks again through askPermissions with the fragment's context. A denial shows
 * an alert whose single button is handled by PermissionDialogClickListener2 with kind 1.
 */
package app.callbacks;

import android.app.AlertDialog;

import app.permissions.PermissionListener;

import com.ralvotra.R;
import com.ralvotra.RegisterFragment;

public final class PermissionCallbacks implements PermissionListener {
    public final RegisterFragment fragment;

    public PermissionCallbacks(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    @Override
    public final void onPermissionDenied() {
        int i = RegisterFragment.DEFAULT_CODE;
        RegisterFragment registerFragment = fragment;
        registerFragment.getClass();
        AlertDialog.Builder builder = new AlertDialog.Builder(registerFragment.context);
        builder.setTitle(registerFragment.getString(R.string.permisiTitleLoc));
        builder.setMessage(registerFragment.getString(R.string.permission_write_storage_loc));
        // The dialog's only button is the negative one. Its label asks the user to grant
        // permissions, and its listener receives the fragment.
        builder.setNegativeButton(registerFragment.getString(R.string.please_grant_permissions), new PermissionDialogClickListener2(registerFragment, 1));
        builder.create().show();
    }

    @Override
    public final void onPermissionGranted() {
        int defaultCode = RegisterFragment.DEFAULT_CODE; RegisterFragment registerFragment = fragment;
        registerFragment.startLocationUpdates();
    }

    @Override
    public final void onPermissionRationale() {
        RegisterFragment registerFragment = fragment;
        registerFragment.askPermissions(registerFragment.context);
    }

}
