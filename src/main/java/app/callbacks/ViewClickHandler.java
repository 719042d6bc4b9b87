/*
 * Handles clicks on many screens, with the constructor's kind choosing the branch and the type
 * that target is cast to. Depending on kind, a click navigates with a NavController, gates an
 * action behind permissions, or opens a confirmation dialog whose buttons are handled by other
 * listeners in this package. Other kinds save the user's city, geocode a typed address onto a map,
 * or hide a disclosure card. Pairing a kind with the wrong target type fails with
 * ClassCastException on click.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.ralvotra.AppUtils;
import com.ralvotra.CalendarFragment;
import com.ralvotra.ClientesSingle;
import com.ralvotra.GeolocalizarClientes;
import com.ralvotra.ListaClientesFragment;
import com.ralvotra.MapsRuteroFragment;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.PlacePickerActivity;
import com.ralvotra.R;
import com.ralvotra.RegistroClientesFragment;
import com.ralvotra.VisitasDetalle;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseUser;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandler(int kind, Object fragment) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        Object object = target;
        switch (kind) {
            case 0:
                CalendarFragment fragment = (CalendarFragment) object;
                ArrayList fechas = fragment.dates;
                // An empty date selection stops here with a toast. Otherwise the fragment's dates
                // list is passed under the key fechas.
                if (fechas.isEmpty()) {
                    AppUtils.showToast(fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.debe_elegir_una_fecha));
                    return;
                }
                Bundle args = new Bundle();
                args.putSerializable("fechas", fechas);
                Navigation.findNavController(view).navigate(R.id.action_calendarFragment_to_clientesRuteroFragment, args, null);
                return;
            case 1:
                ClientesSingle singleActivity = (ClientesSingle) object;
                int initialIndex = ClientesSingle.initialIndex;
                // Android 13 and later check READ_MEDIA_IMAGES, while older versions check
                // READ_EXTERNAL_STORAGE; both branches also check CAMERA. If hasPermissions
                // reports them held, the photo options open; otherwise the permission explanation
                // dialog is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String[] permissions = { "android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA" };
                    if (singleActivity.hasPermissions(singleActivity, permissions)) {
                        singleActivity.showPhotoOptions();
                    } else {
                        singleActivity.showStoragePermissionDialog();
                    }
                } else {
                    String[] permissions = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA" };
                    if (singleActivity.hasPermissions(singleActivity, permissions)) {
                        singleActivity.showPhotoOptions();
                    } else {
                        singleActivity.showStoragePermissionDialog();
                    }
                }
                return;
            case 2:
                GeolocalizarClientes geoFragment = (GeolocalizarClientes) object;
                int noValue = GeolocalizarClientes.NO_VALUE;
                geoFragment.getClass();
                AlertDialog.Builder dialogRequest = new AlertDialog.Builder(geoFragment.context);
                dialogRequest.setTitle(geoFragment.getString(R.string.adjudicarCliente));
                dialogRequest.setMessage(geoFragment.getString(R.string.adjudicarClienteMsg));
                // Nothing is assigned here. The positive button is handled by
                // NavigateClickListener kind 1 and the cancel button by DialogClickListener kind
                // 1.
                dialogRequest.setPositiveButton(geoFragment.getString(R.string.adjudicar), new NavigateClickListener(1, geoFragment));
                dialogRequest.setNegativeButton(geoFragment.getString(R.string.cancelar), new DialogClickListener(1));
                dialogRequest.create().show();
                return;
            case 3:
                ListaClientesFragment listFragment = (ListaClientesFragment) object;
                int listNoValue = ListaClientesFragment.NO_VALUE;
                listFragment.getClass();
                // Popping up to the main graph inclusively removes the existing back stack entries
                // before client registration opens. The controller comes from the activity's nav
                // host, not from the clicked view.
                NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true)
                        .build();
                Navigation.findNavController(listFragment.requireActivity(), R.id.nav_host_fragment).navigate(R.id.registroClientesFragment, null, navOptions);
                return;
            case 4:
                MapsRuteroFragment ruteroFragment = (MapsRuteroFragment) object;
                int defaultMode = MapsRuteroFragment.DEFAULT_MODE;
                ruteroFragment.getClass();
                Bundle bundle = new Bundle();
                // clientNames is cast to Serializable and must be serializable at run time. It
                // travels as fechasString alongside the selected items under planeados.
                bundle.putSerializable("fechasString", (Serializable) ruteroFragment.clientNames);
                bundle.putSerializable("planeados", ruteroFragment.selectedItems);
                Navigation.findNavController(view).navigate(R.id.action_mapsRuteroFragment_to_clientesRuteroFragment, bundle, null);
                return;
            case 5:
                MiPerfilFragment profileFragment = (MiPerfilFragment) object;
                int defaultCode = MiPerfilFragment.defaultCode;
                profileFragment.setEditMode(Boolean.TRUE);
                // Edit mode is switched on first. Only the first chip value is then saved as the
                // user's city.
                String ciudad = (String) profileFragment.zoneInput.getChipValues().get(0);
                Context context = profileFragment.context;
                ParseUser currentUser = profileFragment.currentUser;
                currentUser.put("Ciudad", ciudad);
                // The save runs in the background; CiudadSaveCallback kind 0 receives the
                // fragment, the city and the context to handle the outcome.
                currentUser.saveInBackground(new CiudadSaveCallback(profileFragment, ciudad, context, 0));
                return;
            case 6:
                PlacePickerActivity placePickerActivity = (PlacePickerActivity) object;
                // Empty search text shows a field error and stops before any geocoding.
                if (TextUtils.isEmpty(placePickerActivity.searchInput.getText())) {
                    placePickerActivity.searchInput.setError(placePickerActivity.getString(R.string.escribir_direccion));
                    return;
                }
                Geocoder geocoder = new Geocoder(placePickerActivity);
                double latitude = 0, longitude = 0;
                try {
                    // Only one match is requested. If there is no match, or the lookup throws
                    // IOException, the camera, selectedLatLng and address stay unchanged.
                    List<Address> addresses = geocoder.getFromLocationName(placePickerActivity.searchInput.getText().toString(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        latitude = addresses.get(0).getLatitude();
                        longitude = addresses.get(0).getLongitude();
                        LatLng latLng = new LatLng(latitude, longitude);
                        // Zoom level 17 centres the map closely on the found point, which then
                        // becomes the selection and is reverse geocoded.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 17.0f);
                        placePickerActivity.map.moveCamera(cameraUpdate);
                        placePickerActivity.selectedLatLng = latLng;
                        placePickerActivity.reverseGeocode(latLng);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            case 7:
                ((RegistroClientesFragment) object).locationDisclosureCard.setVisibility(View.GONE);
                return;
            // Any kind outside 0 to 7 lands here with a VisitasDetalle target. Deletion is offered
            // only when a visit is loaded; its buttons are handled by DialogActionListener2 kind 2
            // and DismissListener kind 4. Without a visit, an error alert is shown instead.
            default:
                VisitasDetalle detalleActivity = (VisitasDetalle) object;
                if (detalleActivity.visita != null) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(detalleActivity);
                    ab.setTitle(detalleActivity.getString(R.string.eliminar_visita));
                    ab.setMessage(detalleActivity.getString(R.string.eliminar_visita_msg));
                    ab.setPositiveButton(detalleActivity.getString(R.string.eliminar_visita), new DialogActionListener2(2, detalleActivity));
                    ab.setNegativeButton(detalleActivity.getString(R.string.cancelar), new DismissListener(4));
                    ab.show();
                } else {
                    AppUtils.showAlert(detalleActivity, detalleActivity.getString(R.string.algo_salio_mal), detalleActivity.getString(R.string.no_existe_visita));
                }
        }
    }

}
