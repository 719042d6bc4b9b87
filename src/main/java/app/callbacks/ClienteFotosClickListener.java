/*
 * Handles two buttons of the client detail screen, picked by mode. Mode 0 uploads the picked
 * photos: it hides the upload panel behind a loading bar, shows each photo in the gallery list at
 * once and saves one ClientesFotos row per photo. Each save hands the photo's index to
 * PhotoSaveCallback. Any other mode toggles the photo layout.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.R;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;

import adapters.PhotoAdapter;
import models.SavedFoto;

public final class ClienteFotosClickListener implements View.OnClickListener {

  public final int mode;
  public final ClientesSingle clientesSingle;

  public ClienteFotosClickListener(ClientesSingle clientesSingle, int mode) {
    this.mode = mode;
    this.clientesSingle = clientesSingle;
  }

  @Override public void onClick(View v) {
    switch (mode) {
      case 0 -> {
        clientesSingle.loadingBar.setVisibility(View.VISIBLE);
        clientesSingle.uploadPanel.setVisibility(View.GONE);

        ArrayList<ParseFile> photoList = clientesSingle.fotosAdapter.uploadedFiles;
        if (photoList != null && photoList.size() != 0) {
          Log.i("Fotos", String.valueOf(clientesSingle.fotosAdapter.uploadedFiles.size()));
          for (int index = 0; index < clientesSingle.fotosAdapter.uploadedFiles.size(); index++) {
            SavedFoto clientItem = new SavedFoto();
            clientItem.file = (ParseFile) clientesSingle.fotosAdapter.uploadedFiles.get(index);

            // First time
            PhotoAdapter fotografiasAdapter = clientesSingle.fotografiasAdapter;
            // When there is no gallery adapter yet, the current photo builds one over
            // clientesList. Once the adapter exists, each later photo is inserted at index 0, so
            // later photos appear before earlier ones.
            if (fotografiasAdapter == null) {
              clientesSingle.clientesList.add(clientItem);
              PhotoAdapter photoAdapter = new PhotoAdapter(clientesSingle,
                  clientesSingle.clientesList, clientesSingle, Boolean.FALSE);
              clientesSingle.fotografiasAdapter = photoAdapter;
              clientesSingle.fotosList.setAdapter(photoAdapter);
            } else {
              fotografiasAdapter.items.add(0, clientItem);
              fotografiasAdapter.notifyDataSetChanged();
            }

            final ParseObject fotoCliente = new ParseObject("ClientesFotos");
            fotoCliente.put("foto", clientesSingle.fotosAdapter.uploadedFiles.get(index));
            fotoCliente.put("clientePointer", clientesSingle.clienteObject);
            fotoCliente.put("usuarioPointer", ParseUser.getCurrentUser());
            // Each save carries its photo's position in uploadedFiles.
            fotoCliente.saveInBackground(new PhotoSaveCallback(clientesSingle, index));
          }
        } else {
          // With no photos picked, this undoes the visibility switch above so the upload panel can
          // be used again, then explains why with an alert.
          clientesSingle.loadingBar.setVisibility(View.GONE);
          clientesSingle.uploadPanel.setVisibility(View.VISIBLE);
          AppUtils.showIconAlert(R.mipmap.ic_error, clientesSingle,
              clientesSingle.getString(R.string.sin_fotos),
              clientesSingle.getString(R.string.sin_fotos_msg));
        }
      }
      // Passes whether the photo layout is visible right now, so setFotoMode acts on the current
      // state.
      default -> clientesSingle.setFotoMode(
          clientesSingle.fotoLayout.getVisibility() == View.VISIBLE);
    }
  }
}
