/*
 * Handles dialog button clicks, with the constructor's kind choosing among five actions on
 * different host screens. target and extra are cast differently in each branch, so callers must
 * supply matching types. Kind 0 queries Gestion records that point at a client, hands the results
 * to a QueryCallback, then closes both the dialog and the screen. Kinds 1 and 2 map the tapped
 * item of a photo-source dialog to camera capture, gallery picking or dismissal. Kinds 3 and 4
 * cancel the dialog and ask the registration fragment to close a lunch record or save an office
 * check-in at a geo point.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.R;
import com.ralvotra.RegisterFragment;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final Object extra;
    public final int kind;

    public DialogActionListener(Object fragment, int kind, Object extra) {
        this.kind = kind;
        this.target = fragment;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int x) {
        switch (kind) {
        case 0:
            ClientesSingle singleActivity = (ClientesSingle) target; ParseObject clienteSingle = (ParseObject) extra;
            int initialIndex = ClientesSingle.initialIndex;
            singleActivity.getClass();
            ExecutorService executor = AppUtils.executor;
            ParseQuery gestionQuery = ParseQuery.getQuery("Gestion");
            gestionQuery.whereEqualTo("ClientePointer", clienteSingle);
            // The query runs in the background, so the activity is finished below before any
            // results arrive. The callback receives only the client object, not the activity.
            gestionQuery.findInBackground(new QueryCallback(1, clienteSingle));
            dialogInterface.cancel();
            singleActivity.finish();
            return;
        case 1:
            MiPerfilFragment profileFragment = (MiPerfilFragment) target; CharSequence[] options = (CharSequence[]) extra;
            int profileCode = MiPerfilFragment.defaultCode;
            profileFragment.getClass();

            // Options are matched by their displayed text against string resources, so the array
            // passed as extra must be built from these same strings. An item that matches none of
            // them does nothing, and x must be a valid index into the array.
            if (options[x].equals(profileFragment.getString(R.string.tomar_foto))) {
                Context context = profileFragment.context;
                File tmpFile = new File(Environment.getExternalStorageDirectory(), "userId");
                // The capture target is a fixed file named userId at the external storage root,
                // exposed through the com.ralvotra.provider authority. The URI is kept on the
                // fragment so the camera result handler can find the file after the launcher
                // returns.
                profileFragment.photoUri = FileProvider.getUriForFile(context, "com.ralvotra.provider", tmpFile);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", profileFragment.photoUri);
                // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the camera app
                // access the content URI.
                intent.addFlags(1);
                profileFragment.cameraLauncher.launch(intent);
            } else if (options[x].equals(profileFragment.getString(R.string.elegir_galeria))) {
                profileFragment.galleryLauncher.launch("image/*");
            } else if (options[x].equals(profileFragment.getString(R.string.cancelar))) {
                dialogInterface.dismiss();
            }
            return;
        case 2:
            RegisterFragment registerFragment = (RegisterFragment) target; CharSequence[] opciones = (CharSequence[]) extra;
            int i = RegisterFragment.DEFAULT_CODE;
            registerFragment.getClass();

            if (opciones[x].equals(registerFragment.getString(R.string.tomar_foto))) {
                ContentValues values = new ContentValues();
                values.put("title", "new-photo-name.jpg");
                values.put("description", "Image capture by camera");
                // Unlike the profile branch, this inserts a new MediaStore image row and uses its
                // URI as the capture output. The URI is stored on the fragment for the result
                // handler to read.
                registerFragment.imageUri = registerFragment.context.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", registerFragment.imageUri);
                registerFragment.cameraLauncher.launch(intent);
            } else if (opciones[x].equals(registerFragment.getString(R.string.elegir_galeria))) {
                // The gallery choice here goes through cropLauncher with an image MIME filter, not
                // through a plain gallery launcher.
                registerFragment.cropLauncher.launch("image/*");
            } else if (opciones[x].equals(registerFragment.getString(R.string.cancelar))) {
                dialogInterface.dismiss();
            }
            return;
        case 3:
            RegistroActivityFragment activityFragment = (RegistroActivityFragment) target; ParseObject almuerzo = (ParseObject) extra;
            int defaultCode = RegistroActivityFragment.defaultCode;
            activityFragment.getClass();
            dialogInterface.cancel();
            activityFragment.closeAlmuerzo(almuerzo);
            return;
        // Every kind other than 0 to 3 lands here, so extra must be a ParseGeoPoint.
        default:
            RegistroActivityFragment activityFragment2 = (RegistroActivityFragment) target; ParseGeoPoint point = (ParseGeoPoint) extra;
            int code = RegistroActivityFragment.defaultCode;
            activityFragment2.getClass();
            dialogInterface.cancel();
            activityFragment2.saveOficinaCheckIn(point);
            return;
        }
    }

}
