/*
 * Handles the end of a Parse save in one of two flows, chosen by mode, and casts the shared target
 * and value to match. Mode 0 follows a city save on the profile screen. It rewrites the city on
 * the user's locally stored clients through ZonaClientesCallback and records the city on the
 * device installation. Any other mode follows a client save on the registration screen and
 * attaches that client's uploaded photos.
 */
package app.callbacks;

import android.content.Context;

import com.ralvotra.AppUtils;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.R;
import com.ralvotra.RegistroClientesFragment;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;

import base.FragmentHost;

public final class CiudadSaveCallback implements SaveCallback {

  public final int mode;
  public final FragmentHost target;
  /**
   * Holds a city String in mode 0 and the saved client ParseObject otherwise; if it does not match
   * the mode, the cast fails.
   */
  public final Object value;
  public final Context context;

  public CiudadSaveCallback(
      final FragmentHost target,
      final Object value,
      final Context context,
      final int mode) {
    this.mode = mode;
    this.target = target;
    this.value = value;
    this.context = context;
  }

  @Override public void done(final ParseException id) {
    switch (mode) {
      default -> handleResult(id);
    }
  }

  public void handleResult(ParseException ex) {
    int mMode = mode;
    Context ctx = context;
    Object zon = value;
    FragmentHost target0 = target;
    switch (mMode) {
      case 0 -> {
        MiPerfilFragment fragment = (MiPerfilFragment) target0;
        String ciudad = (String) zon;

        if (ex == null) {
          fragment.showProgress(true);

          // Reads only the device's local datastore, capped at 3000 rows, so clients not pinned on
          // this device are not given the new city here.
          ParseQuery<ParseObject> queryCliente = ParseQuery.getQuery("Clientes");
          queryCliente.fromLocalDatastore();
          queryCliente.setLimit(3000);

          ParseUser user = fragment.currentUser;
          queryCliente.whereEqualTo("Usuario", user);
          queryCliente.findInBackground(
              new ZonaClientesCallback(fragment, ciudad, user, ctx));

          ParseObject installation = ParseInstallation.getCurrentInstallation();
          installation.put("Ciudad", ciudad);
          // saveEventually queues the installation change, so it is sent later if there is no
          // connection now.
          installation.saveEventually();
        } else {
          fragment.showProgress(false);
          AppUtils.showAlert(ctx,
              ctx.getString(R.string.algo_salio_mal),
              ctx.getString(R.string.intentalo_mas_tarde));
        }
      }
      default -> {
        RegistroClientesFragment fragment = (RegistroClientesFragment) target0;
        ParseObject cliente = (ParseObject) zon;

        if (ex == null) {
          // Each uploaded file becomes its own ClientesFotos row that links the client and the
          // current user. The saves run without a callback, and nothing here waits for them.
          ArrayList<ParseFile> list = fragment.photoAdapter.uploadedFiles;
          if (list != null && !list.isEmpty()) {
            for (ParseFile file : (ArrayList<ParseFile>) fragment.photoAdapter.uploadedFiles) {
              final ParseObject fotoCliente = new ParseObject("ClientesFotos");
              fotoCliente.put("foto", file);
              fotoCliente.put("clientePointer", cliente);
              fotoCliente.put("usuarioPointer", ParseUser.getCurrentUser());
              fotoCliente.saveInBackground();
            }
          }
        } else {
          AppUtils.showIconAlert(R.mipmap.ic_error, ctx,
              ctx.getString(R.string.oops),
              ctx.getString(R.string.no_guardo_nube)
          );
        }
      }
    }
  }
}
