/*
 * Runs three Parse queries for the current user and a date and returns the LiveData holder each
 * one feeds: today's Rutero rows, Gestion rows for a given date, and only those of Tipo cliente.
 * Each holder is final and the same one is returned on every call, and the query runs
 * asynchronously, so the returned holder may still show an older value when the method returns.
 */
package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.callbacks.ListFindHandler;
import app.callbacks.QueryCallback;
import app.callbacks.VisitasMapCallback;
import models.ClienteItem;
import models.RuteroItem;

import com.ralvotra.AppUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class GestionViewModel extends ViewModel {
    public final MutableLiveData<List<ClienteItem>> clientesRuta = new MutableLiveData<>();
    public final MutableLiveData<List<String>> nombres = new MutableLiveData<>();
    public final MutableLiveData<List<RuteroItem>> rutero = new MutableLiveData<>();
    public final MutableLiveData<List<models.GestionItem>> states = new MutableLiveData<>();

    public GestionViewModel() {
    }

    public MutableLiveData loadRutero(){
        ParseUser currentUser = ParseUser.getCurrentUser();
        // The date is compared by exact string equality, so AppUtils must produce the same format
        // that is stored in checkIn_Fecha.
        String fecha = AppUtils.getCurrentDate();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Rutero");
        // include fetches the related client with each row, so handlers can read its fields
        // without another query.
        query.include("ClientePointer");
        query.whereEqualTo("UsuarioPointer", currentUser);
        query.whereEqualTo("checkIn_Fecha", fecha);
        query.findInBackground(new QueryCallback(2, this));

        return rutero;
    }

    public MutableLiveData loadGestiones(String fecha) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion"); // conectar con la subclase Gestion
        ParseUser currentUser = ParseUser.getCurrentUser(); // identificar usuario
        query.include("ClientePointer");
        query.whereEqualTo("Usuario", currentUser); // consultar por usuario
        query.whereEqualTo("checkIn_Fecha", fecha); // aca estoy filtrando por fecha
        // Newest gestion first, by creation time.
        query.orderByDescending("createdAt");
        query.findInBackground(new VisitasMapCallback(2, this));

        return clientesRuta;
    }

    public MutableLiveData loadGestionesByTipo(String fecha){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
        ParseUser currentUser = ParseUser.getCurrentUser();
        query.include("ClientePointer");
        query.whereEqualTo("Usuario", currentUser);
        query.whereEqualTo("checkIn_Fecha", fecha);
        query.whereEqualTo("Tipo", "cliente");
        query.findInBackground(new ListFindHandler(4, this));

        return nombres;
    }


    /** Empties the ids of today's visited clients before they are loaded again. */
    public void clear() {
        // Uses setValue, so this must be called from the main thread; the value becomes an empty
        // list, not null.
        nombres.setValue(new ArrayList<>());
    }
}
