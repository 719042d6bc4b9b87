/*
 * Handles the result of a Parse find by an integer kind, and casts the untyped payload to whatever
 * that kind expects. Kind 0 runs in two steps. It unpins the returned objects from the local
 * datastore, then queries the current user's clients in their city and hands the rows to
 * ListFindHandler kind 0. Kind 1 saves every found object through a RegistroCallback. Kind 2 and
 * every other kind wrap each object in a list item and publish the list to a view model. On error,
 * kinds 0 and 1 clear progress and show a toast, while the other kinds do nothing.
 */
package app.callbacks;

import android.util.Log;

import models.ClienteItem;
import models.GestionItem;
import app.planning.CiudadClientesViewModel;
import app.planning.GestionViewModel;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesRuteroFragment;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Delivers find results: reloads the route clients (kind 0), uploads visits (kind 1),
 * publishes the client list (kind 2) and the gestiones (other kinds).
 */
public final class FindResultHandler implements FindCallback<ParseObject> {

    /**
     * Selects the switch branch; payload must have the type that branch casts to, or the cast
     * throws ClassCastException.
     */
    public final int kind;
    public final Object payload;

    public FindResultHandler(int kind, Object payload) { this.kind = kind; this.payload = payload; }

    @Override
    public void done(List<ParseObject> objects, ParseException error) { handleFindResult(objects, error); }

    public final void handleFindResult(List<ParseObject> objects, ParseException error) {
        switch (kind) {
            case 0: {
                ClientesRuteroFragment fragment = (ClientesRuteroFragment) payload;
                if (error == null) {
                    // Unpinning is not awaited: the follow-up query starts at once, and
                    // ListFindHandler kind 0 pins the fresh rows it returns.
                    ParseObject.unpinAllInBackground(objects);
                    ParseUser currentUser = ParseUser.getCurrentUser();
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
                    query.whereEqualTo("Usuario", currentUser);
                    String ciudad = currentUser.getString("Ciudad");
                    // Throws NullPointerException when the user has no "Ciudad", before any query
                    // is sent.
                    Objects.requireNonNull(ciudad);
                    query.whereEqualTo("Zona", ciudad);
                    query.orderByAscending("Nombre");
                    // Caps the reload at 1000 clients; any clients past that, in "Nombre" order,
                    // are left out of the list.
                    query.setLimit(1000);
                    query.findInBackground(new ListFindHandler(0, fragment));
                } else {
                    fragment.setLoading(Boolean.FALSE);
                    AppUtils.showToast(fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.algo_salio_mal));
                }
                break;
            }
            case 1: {
                RegistroActivityFragment fragment = (RegistroActivityFragment) payload;
                // The return skips the error logging and toast below; the save result is reported
                // by RegistroCallback.
                if (error == null) { Log.d("RegistroActivityFragmen", "uploadVisitasquery"); ParseObject.saveAllInBackground(objects, new RegistroCallback(fragment)); return; }
                Log.d("RegistroActivityFragmen", "uploadVisitasqueryErr");
                fragment.setProgressVisible(false);
                AppUtils.showToast(fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.no_existe_visitas));
                break;
            }
            case 2: {
                CiudadClientesViewModel vm = (CiudadClientesViewModel) payload;
                if (error == null) {
                    Log.i("ListaClientes", objects.toString());
                    ArrayList<ClienteItem> clients = new ArrayList<>();
                    for (ParseObject object : objects) { ClienteItem cliente = new ClienteItem(); cliente.parseObject = object; clients.add(cliente); }
                    // postValue may be called from any thread, whereas setValue in the default
                    // branch must run on the main thread.
                    vm.clientes.postValue(clients);
                }
                break;
            }
            default: {
                GestionViewModel vm = (GestionViewModel) payload;
                if (error == null) {
                    ArrayList<GestionItem> gestiones = new ArrayList<>();
                    for (ParseObject object : objects) { GestionItem gestion = new GestionItem(); gestion.gestion = object; gestiones.add(gestion); }
                    vm.states.setValue(gestiones);
                }
                break;
            }
        }
    }
}
