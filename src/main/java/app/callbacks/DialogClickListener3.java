/*
 * Handles choices in several dialogs, with mode selecting the behavior. It can open the visit form
 * or the client screen for a client ParseObject, copy a saved note into a text field, or start a
 * camera capture or gallery pick from a photo-options list. host and data are cast per mode, so
 * the caller must pair them with the matching mode.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvotra.ClientesSingle;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseObject;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {

    public final Object host;
    public final int mode;
    public final Object data;

    public DialogClickListener3(Object host, int mode, Object data) {
        this.host = host;
        this.mode = mode;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0 -> {
                ClientesSingle hostRef = (ClientesSingle) host;
                ParseObject clientObj = (ParseObject) data;
                // The dialog is closed before the form is launched; the form's result comes back
                // through the activity's launcher.
                dialog.cancel();
                Intent intent = new Intent(hostRef, FormularioVisita.class);
                intent.putExtra("cliente", clientObj);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                hostRef.formularioLauncher.launch(intent);
            }
            case 1 -> {
                // In mode 1, host must be the EditText to fill and data the note object; the
                // note's "nota" string replaces the current text.
                TextView input = (EditText) host;
                ParseObject nota = (ParseObject) data;
                input.setText(nota.getString("nota"));
                dialog.dismiss();
            }
            case 2 -> {
                RegistroActivityFragment fragmentRef = (RegistroActivityFragment) host;
                // which indexes this array, so it must be the same array the dialog was built
                // from. Items are identified by comparing them with localized strings, not by
                // position.
                CharSequence[] items = (CharSequence[]) data;
                if (items[which].equals(fragmentRef.getString(R.string.tomar_foto))) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                    // A new MediaStore image entry is inserted and its Uri is kept on the
                    // fragment. Passing that Uri as EXTRA_OUTPUT makes the camera write the
                    // full-size photo there.
                    fragmentRef.cameraUri = fragmentRef.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fragmentRef.cameraUri);
                    fragmentRef.cameraLauncher.launch(intent);
                } else if (items[which].equals(fragmentRef.getString(R.string.elegir_galeria))) {
                    // Gallery picker restricted to images
                    fragmentRef.pickerLauncher.launch("image/*");
                } else {
                    // The cancel item dismisses the dialog; any other unmatched item returns and
                    // leaves the dialog open.
                    if (items[which].equals(fragmentRef.getString(R.string.cancelar))) {
                        dialog.dismiss();
                    }
                    return;
                }
                dialog.cancel();
            }
            // Any mode above 2 opens the client detail screen from whatever Context host is.
            default -> {
                Context hostRef = (Context) host;
                ParseObject clientObj = (ParseObject) data;
                dialog.cancel();
                Intent intent = new Intent(hostRef, ClientesSingle.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("cliente", clientObj);
                hostRef.startActivity(intent);
            }
        }
    }
}
