/*
 * Completes the edit-client dialog once the client object has been saved. On success it copies the
 * four dialog fields into the client screen's labels, shows a saved message, reloads the city's
 * client list and closes the dialog. On failure it only shows an error message.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.R;
import com.parse.ParseException;
import com.parse.SaveCallback;

import app.planning.CiudadClientesViewModel;

public final class SaveClientCallback implements SaveCallback {

    public final ClientesSingle clientsActivity;
    public final EditText nameField;
    public final EditText addressField;
    public final EditText phoneField;
    public final EditText contactField;
    public final DialogInterface dialog;

    public SaveClientCallback(ClientesSingle clientesSingle, EditText editText, EditText editText2,
                              EditText editText3, EditText editText4, DialogInterface dialogInterface) {
        this.clientsActivity = clientesSingle;
        this.nameField = editText;
        this.addressField = editText2;
        this.phoneField = editText3;
        this.contactField = editText4;
        this.dialog = dialogInterface;
    }

    @Override
    public final void done(ParseException th) {
        ParseException parseException = (ParseException) th;
        ClientesSingle clientesSingle = clientsActivity;
        if (parseException == null) {
            // Each field goes to its view as it stands: name to nombreText, address to
            // direccionText, phone to telefonoText, contact to contactoText.
            clientesSingle.nombreText.setText(nameField.getText().toString());
            clientesSingle.direccionText.setText(addressField.getText().toString());
            clientesSingle.telefonoText.setText(phoneField.getText().toString());
            clientesSingle.contactoText.setText(contactField.getText().toString());
            AppUtils.showToast(clientesSingle.getApplicationContext(), clientesSingle.getString(R.string.guardado));
            // A ViewModelProvider scoped to the activity returns the same CiudadClientesViewModel
            // instance the screen already holds, so the reload reaches the list on display.
            new ViewModelProvider(clientesSingle).get(CiudadClientesViewModel.class).loadClientesByCiudad();
            // The dialog is closed only on success. On error it stays open with the entered values
            // and says that the save failed.
            dialog.cancel();
            return;
        }

        // On the failure path the screen labels keep their previous values.
        int i = ClientesSingle.initialIndex;
        clientesSingle.getClass();
        AppUtils.showToast(clientesSingle.getApplicationContext(), clientesSingle.getString(R.string.algo_salio_mal));
    }
}
