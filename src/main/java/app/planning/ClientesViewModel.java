/*
 * Starts the two-stage planning lookup: it queries the current user's clients and passes fresh
 * lists to PlanificacionCallback, which chains PlanificadosCallback, whose result lands in
 * clientes as the clients not planned this month.
 */
package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import models.ClienteItem;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class ClientesViewModel extends ViewModel {
    public MutableLiveData<List<String>> pendingDays;
    public MutableLiveData<List<ClienteItem>> clientes;
    public ClientesViewModel() {

    }
    public MutableLiveData<List<ClienteItem>> loadClientes(){

        // A new holder is made per call, and the final post reads this field at delivery time, so
        // a later call redirects the results of an earlier one.
        clientes = new MutableLiveData<>();
        List<String> clienteIds = new ArrayList<>();
        List<String> clienteNombres = new ArrayList<>();
        List<String> noPlanificados = new ArrayList<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes"); // base de datos clientes
        query.setLimit(5000);
        query.whereEqualTo("Usuario", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));

        query.findInBackground(new PlanificacionCallback(ClientesViewModel.this, (ArrayList<String>) clienteIds, (ArrayList<String>) clienteNombres, (ArrayList<String>) noPlanificados)); // buscar clientes registrados por usuario

        return clientes;
    }
}
