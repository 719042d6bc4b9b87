/*
 * Routes a view click to one of five behaviours chosen by the mode given at construction, with
 * target holding whatever object that behaviour needs. Each case casts target to the type it
 * expects, so a mode paired with the wrong target throws ClassCastException on click. Modes 0 and
 * 3 validate form input and hand the accepted values on: mode 0 passes the email to a runnable
 * posted 3000 ms later, and mode 3 passes the client values to a local-datastore duplicate check
 * answered by DuplicateClientCallback. Mode 1 opens a zone picker dialog, mode 2 checks media and
 * camera permissions before picking an image, and every other mode navigates.
 */
package app.callbacks;

import static com.ralvotra.AppUtils.showAlert;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DelayedAction;
import adapters.ZonaAdapter;

import com.ralvotra.ForgotPassFragment;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.R;
import com.ralvotra.RegisterFragment;
import com.ralvotra.RegistroClientesFragment;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 to 3 are handled explicitly, and any other value falls to
     * the navigation default.
     */
    public final int mode;
    /**
     * Cast per mode: ForgotPassFragment for 0, MiPerfilFragment for 1, RegisterFragment for 2,
     * RegistroClientesFragment for 3, and View for any other mode.
     */
    public final Object target;

    public ActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ForgotPassFragment forgotFragment = (ForgotPassFragment) target;
                // Trimmed, so whitespace-only input counts as empty and the pattern below sees no
                // surrounding spaces.
                String emailString = forgotFragment.emailField.getText().toString().trim();
                if (TextUtils.isEmpty(emailString)) {
                    // Leaves the switch with the error shown and nothing scheduled.
                    forgotFragment.emailField.setError(forgotFragment.context.getString(R.string.campo_requerido));
                    break;
                }

                // Only the address format is checked here; whether the account exists is left to
                // the later reset request.
                boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(emailString).matches();
                if (isEmail) {
                    // Shows progress and hides the form while the reset is pending;
                    // PasswordResetCallback.done makes the opposite two visibility changes.
                    forgotFragment.progressView.setVisibility(View.VISIBLE);
                    forgotFragment.resetLayout.setVisibility(View.GONE);
                    // The Handler is stored on the fragment, so the fragment keeps a reference to
                    // the handler holding the pending runnable.
                    forgotFragment.handler = new Handler();
                    final Runnable r = new DelayedAction(forgotFragment, 1, emailString);
                    // Runs DelayedAction with mode 1 and the trimmed email on this thread's looper
                    // 3000 ms later.
                    forgotFragment.handler.postDelayed(r, 3000);
                } else {
                    forgotFragment.emailField.setError(forgotFragment.context.getString(R.string.mail_ivalido));
                }
                break;
            case 1:
                MiPerfilFragment profileFragment = (MiPerfilFragment) target;
                Context contextZone = profileFragment.context;
                List<String> zoneList = profileFragment.zones;
                LayoutInflater layoutInflaterZone = LayoutInflater.from(contextZone);
                // The clicked view's registerFragment child, if any, only supplies layout
                // parameters; attachToRoot is false, so the inflated list is not added to it.
                View viewZone = layoutInflaterZone.inflate(R.layout.zonas_list, (ViewGroup) view.findViewById(R.id.registerFragment), false);
                AlertDialog.Builder builderZone = new AlertDialog.Builder(contextZone);
                builderZone.setView(viewZone);
                RecyclerView recyclerZone = viewZone.findViewById(R.id.rvCate);
                // The dialog is created before the adapter is built so the ZonaAdapter can receive
                // the dialog together with the zone list and the fragment.
                final AlertDialog dialogZone = builderZone.create();
                recyclerZone.setLayoutManager(new LinearLayoutManager(contextZone));
                ZonaAdapter zonaAdapter = new ZonaAdapter(zoneList, profileFragment, dialogZone);
                recyclerZone.setAdapter(zonaAdapter);
                builderZone.setCancelable(true);
                dialogZone.show();
                break;
            case 2:
                RegisterFragment registerFragment = (RegisterFragment) target;
                String[] permissions;
                // From Android 13 (TIRAMISU) READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE;
                // CAMERA is requested on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.CAMERA};
                } else {
                    permissions = new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA};
                }
                // The picker opens only when hasPermissions accepts this list; otherwise the
                // permission dialog is shown instead.
                if (registerFragment.hasPermissions(registerFragment.context, permissions)) {
                    registerFragment.showImagePickerDialog();
                } else {
                    registerFragment.showPermissionDialog();
                }
                break;
            case 3:
                RegistroClientesFragment clientesFragment = (RegistroClientesFragment) target;
                // Progress is shown before validation, so each failing check below hides it again
                // before returning.
                clientesFragment.setProgressVisible2(true);
                String nombreCliente = clientesFragment.nameEditText.getText().toString();
                String direccion = clientesFragment.addressEditText.getText().toString();
                String telefono = clientesFragment.phoneEditText.getText().toString();
                String contacto = clientesFragment.contactEditText.getText().toString();
                Context context = clientesFragment.context;
                Log.d("RegistroClientesFragmen", "checkData() called with: context = [" + context + "], nombreCliente = [" + nombreCliente + "], direccion = [" + direccion + "], telefono = [" + telefono + "], contacto = [" + contacto + "], mUbicacion = [" + clientesFragment.location + "], view = [" + clientesFragment.rootView + "]");
                // Checks run in the order name, address, phone, contact, location, and the first
                // failure returns, so one error shows per click. Unlike the email in mode 0, these
                // values are not trimmed here, so text made only of spaces passes these checks.
                if (TextUtils.isEmpty(nombreCliente)) {
                    clientesFragment.nameEditText.setError(clientesFragment.getString(R.string.campo_requerido));
                    clientesFragment.setProgressVisible2(false);
                    return;
                }
                if (TextUtils.isEmpty(direccion)) {
                    clientesFragment.addressEditText.setError(clientesFragment.getString(R.string.campo_requerido));
                    clientesFragment.setProgressVisible2(false);
                    return;
                }
                if (TextUtils.isEmpty(telefono)) {
                    clientesFragment.phoneEditText.setError(clientesFragment.getString(R.string.campo_requerido));
                    clientesFragment.setProgressVisible2(false);
                    return;
                }
                if (TextUtils.isEmpty(contacto)) {
                    clientesFragment.contactEditText.setError(clientesFragment.getString(R.string.campo_requerido));
                    clientesFragment.setProgressVisible2(false);
                    return;
                }
                // A missing location has no field to mark, so it is reported with an alert.
                if (clientesFragment.location == null) {
                    showAlert(context, clientesFragment.getString(R.string.sin_ubicacion_titulo), clientesFragment.getString(R.string.sin_ubicacion_mensaje));
                    clientesFragment.setProgressVisible2(false);
                    return;
                }
                // Only the name is trimmed; address, phone and contact go on exactly as typed.
                String mNombreCliente = nombreCliente.trim();
                String mDireccion = direccion;
                String mTelefono = telefono;
                String finalContacto = contacto;
                ParseGeoPoint mUbicacion = clientesFragment.location;
                View finalView = clientesFragment.rootView;
                Log.d("RegistroClientesFragmen", "checkClienteDuplicado() called with: context = [" + context + "], nombreCliente = [" + mNombreCliente + "], direccion = [" + mDireccion + "], telefono = [" + mTelefono + "], contacto = [" + finalContacto + "], mUbicacion = [" + mUbicacion + "], view = [" + finalView + "]");
                // Searches only the local datastore for clients whose Zona equals the user's
                // Ciudad and whose Asesor equals the user's nombre. Name and phone match as
                // substrings, so an entered name such as "Ana" also matches a stored "Mariana".
                ParseQuery<ParseObject> clienteQuery = ParseQuery.getQuery("Clientes");
                clienteQuery.fromLocalDatastore();
                clienteQuery.whereEqualTo("Zona", clientesFragment.currentUser.getString("Ciudad"));
                clienteQuery.whereEqualTo("Asesor", clientesFragment.currentUser.getString("nombre"));
                clienteQuery.whereContains("Nombre", mNombreCliente);
                clienteQuery.whereContains("Telefono", mTelefono);
                // Also limits matches to a Ubicacion within 10.0 radians of the entered location.
                clienteQuery.whereWithinRadians("Ubicacion", mUbicacion, 10.0);
                // The first match, or the query error, goes to DuplicateClientCallback along with
                // the values validated above, so the callback does not have to read the form
                // fields again.
                clienteQuery.getFirstInBackground(new DuplicateClientCallback(clientesFragment, context, mNombreCliente, mDireccion, mTelefono, finalContacto, mUbicacion, finalView));
                break;
            default:
                View targetView = (View) target;
                // The NavController is found from the target view and moves from the route success
                // destination to the activity registration destination.
                Navigation.findNavController(targetView).navigate(R.id.action_ruteroSuccesFragment_to_registroActivityFragment, null, null);
                break;
        }
    }
}
