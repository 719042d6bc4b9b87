/*
 * Completes a zone change for the fetched clients. On a successful find, each returned client gets
 * Zona set to the new zona and is queued with saveEventually; then progress is hidden and a
 * success alert naming the zone is shown. On error, progress is hidden and a try-later alert is
 * shown.
 */
package app.callbacks;

import android.content.Context;

import com.ralvotra.AppUtils;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

public final class ZonaFindCallback implements FindCallback<ParseObject> {
    public final MiPerfilFragment fragment;
    public final String zona;
    public final Context context;

    public ZonaFindCallback(MiPerfilFragment fragment, String zona, Context context) {
        this.fragment = fragment;
        this.zona    = zona;
        this.context = context;
    }

    @Override
    public final void done(List<ParseObject> objects, ParseException exception) {
        String title, msg;
        if (exception == null) {
            // saveEventually queues each save for when the network allows, so the success alert
            // reports queued changes, not confirmed saves. An empty list still shows success.
            for (ParseObject cliente : objects) {
                cliente.put("Zona", zona);
                cliente.saveEventually();
            }

            fragment.showProgress(false);
            title = context.getString(R.string.cambio_realizado_exitoso);
            msg   = context.getString(R.string.cambio_zona_exito) + " " + zona;
        } else {
            fragment.showProgress(false);
            title = context.getString(R.string.algo_salio_mal);
            msg = context.getString(R.string.intentalo_mas_tarde);
        }
        AppUtils.showAlert(context, title, msg);
    }
}
