/*
 * Reacts to the outcome of a location permission request for the client registration screen. When
 * granted, it reads the last known location and then starts continuous updates. When denied, it
 * shows a dialog whose only button hands control to PermissionDialogListener with kind 1. When
 * blocked, it leaves the handling to the fragment.
 */
package app.callbacks;

import android.app.AlertDialog;

import com.ralvotra.R;
import com.ralvotra.RegistroClientesFragment;
import permissions.MiPerfilCallbacks;

public final class LocationPermissionCallback implements MiPerfilCallbacks{

	public final RegistroClientesFragment fragment;

	public LocationPermissionCallback(final RegistroClientesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGranted() {
		//ya se conceden todos los permisos
		fragment.fetchLastLocation();
		fragment.startLocationUpdates();
	}


	@Override
	public final void onDenied() {
		//mostrar un dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
		String title = fragment.getString(R.string.permisiTitleLoc);
		builder.setTitle(title);
		String mensaje = fragment.getString(R.string.permission_write_storage_loc);
		builder.setMessage(mensaje);
		String negativeButtonLabel = fragment.getString(R.string.please_grant_permissions);
		builder.setNegativeButton(negativeButtonLabel, new PermissionDialogListener(fragment, 1));
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public final void onBlocked() {
		fragment.handleBlockedPermissions(fragment.context);
	}
}
