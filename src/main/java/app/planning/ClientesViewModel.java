package app.planning;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.q_2;

import app.models.ClienteItem;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class ClientesViewModel extends d0_2 {
    public q_2<List<String>> ids;
    public q_2<List<ClienteItem>> clientes;
    public ClientesViewModel() {

    }
    /**
     * Each call swaps in a fresh clientes holder and returns it at once, before any query
     * finishes. Callers must observe the returned holder, not an earlier one.
     */
    public q_2<List<ClienteItem>> loadClientes(){

        clientes = new q_2<>();
        List<String> clienteIds = new ArrayList<>();
        List<String> clienteNombres = new ArrayList<>();
        List<String> noPlanificados = new ArrayList<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes"); // base de datos clientes
        query.setLimit(5000);
        query.whereEqualTo("Usuario", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));

        // The casts hold because each list was just created as an ArrayList.
        query.findInBackground(new PlanificacionCallback(ClientesViewModel.this, (ArrayList<String>) clienteIds, (ArrayList<String>) clienteNombres, (ArrayList<String>) noPlanificados)); // buscar clientes registrados por usuario

        return clientes;
    }
}
