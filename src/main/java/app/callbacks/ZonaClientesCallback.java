/*
 * Second step of the city change. It writes the new Zona into each locally stored client of the
 * user and re-pins it. It then asks the server for the same user's clients, up to 3000, and passes
 * them with the zone to ZonaFindCallback. A failed local query hides the progress indicator and
 * shows a try-again alert.
 */
package app.callbacks;

import android.content.Context;

import com.ralvotra.AppUtils;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

public final class ZonaClientesCallback implements FindCallback<ParseObject> {

  public final MiPerfilFragment fragment;
  public final String zona;
  public final ParseUser user;
  public final Context context;

  public ZonaClientesCallback(MiPerfilFragment fragment, String zona, ParseUser user,
      Context context) {
    this.fragment = fragment;
    this.zona = zona;
    this.user = user;
    this.context = context;
  }

  @Override public void done(List<ParseObject> list, ParseException e) {
    Context ctx = context;
    if (e == null) {
      for (ParseObject objects : list) {
        objects.put("Zona", zona);
        // pinInBackground updates only the local copy; nothing here saves the change to the
        // server.
        objects.pinInBackground();
      }

      ParseQuery<ParseObject> queryClientes = ParseQuery.getQuery("Clientes");
      queryClientes.setLimit(3000);
      queryClientes.whereEqualTo("Usuario", user);
      queryClientes.findInBackground(new ZonaFindCallback(fragment, zona, ctx));
    } else {
      fragment.showProgress(false);
      AppUtils.showAlert(ctx, ctx.getString(R.string.algo_salio_mal),
          ctx.getString(R.string.intentalo_mas_tarde));
    }
  }
}
