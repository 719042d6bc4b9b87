/*
 * Dispatches dialog clicks for three screens by the kind fixed at construction, casting target and
 * payload to match. Kind 0 cancels the dialog and builds a pending-management record for the
 * chosen client. It pins that record to the local datastore and hands the outcome to a dispatcher
 * that opens the visit form. Kind 1 records a lunch check-in at the given point. Any other kind
 * treats the payload as the photo option list and starts the camera or gallery, or just dismisses
 * the dialog.
 */
package app.callbacks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;


import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.RegistroClientesFragment;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Date;
import java.util.Objects;

public final class DialogActionListener3 implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    /**
     * The payload is a client ParseObject for kind 0, a ParseGeoPoint for kind 1 and a
     * CharSequence array for every other kind.
     */
    public final Object payload;

    public DialogActionListener3(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        final int kind = this.kind;
        final Object payload = this.payload;
        final Object target = this.target;
        switch (kind) {
            case 0:
                final ClientesSingle clientesSingle = (ClientesSingle) target;
                ParseObject cliente = (ParseObject) payload;

                int DEFAULT_VALUE = ClientesSingle.initialIndex;
                dialog.cancel();

                ParseObject clienteGestion = new ParseObject("GestionPorCerrar");
                clienteGestion.put("Usuario", ParseUser.getCurrentUser());

                ParseGeoPoint parseCord = cliente.getParseGeoPoint("Ubicacion");
                // A client with no Ubicacion makes requireNonNull throw NullPointerException here,
                // before anything is pinned.
                Objects.requireNonNull(parseCord);
                clienteGestion.put("Coord_Actividad", parseCord);

                // The check-in is recorded three ways: as formatted date text, as a Date object
                // and as time text.
                clienteGestion.put("checkIn_Fecha", AppUtils.getCurrentDate());
                clienteGestion.put("checkIn_Date", new Date());
                clienteGestion.put("checkIn_Date", new Date());
                clienteGestion.put("hora_checkIn", AppUtils.getCurrentTime());
                clienteGestion.put("ClientePointer", cliente);
                String nombre = cliente.getString("Nombre");
                // A client with no Nombre throws here, so the Descripcion built below always has a
                // name.
                Objects.requireNonNull(nombre);
                clienteGestion.put("Cliente", nombre);
                clienteGestion.put("Tipo", clientesSingle.getString(R.string.cliente));
                clienteGestion.put("Gestion", clientesSingle.getString(R.string.actividad_sin_definir));
                clienteGestion.put("Monto_Desc", "");
                clienteGestion.put("Descripcion", clientesSingle.getString(R.string.llamada) + " " + cliente.getString("Nombre"));
                // The zone is taken from the current user's Ciudad. A user without one fails the
                // requireNonNull below and nothing is pinned.
                String ciudad = ParseUser.getCurrentUser().getString("Ciudad");
                Objects.requireNonNull(ciudad);
                clienteGestion.put("Zona", ciudad);
                clienteGestion.put("hora_checkOut", clientesSingle.getString(R.string.sin_definir));
                // Pinning stores the record only on the device. Dispatcher kind 0 then switches
                // loading off and, on success, launches the visit form with this record.
                clienteGestion.pinInBackground(new ParseCallbackDispatcher(clientesSingle, 0, clienteGestion));
                break;
            case 1:
                final RegistroActivityFragment registroActivityFragment = (RegistroActivityFragment) target;
                ParseGeoPoint almuerzoPoint = (ParseGeoPoint) payload;

                int CODE_1 = RegistroActivityFragment.defaultCode;
                dialog.cancel();
                registroActivityFragment.saveAlmuerzoCheckIn(almuerzoPoint);
                break;
            default:
                final RegistroClientesFragment registroClientesFragment = (RegistroClientesFragment) target;
                final CharSequence[] items = (CharSequence[]) payload;

                int CODE_2 = RegistroClientesFragment.ZERO;

                // Options are matched by their displayed text, so the labels in items must be the
                // same strings the fragment resolves here. The index i is the tapped item.
                if (items[i].equals(registroClientesFragment.getString(R.string.tomar_foto))) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");

                    ContentResolver resolver = registroClientesFragment.context.getContentResolver();
                    // An empty MediaStore entry is inserted first so the camera writes the
                    // full-size picture to this Uri. The Uri is stored on the fragment for when
                    // the launcher's result comes back.
                    registroClientesFragment.photoUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, registroClientesFragment.photoUri);

                    registroClientesFragment.photoLauncher.launch(photoIntent);
                } else if (items[i].equals(registroClientesFragment.getString(R.string.elegir_galeria))) {
                    // The gallery launcher takes a MIME filter, here any image type.
                    registroClientesFragment.galleryLauncher.launch("image/*");
                } else {
                    // Both the cancel label and any unmatched label leave through the break below,
                    // skipping the cancel call after the if chain. Only the cancel label dismisses
                    // the dialog.
                    if (items[i].equals(registroClientesFragment.getString(R.string.cancelar))) {
                        dialog.dismiss();
                    }
                    break;
                }

                // This line is reached only after the camera or the gallery has been launched.
                dialog.cancel();
                break;
        }
    }
}
