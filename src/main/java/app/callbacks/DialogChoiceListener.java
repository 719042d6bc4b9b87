/*
 * Handles dialog choices, with five behaviours selected by the constructor's kind; each branch
 * casts target and extra to its own types. Kind 0 routes a photo-source choice on a client screen
 * to camera, gallery or cancel. Kind 1 stores the registration fragment's camera URI as a locally
 * pinned FotografiasPrevias object and confirms with a toast. Kind 2 closes an office check-in,
 * and kind 3 requests camera and image-read permissions for client registration. Any other kind
 * navigates from client registration to activity registration, using the View passed as extra.
 */
package app.callbacks;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.navigation.Navigation;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.RegistroClientesFragment;
import com.parse.ParseObject;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final Object extra;
    public final int kind;
    public final Object target;

    public DialogChoiceListener(Object fragment, int kind, Object extra) {
        this.kind = kind;
        this.target = fragment;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int x) {
        switch (kind) {
            case 0:
                ClientesSingle singleActivity = (ClientesSingle) target; CharSequence[] options = (CharSequence[]) extra;
                int initialIndex = ClientesSingle.initialIndex;
                singleActivity.getClass();
                // Options are matched by their displayed text against string resources, so x must
                // index the same array that the dialog shows.
                if (options[x].equals(singleActivity.getString(R.string.tomar_foto))) {
                    ContentValues values = new ContentValues();
                    values.put("title", "new-photo-name.jpg");
                    values.put("description", "Image capture by camera");
                    singleActivity.photoUri = singleActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", singleActivity.photoUri);
                    singleActivity.cameraLauncher.launch(intent);
                } else if (options[x].equals(singleActivity.getString(R.string.elegir_galeria))) {
                    singleActivity.galleryLauncher.launch("image/*");
                } else {
                    // Cancel dismisses the dialog and swaps the lists back, showing fotosList and
                    // hiding fotografiasList. An item that matches nothing returns without closing
                    // the dialog.
                    if (options[x].equals(singleActivity.getString(R.string.cancelar))) {
                        dialogInterface.dismiss();
                        singleActivity.fotosList.setVisibility(View.VISIBLE);
                        singleActivity.fotografiasList.setVisibility(View.GONE);
                    }
                    return;
                }
                // Only the camera and gallery paths reach this point; they cancel the dialog after
                // launching.
                dialogInterface.cancel();
                return;
            case 1:
                RegistroActivityFragment activityFragment = (RegistroActivityFragment) target;
                int defaultCode = RegistroActivityFragment.defaultCode;
                Context context = (Context) extra;
                ParseObject parseObjectPrevias = new ParseObject("FotografiasPrevias");
                // cameraUri must already have been set by an earlier capture. Only its string form
                // is stored.
                parseObjectPrevias.put("foto", activityFragment.cameraUri.toString());
                // Pinning keeps the object in the Parse local datastore; nothing here saves it to
                // the server.
                parseObjectPrevias.pinInBackground();
                AppUtils.showToast(activityFragment.requireContext().getApplicationContext(), context.getString(R.string.fotos_guardadas));
                return;
            case 2:
                RegistroActivityFragment activityFragment2 = (RegistroActivityFragment) target;
                int defaultCode2 = RegistroActivityFragment.defaultCode;
                ParseObject localCheckIn = (ParseObject) extra;
                dialogInterface.cancel();
                activityFragment2.closeOficina(localCheckIn);
                return;
            case 3:
                RegistroClientesFragment clientesFragment = (RegistroClientesFragment) target; Context context1 = (Context) extra;
                int registroCode = RegistroClientesFragment.ZERO;
                clientesFragment.getClass();
                dialogInterface.cancel();
                // The image permission depends on the API level: READ_MEDIA_IMAGES from Android 13
                // (TIRAMISU) on, READ_EXTERNAL_STORAGE below that. CAMERA is always listed first.
                String[] permissions = { Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE };
                // The permission outcome goes to ClientesFragmentCallbacks, which receives both
                // the fragment and the context passed as extra.
                clientesFragment.checkPermissions(permissions, new ClientesFragmentCallbacks(clientesFragment, context1));
                return;
            default:
                // In this branch target is a Context, not a fragment, and extra is the View used
                // to find the NavController.
                Context context2 = (Context) target; View view = (View) extra;
                int registroCode2 = RegistroClientesFragment.ZERO;
                Navigation.findNavController(view).navigate(R.id.action_registroClientesFragment_to_registroActivityFragment, null, null);
                return;
        }
    }

}
