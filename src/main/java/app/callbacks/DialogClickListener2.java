/*
 * Runs one of four dialog actions chosen by kind, casting target and payload to the types that
 * kind expects. A target or payload of the wrong type fails with ClassCastException at the first
 * cast in the chosen branch. Kinds 1 and 2 write into fields of the visit form (cameraImageUri,
 * photoHolder), and the form's launchers and views carry the work on from there.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralvotra.ClientesSingle;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import adapters.UploadAdapter;
import models.FotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog click handler shared by {@link com.ralvotra.ClientesSingle}, {@link com.ralvotra.FormularioVisita}
 * and {@link com.ralvotra.RegistroActivityFragment}.
 *
 * <p>
 * The kinds are:
 * <ul>
 *   <li>0 - {@code ClientesSingle} -> launch {@code FormularioVisita} with the client; payload = the client {@link com.parse.ParseObject}</li>
 *   <li>1 - {@code FormularioVisita} -> choose image source (take photo / pick from gallery / cancel); payload = {@code CharSequence[] options}</li>
 *   <li>2 - {@code FormularioVisita} -> show the picked photos in the upload list; payload = {@code List<Uri> uris}</li>
 *   <li>any other - {@code RegistroActivityFragment} -> save a banco check-in at the point; payload = {@link com.parse.ParseGeoPoint}</li>
 * </ul>
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick; every value other than 0, 1 and 2 falls to the check-in branch.
     */
    public final int    kind;
    /**
     * Both target and payload are typed only as Object, so callers must pass exactly what the
     * chosen kind casts them to.
     */
    public final Object target;
    public final Object payload;

    public DialogClickListener2(Object target, int kind, Object payload) {
        this.kind    = kind;
        this.target  = target;
        this.payload = payload;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: { // clientClick
                ClientesSingle client = (ClientesSingle) target;
                ParseObject cliente = (ParseObject) payload;

                // The dialog is cancelled before launching. The "cliente" extra key carries the
                // client into the form, and FLAG_ACTIVITY_SINGLE_TOP reuses a form already at the
                // top of the task instead of stacking a second one.
                dialog.cancel();
                Intent intent = new Intent(client, FormularioVisita.class);
                intent.putExtra("cliente", cliente);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                client.formularioLauncher.launch(intent);
                break;
            }
            case 1: { // photoPicker
                FormularioVisita visita = (FormularioVisita) target;
                CharSequence[] options = (CharSequence[]) payload;

                // Options are matched by their localized label text, not by index, so the labels
                // in options must equal these string resources exactly.
                if (options[which].equals(visita.getString(R.string.tomar_foto))) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
                    // A new MediaStore entry is created first and its URI is passed as
                    // EXTRA_OUTPUT, so the camera writes the full image there; the URI is also
                    // kept on the form.
                    visita.cameraImageUri = visita.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, visita.cameraImageUri);
                    visita.cameraLauncher.launch(cameraIntent);
                } else if (options[which].equals(visita.getString(R.string.elegir_galeria))) {
                    // The MIME pattern limits the picker to images.
                    visita.galleryLauncher.launch("image/*");
                } else {
                    // A label that matches none of the three leaves the dialog open; only cancelar
                    // dismisses it, and the break skips the cancel below.
                    if (options[which].equals(visita.getString(R.string.cancelar))) {
                        dialog.dismiss();
                    }
                    break;
                }
                // Reached only after the camera or gallery launch.
                dialog.cancel();
                break;
            }
            case 2: { // galleryPicker
                FormularioVisita visita = (FormularioVisita) target;
                List<Uri> uris = (List<Uri>) payload;

                // Each URI becomes a FotoItem, in payload order; an empty list gives an empty
                // upload adapter.
                ArrayList<FotoItem> imageList = new ArrayList<>();
                for (Uri uri : uris) imageList.add(new FotoItem(uri));
                // The button flag is cleared before the new adapter replaces the one on
                // photosList, and loadPreviousPhotos runs only after the new adapter is set.
                visita.viewModel.setBotonActivado(false);
                visita.photoHolder = new UploadAdapter(visita, imageList, visita.viewModel, visita);
                visita.photosList.setAdapter(visita.photoHolder);
                FormularioVisita.loadPreviousPhotos();
                visita.togglePhotosSection(true);
                dialog.dismiss();
                break;
            }
            default: { // registroCheckIn
                RegistroActivityFragment fragment = (RegistroActivityFragment) target;
                ParseGeoPoint point = (ParseGeoPoint) payload;

                // The dialog is cancelled before the check-in is saved.
                dialog.cancel();
                fragment.saveBancoCheckIn(point);
                break;
            }
        }
    }
}
