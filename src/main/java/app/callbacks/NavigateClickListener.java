/*
 * Handles a dialog button press in one of three ways, chosen by kind. Kind 0 closes the dialog and
 * asks for camera and image-read permission on a visit form. Kind 1 closes the dialog, assigns the
 * selected client to the current user and saves the client in the background. Any other kind
 * clears the four input fields of the client registration form.
 */
package app.callbacks;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import com.ralvotra.FormularioVisita;
import com.ralvotra.GeolocalizarClientes;
import com.ralvotra.RegistroClientesFragment;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Objects;

public final class NavigateClickListener implements DialogInterface.OnClickListener{
	public final int kind;
	public final Object target;

	public NavigateClickListener(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind){
			case 0:{
				FormularioVisita visit = (FormularioVisita) target;
				dialog.cancel();
				// Request permission
				if (Build.VERSION.SDK_INT >= 33) {
					visit.askPermissions(new String[] {Manifest.permission.CAMERA,
								Manifest.permission.READ_MEDIA_IMAGES
							},
						new FormularioVisitaCallbacks(visit));
				} else {
					visit.askPermissions(new String[] {Manifest.permission.CAMERA,
								Manifest.permission.READ_EXTERNAL_STORAGE
							}, new FormularioVisitaListener(visit));
				}
			}
			break;
			case 1:{
				GeolocalizarClientes geolocalizar = (GeolocalizarClientes) target;
				dialog.cancel();

				//update selected client
				if (geolocalizar.selectedClient != null) {
					ParseObject parseUser = ParseUser.getCurrentUser();
					geolocalizar.selectedClient.put("Usuario", parseUser);
					geolocalizar.selectedClient.put("Semaforo", "blanco");
					geolocalizar.selectedClient.put("Estado_semaforo", "No Planificado");
					String ciudad = parseUser.getString("Ciudad");
					// These checks throw before saveInBackground when the user has no Ciudad or
					// nombre. The fields put so far stay changed only on the local object.
					Objects.requireNonNull(ciudad);
					geolocalizar.selectedClient.put("Zona", ciudad);
					String nombre = parseUser.getString("nombre");
					Objects.requireNonNull(nombre);
					geolocalizar.selectedClient.put("Asesor", nombre);
					geolocalizar.selectedClient.put("CodigoRojo", false);
					geolocalizar.selectedClient.saveInBackground(
							new GeolocalizarClientesCallback(geolocalizar));
				}
			}
			break;
			default:{
				RegistroClientesFragment instance = (RegistroClientesFragment) target;
				instance.nameEditText.setText("");
				instance.phoneEditText.setText("");
				instance.contactEditText.setText("");
				instance.addressEditText.setText("");
			}
			break;
		}
	}
}
