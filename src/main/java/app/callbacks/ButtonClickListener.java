/*
 * Routes button clicks for several screens through one listener, using the mode to choose the
 * behaviour and casting target to the matching screen type. Mode 0 opens an edit dialog prefilled
 * from the client record and hands the edited fields to a save listener. Mode 1 queues route-plan
 * records for every selected client and string, then navigates to the success screen. Mode 2
 * checks media and camera permissions before offering photo choices, 3 returns the picked location
 * to the calling activity, and 4 hides the keyboard and closes a dialog. Any other mode navigates
 * from the visits screen to the activity registration screen.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import models.ClienteItem;
import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.MapsRuteroFragment;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.PlacePickerActivity;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.VisitasFragment;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Objects;

public final class ButtonClickListener implements android.view.View.OnClickListener {

    private final int mode;
    private final Object target;

    public ButtonClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ClientesSingle single = (ClientesSingle) target;
                ParseObject cliente = single.clienteObject;
                if (cliente != null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(single);
                    // The activity's root view is passed only so the layout params can be
                    // resolved. With attachToRoot set to false, the view is added to the dialog
                    // later through setView.
                    View dialogView = layoutInflater.inflate(R.layout.dialogo_editar,
                            (ViewGroup) single.findViewById(R.id.ClienteSingle), false);

                    AlertDialog.Builder dialogo = new AlertDialog.Builder(single);
                    dialogo.setTitle(single.getString(R.string.modificar_cliente));
                    dialogo.setMessage(single.getString(R.string.editar_guardar));
                    dialogo.setView(dialogView);

                    EditText cNombre = dialogView.findViewById(R.id.etCliente);
                    InputFilter allCaps = new InputFilter.AllCaps();
                    // The name, address and contact fields get an AllCaps filter, which uppercases
                    // input. The phone field gets no filter.
                    cNombre.setFilters(new InputFilter[]{allCaps});
                    cNombre.setText(cliente.getString("Nombre"));

                    EditText cDireccion = dialogView.findViewById(R.id.etDireccion);
                    InputFilter allCaps2 = new InputFilter.AllCaps();
                    cDireccion.setFilters(new InputFilter[]{allCaps2});
                    cDireccion.setText(cliente.getString("Direccion"));

                    EditText cTele = dialogView.findViewById(R.id.etTelefono);
                    cTele.setText(cliente.getString("Telefono"));

                    EditText cContacto = dialogView.findViewById(R.id.etContacto);
                    cContacto.setText(cliente.getString("Contacto"));
                    InputFilter allCaps3 = new InputFilter.AllCaps();
                    cContacto.setFilters(new InputFilter[]{allCaps3});

                    // The save listener receives the four EditText views themselves, so it reads
                    // whatever they contain when Save is pressed, not the values shown at this
                    // point.
                    dialogo.setPositiveButton(single.getString(R.string.guardar), new SaveClientListener(single, cliente, cNombre, cDireccion, cTele, cContacto));
                    dialogo.setNegativeButton("Cancelar", new DismissListener(0));
                    AlertDialog dialog = dialogo.create();
                    dialog.show();
                }
                break;
            case 1:
                MapsRuteroFragment fragment = (MapsRuteroFragment) target;
                int DEFAULT_MODE = MapsRuteroFragment.DEFAULT_MODE;
                fragment.setSaving(false);
                // Crea un registro de Rutero por cada cliente y cada fecha elegida
                for (Object clienteItem : fragment.clients) {
                    // This inner loop creates one Rutero record for each client and each string in
                    // clientNames, and that string is stored as checkIn_Fecha. For example, 3
                    // clients and 2 strings give 6 records plus 3 client updates.
                    for (String dia : fragment.clientNames) {
                        ParseObject rootS = new ParseObject("Rutero");
                        // Each requireNonNull throws a NullPointerException if the current user
                        // has no nombre, or if the client has no Ubicacion or Nombre. The throw
                        // stops the remaining loop, but saves already queued are not undone.
                        rootS.put("User", Objects.requireNonNull(ParseUser.getCurrentUser().getString("nombre")));
                        rootS.put("UsuarioPointer", ParseUser.getCurrentUser());
                        rootS.put("Coord_Actividad", Objects.requireNonNull(((ClienteItem) clienteItem).parseObject.getParseGeoPoint("Ubicacion")));
                        rootS.put("ClientePointer", ((ClienteItem) clienteItem).parseObject);
                        rootS.put("Cliente", Objects.requireNonNull(((ClienteItem) clienteItem).parseObject.getString("Nombre")));
                        rootS.put("checkIn_Fecha", dia);
                        // saveInBackground returns at once and is given no callback, so the
                        // navigation below does not wait for these writes to finish.
                        rootS.saveInBackground();
                    }
                    ParseObject cliente2 = ((ClienteItem) clienteItem).parseObject;
                    // A client is marked amarillo / Planificado only after all of its Rutero
                    // records have been queued.
                    cliente2.put("Semaforo", "amarillo");
                    cliente2.put("Estado_semaforo", "Planificado");
                    cliente2.saveInBackground();
                }
                fragment.saveButton.setBackgroundResource(R.mipmap.ic_save_unsele);
                // The button is greyed out and made unclickable, so a second click cannot queue
                // the same records again.
                fragment.saveButton.setClickable(false);
                fragment.setSaving(true);

                Bundle bundle = new Bundle();
                // The success screen receives isInicial set to true in its arguments.
                bundle.putBoolean("isInicial", true);
                NavController navController1 = Navigation.findNavController(fragment.rootView);
                navController1.navigate(R.id.action_mapsRuteroFragment_to_ruteroSuccesFragment, bundle, null);
                break;

            case 2:
                MiPerfilFragment fragment0 = (MiPerfilFragment) target;
                // Image access (storage write before Android 13) and camera are required. If either is missing, the permission
                // dialog is shown instead.
                if (fragment0.hasPermissions(fragment0.context,
                        new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"})) {
                    fragment0.showPhotoOptions();
                } else {
                    fragment0.showPermissionDialog();
                }
                break;
            case 3:
                PlacePickerActivity placePickerActivity = (PlacePickerActivity) target;
                // If no point has been chosen, nothing is returned: an error dialog appears and
                // the user stays on the picker.
                if (placePickerActivity.selectedLatLng != null) {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", placePickerActivity.selectedLatLng.latitude);
                    intent.putExtra("longitude", placePickerActivity.selectedLatLng.longitude);
                    intent.putExtra("Direccion", placePickerActivity.addressText.getText().toString());
                    // -1 is Activity.RESULT_OK. The caller reads latitude, longitude and Direccion
                    // from this intent.
                    placePickerActivity.setResult(-1, intent);
                    placePickerActivity.finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(placePickerActivity);

                    builder.setTitle(placePickerActivity.getString(R.string.oops));
                    builder.setMessage(placePickerActivity.getString(R.string.algo_salio_mal));
                    builder.setCancelable(true);
                    builder.setPositiveButton(placePickerActivity.getString(R.string.ok), new ConfirmDialogListener(placePickerActivity, 2));
                    builder.create().show();
                }
                break;

            case 4:
                AlertDialog finalAlertDialog1 = (AlertDialog) target;
                int default_code = RegistroActivityFragment.defaultCode;
                ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The keyboard is hidden first, using the clicked view's window token, and then
                // the dialog is dismissed.
                finalAlertDialog1.dismiss();
                break;

            default:
                View myView = (View) target;
                // In the default mode, target is any View inside the navigation host and is used
                // only to find the NavController.
                NavController navc = Navigation.findNavController(myView);
                navc.navigate(R.id.action_visitasFragment_to_registroActivityFragment, null, null);
                break;
        }
    }
}
