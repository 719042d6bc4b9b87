/*
 * Copies the four edit fields of the client dialog into the client ParseObject and saves it in the
 * background. The fields and the dialog go to SaveClientCallback, which receives the save result.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ralvotra.ClientesSingle;
import com.parse.ParseObject;

/**
 * Save click for the ClientesSingle client edit dialog: captures the four edit fields and saves the ParseObject back.
 */
public final class SaveClientListener implements DialogInterface.OnClickListener {
    public final ClientesSingle client;
    public final ParseObject clientObject;
    public final EditText nombreField, direccionField, telefonoField, contactoField;

    public SaveClientListener(ClientesSingle client, ParseObject clientObject,
                              EditText nombreField, EditText direccionField, EditText telefonoField, EditText contactoField) {
        this.client        = client;
        this.clientObject  = clientObject;
        this.nombreField   = nombreField;
        this.direccionField = direccionField;
        this.telefonoField  = telefonoField;
        this.contactoField  = contactoField;
    }

    /**
     * Each field is stored as its current text, so an empty field saves an empty string rather
     * than keeping the old value. The dialog is not closed here; it is passed to
     * SaveClientCallback.
     */
    @Override public final void onClick(DialogInterface dialog, int which) {
        clientObject.put("Nombre", nombreField.getText().toString());
        clientObject.put("Direccion", direccionField.getText().toString());
        clientObject.put("Telefono", telefonoField.getText().toString());
        clientObject.put("Contacto", contactoField.getText().toString());
        clientObject.saveInBackground(new SaveClientCallback(client, nombreField, direccionField, telefonoField, contactoField, dialog));
    }
}
