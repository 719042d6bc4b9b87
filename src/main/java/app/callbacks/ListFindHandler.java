/*
 * Handles a Parse list query by an integer kind, and casts payload to the type each branch
 * expects. Kinds 0 and 1 pin the returned clients locally, wrap each in a ClienteItem, set the
 * list on their fragment's view model, clear loading and toast. On error they clear loading and
 * show a failure toast. Kind 2 saves every found object. Kind 3 posts SavedFoto items holding each
 * object's "foto" file. The default kind collects the ClientePointer object ids. Kind 0 is the
 * second step started by FindResultHandler kind 0 after it unpins the old list.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;

import models.SavedFoto;
import models.ClienteItem;
import app.planning.ClienteListViewModel;
import app.planning.GestionViewModel;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesRuteroFragment;
import com.ralvotra.ListaClientesFragment;
import com.ralvotra.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Delivers list query results: client lists for ClientesRuteroFragment (kind 0)
 * and ListaClientesFragment (kind 1), visit upload (kind 2),
 * client photos (kind 3) and client ids of the gestiones (other kinds).
 */
public final class ListFindHandler implements FindCallback<ParseObject> {

    /**
     * Chooses the branch; the payload must match that branch's cast.
     */
    public final int kind;
    public final Object payload;

    public ListFindHandler(int kind, Object payload) { this.kind = kind; this.payload = payload; }

    @Override
    public void done(List<ParseObject> objects, ParseException error) { handleListResult(objects, error); }

    public final void handleListResult(List<ParseObject> objects, ParseException error) {
        switch (kind) {
            case 0: {
                ClientesRuteroFragment fragment = (ClientesRuteroFragment) payload;
                if (error == null) {
                    // Pinning runs in the background and is not awaited; the list below is
                    // published straight from the query result.
                    ParseObject.pinAllInBackground(objects);
                    ArrayList<ClienteItem> clients = new ArrayList<>();
                    for (ParseObject object : objects) { ClienteItem cliente = new ClienteItem(); cliente.parseObject = object; clients.add(cliente); }
                    // setValue must run on the main thread.
                    fragment.viewModel.clientes.setValue(clients);
                    fragment.setLoading(false);
                    AppUtils.showToast((Context) fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.lista_actualizada));
                } else { fragment.setLoading(false); AppUtils.showToast((Context) fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.algo_salio_mal)); }
                break;
            }
            case 1: {
                ListaClientesFragment fragment = (ListaClientesFragment) payload;
                if (error == null) {
                    ParseObject.pinAllInBackground(objects);
                    ArrayList<ClienteItem> clients = new ArrayList<>();
                    for (ParseObject object : objects) { ClienteItem cliente = new ClienteItem(); cliente.parseObject = object; clients.add(cliente); }
                    fragment.clientsViewModel.clientes.setValue(clients);
                    fragment.showLoading(false);
                    AppUtils.showToast((Context) fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.lista_actualizada));
                } else { fragment.showLoading(false); AppUtils.showToast((Context) fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.algo_salio_mal)); }
                break;
            }
            case 2: {
                Context context = (Context) payload;
                // saveAllInBackground gets no callback, so the toast confirms right away, before
                // the save has finished or even if it fails.
                if (error == null) { ParseObject.saveAllInBackground(objects); AppUtils.showToast((Context) context.getApplicationContext(), context.getString(R.string.lista_visitas_actualizada)); }
                else { AppUtils.showToast((Context) context.getApplicationContext(), context.getString(R.string.no_existe_visitas)); }
                break;
            }
            case 3: {
                ClienteListViewModel vm = (ClienteListViewModel) payload;
                if (error == null) {
                    ArrayList<SavedFoto> photoClients = new ArrayList<>();
                    // getParseFile gives null when an object has no "foto", so a SavedFoto can
                    // carry a null file.
                    for (ParseObject object : objects) { SavedFoto item = new SavedFoto(); item.file = object.getParseFile("foto"); item.object = object; photoClients.add(item); Log.i("ClienteId4", object.getObjectId()); }
                    vm.fotos.postValue(photoClients);
                } else { Log.i("ClienteId5", Objects.requireNonNull(error.getMessage())); }
                break;
            }
            default: {
                GestionViewModel vm = (GestionViewModel) payload;
                if (error == null) {
                    ArrayList<String> clientNames = new ArrayList<>();
                    // Objects with no ClientePointer are skipped, so three rows with one missing
                    // pointer give two ids; the list holds object ids, not names.
                    for (ParseObject object : objects) { if (object.getParseObject("ClientePointer") != null) { ParseObject pObj = object.getParseObject("ClientePointer"); Objects.requireNonNull(pObj); clientNames.add(pObj.getObjectId()); } }
                    // setValue, unlike kind 3's postValue, must run on the main thread.
                    vm.nombres.setValue(clientNames);
                }
                break;
            }
        }
    }
}
