/*
 * This receives the result of saving one client photo; index is that photo's position among the
 * adapter's uploaded files. Only the save whose index is the last position resets the upload UI on
 * ClientesSingle. That save also stamps "Ultima_Foto" with the current date, pins and saves the
 * client, and starts a count of the client's "ClientesFotos" rows, which MultiCallback kind 7
 * receives.
 */
package app.callbacks;

import android.view.View;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.R;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.ArrayList;

import adapters.UploadAdapter;

public final class PhotoSaveCallback implements SaveCallback
{
    public final ClientesSingle activity;
    public final int index;

    public PhotoSaveCallback(ClientesSingle activity, int index)
    {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void done(ParseException e)
    {
        ParseException exception = (ParseException) e;

        ClientesSingle activity = this.activity;

        // A failed save hides the loading bar and says so. The panel stays for another try.
        if (exception == null) {
            int lastIndex = activity.fotosAdapter.uploadedFiles.size() - 1;
            // Only the last saved photo finishes the upload
            if (this.index == lastIndex) {
                ArrayList list = activity.fotosSeleccionadas;
                // The selection list is cleared and a new adapter is built over the now empty
                // list, so the upload list shows no photos.
                list.clear();
                activity.fotosAdapter = new UploadAdapter(activity, list, activity.photoViewModel, activity);
                activity.fotografiasList.setAdapter(activity.fotosAdapter);
                activity.uploadPanel.setVisibility(View.GONE);
                activity.loadingBar.setVisibility(View.GONE);
                AppUtils.showIconAlert(R.mipmap.ic_check, activity, activity.getString(R.string.foto_guardado_exito),
                        activity.getString(R.string.fotos_guardadas));
                activity.fotografiasList.setVisibility(View.GONE);
                activity.fotosList.setVisibility(View.VISIBLE);
                // The client object is both pinned to the local datastore and saved to the server,
                // each in the background, so this callback does not wait for either.
                activity.clienteObject.put("Ultima_Foto", AppUtils.getCurrentDate());
                activity.clienteObject.pinInBackground();
                activity.clienteObject.saveInBackground();

                // Count the client's photos
                ParseObject clienteObject = activity.clienteObject;
                ParseQuery query = ParseQuery.getQuery("ClientesFotos");
                // The filter uses a pointer built from the client's objectId, so the client must
                // already have an objectId for the count to match its photos.
                query.whereEqualTo("clientePointer", ParseObject.createWithoutData("Clientes", clienteObject.getObjectId()));
                query.countInBackground(new MultiCallback(7, clienteObject));
            }
        } else {
            activity.loadingBar.setVisibility(View.GONE);
            AppUtils.showToast(activity, activity.getString(R.string.algo_salio_mal));
        }

    }

}
