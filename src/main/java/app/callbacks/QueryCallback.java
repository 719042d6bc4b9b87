/*
 * Handles Parse find results in three ways chosen by kind. It can refresh the client list of
 * ListaClientesFragment, delete found rows before re-fetching a client, or turn Rutero rows into
 * items for GestionViewModel. The typed done overload calls handleResult directly, and the Object
 * one casts first.
 */
package app.callbacks;

import android.util.Log;

import app.planning.GestionViewModel;

import com.ralvotra.AppUtils;
import com.ralvotra.ListaClientesFragment;
import com.ralvotra.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import models.RuteroItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class QueryCallback implements FindCallback {

    public final int kind;
    public final Object target;

    public QueryCallback(int i, Object value) {
        kind = i;
        target = value;
    }

    public void handleResult(List result, ParseException e) {
        switch (kind) {
            case 0:{
                ListaClientesFragment frag = (ListaClientesFragment) target;
                // Kind 0: the old results are unpinned, then a new query fetches up to 1000 of the
                // current user's clients in the zone equal to the user's Ciudad, ordered by
                // Nombre, for ListFindHandler kind 1. A missing Ciudad throws.
                if (e == null) {
                    ParseObject.unpinAllInBackground(result);
                    ParseObject user = ParseUser.getCurrentUser();
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
                    query.whereEqualTo("Usuario", user);
                    String ciudad = user.getString("Ciudad");
                    Objects.requireNonNull(ciudad);
                    query.whereEqualTo("Zona", ciudad);
                    query.orderByAscending("Nombre");
                    query.setLimit(1000);
                    query.findInBackground(new ListFindHandler(1, frag));
                } else {
                    frag.showLoading(Boolean.FALSE);
                    AppUtils.showToast(frag.requireContext().getApplicationContext(),
                            frag.context.getString(R.string.algo_salio_mal));
                }
                break;
            }
            case 1:{
                // Kind 1: each found row is deleted in the background with CallbackUtils as its
                // callback, without waiting for the deletes.
                ParseObject parseObjects = (ParseObject) target;
                if (e == null) {
                    for (ParseObject clientes : (List<ParseObject>) result) {
                        Log.i("ClienteO", "EmpDeleGestion");
                        clientes.deleteInBackground(new CallbackUtils());
                    }
                }
                // This fetch runs even when the find failed, as long as target is set, and
                // QueryResultCallback2 kind 2 gets the fetched client.
                if (parseObjects != null) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
                    query.getInBackground(parseObjects.getObjectId(), new QueryResultCallback2(2, parseObjects));
                }
                break;
            }
            default:{
                // Any other kind: each row is wrapped in a RuteroItem and the whole list replaces
                // rutero, while errors leave rutero as it was. setValue must be called on the main
                // thread.
                GestionViewModel frag = (GestionViewModel) target;
                if (e == null) {
                    final ArrayList<RuteroItem> clientes = new ArrayList<>();
                    RuteroItem clientesItem;
                    for (ParseObject parseObject : (List<ParseObject>) result) {
                        clientesItem = new RuteroItem();
                        clientesItem.object = parseObject;
                        clientes.add(clientesItem);
                    }
                    frag.rutero.setValue(clientes);
                }
            }
        }
    }

    @Override
    public void done(Object result, Throwable throwable) {
        handleResult((List) result, (ParseException) throwable);
    }

    public void done(List result, ParseException e) {
        handleResult(result, e);
    }
}
