/*
 * Loads the current user's clients whose Zona equals the user's Ciudad, from the local datastore
 * only, sorted by Nombre and capped at 1000, and hands the async result to FindResultHandler
 * together with this view model.
 */
package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;
import java.util.Objects;

import app.callbacks.FindResultHandler;
import models.ClienteItem;

public class CiudadClientesViewModel extends ViewModel {
    public MutableLiveData<List<ClienteItem>> clientes;

    public CiudadClientesViewModel() {
    }

    public MutableLiveData<List<ClienteItem>> loadClientesByCiudad() {
        clientes = new MutableLiveData<>();

        ParseObject user = ParseUser.getCurrentUser();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
        query.whereEqualTo("Usuario", user);
        // requireNonNull throws NullPointerException when the user has no Ciudad, before any query
        // runs.
        query.whereEqualTo("Zona", Objects.requireNonNull(user.getString("Ciudad")));
        query.orderByAscending("Nombre");
        query.setLimit(1000);
        query.fromLocalDatastore();
        query.findInBackground(new FindResultHandler(2, this));

        return clientes;
    }
}
