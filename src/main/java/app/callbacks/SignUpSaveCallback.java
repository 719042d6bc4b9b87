/*
 * Finishes two registration flows after a Parse sign-up or save completes. The one
 * done(ParseException) method serves both SignUpCallback and SaveCallback and always passes to
 * handleResult. Kind 0 is user sign-up on a RegisterFragment, with extra as the city: on success
 * it saves location and home records, updates the installation, pins local state objects,
 * subscribes to "Asesor" and navigates to the main screen. Any other kind is client registration
 * on a RegistroClientesFragment, with extra as a Context: on success it saves the object to the
 * server and offers next steps in a dialog.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.Navigation;

import com.ralvotra.MainActivity;
import com.ralvotra.R;
import com.ralvotra.RegisterFragment;
import com.ralvotra.RegistroClientesFragment;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import base.FragmentHost;

public final class SignUpSaveCallback implements SignUpCallback, SaveCallback {
    /**
     * Kind 0 selects the user sign-up branch, and any other value selects the client branch. It
     * also fixes how owner, parseObject and extra are cast.
     */
    public final int kind;
    public final FragmentHost owner;
    public final ParseObject parseObject;
    public final Object extra;
    public final View view;

    public final void handleResult(ParseException throwable) {
        switch (this.kind) {
            case 0: {
                RegisterFragment registerFragment = (RegisterFragment) this.owner;
                ParseUser user = (ParseUser) this.parseObject;
                String ciudad = (String) this.extra;

                if (throwable == null) {
                    // saving user position on server
                    if (registerFragment.currentLocation != null) {
                        // The location record is written only when a current position is known.
                        // The home record below is saved in every case.
                        ParseObject location = new ParseObject("Locations");
                        location.put("usuarioPointer", user);
                        location.put("location", registerFragment.currentLocation);
                        location.saveInBackground();
                    }
                    ParseObject domicilio = new ParseObject("Domicilios");
                    domicilio.put("user", user);
                    domicilio.put("domicilio", registerFragment.selectedLocation);
                    domicilio.saveInBackground();

                    // saving installation definition
                    ParseObject installation = ParseInstallation.getCurrentInstallation();
                    installation.put("user", user);
                    installation.put("Ciudad", ciudad);
                    // saveEventually queues the installation change and sends it when the network
                    // allows.
                    installation.saveEventually();

                    // pined a EstadoVisita

                    ParseObject estadoVisita = new ParseObject("EstadoVisita");
                    // These state objects are only pinned to the local datastore, not saved to the
                    // server. Each open-visit flag starts false, and Estado starts active.
                    estadoVisita.put("User", user);
                    estadoVisita.put("visitaAbierta", Boolean.FALSE);
                    estadoVisita.pinInBackground();

                    ParseObject almuerzo = new ParseObject("Almuerzo");
                    almuerzo.put("User", user);
                    almuerzo.put("visitaAbierta", Boolean.FALSE);
                    almuerzo.pinInBackground();

                    ParseObject banco = new ParseObject("Banco");
                    banco.put("User", user);
                    banco.put("visitaAbierta", Boolean.FALSE);
                    banco.pinInBackground();

                    ParseObject oficina = new ParseObject("Oficina");
                    oficina.put("User", user);
                    oficina.put("visitaAbierta", Boolean.FALSE);
                    oficina.pinInBackground();

                    ParseObject activo = new ParseObject("Estado");
                    activo.put("User", user);
                    activo.put("activo", Boolean.TRUE);
                    activo.pinInBackground();

                    // Unlike the other pinned objects, this flag carries no user field.
                    ParseObject enviado = new ParseObject("pushHomeEnviado");
                    enviado.put("enviado", Boolean.FALSE);
                    enviado.pinInBackground();

                    ParsePush.subscribeInBackground("Asesor");
                    registerFragment.showProgress(false);
                    // After navigating, the view's context is cast to MainActivity and finished,
                    // so back does not return to registration. Any other host context fails at the
                    // cast.
                    Navigation.findNavController(this.view).navigate(R.id.action_registerFragment_to_mainActivityDrawer, null, null);
                    ((MainActivity)this.view.getContext()).finish();
                } else {
                    // On failure the progress is hidden and the Parse error text is shown, so the
                    // user can retry.
                    registerFragment.showProgress(false);
                    Toast.makeText(registerFragment.requireContext().getApplicationContext(), "No Registrado: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                RegistroClientesFragment registroClientes = (RegistroClientesFragment) this.owner;
                Context context = (Context) this.extra;
                if (throwable == null) {
                    Log.d("RegistroClientesFragmen", "saveClientePin");
                    // After the first operation succeeds, the object is saved to the server with
                    // CiudadSaveCallback kind 1. The dialog below is shown without waiting for
                    // that save.
                    this.parseObject.saveInBackground(new CiudadSaveCallback(registroClientes, this.parseObject,context,1));
                    registroClientes.setProgressVisible2(false);
                    String titulo = registroClientes.getString(R.string.cliente_exito);
                    String mensaje = registroClientes.getString(R.string.que_desea_ahora);
                    Log.d("RegistroClientesFragmen",
                            "siguenteActividad() called with: context = [" + context + "], title = [" + titulo
                            + "], mensaje = [" + mensaje + "], view = [" + this.view + "]");
                    // Building the dialog is wrapped so that any exception is only printed. The
                    // progress is already hidden at that point.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(titulo);
                        builder.setIcon(R.mipmap.ic_check);
                        builder.setMessage(mensaje);
                        // The positive button continues to activity registration through choice 4.
                        // The neutral button navigates back for another client through
                        // NavigateClickListener 2.
                        builder.setPositiveButton(registroClientes.getString(R.string.resgitrar_actividad), new DialogChoiceListener(context, 4, this.view));
                        builder.setNeutralButton(registroClientes.getString(R.string.resgitrar_otro_cliente), new NavigateClickListener(2, registroClientes));
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    registroClientes.setProgressVisible2(false);
                    Toast.makeText(context, "No Registrado: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
    public SignUpSaveCallback(FragmentHost owner, ParseObject parseObject, Object extra, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.parseObject = parseObject;
        this.extra = extra;
        this.view = view;
    }

    @Override
    public final void done(ParseException p) {
        switch (this.kind) {
            // The switch has only a default case, so every kind goes straight to handleResult.
            default:handleResult((ParseException)p);
        }
    }

}
