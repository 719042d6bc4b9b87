package app.planning;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.q_2;

import app.callbacks.ListFindHandler;
import app.callbacks.QueryCallback;
import app.callbacks.VisitasMapCallback;
import app.models.ClienteItem;
import app.models.VisitaItem;

import com.ralvotra.AppUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

public class GestionViewModel extends d0_2 {
    public final q_2<List<ClienteItem>> clientesRuta = new q_2<>();
    public final q_2<List<String>> nombres = new q_2<>();
    public final q_2<List<VisitaItem>> gestiones = new q_2<>();
    public final q_2<List<VisitaItem>> rutero = new q_2<>();

    public GestionViewModel() {
        new q_2<>();
    }

    /**
     * Returns rutero at once; results come later through QueryCallback. The date must equal
     * checkIn_Fecha exactly, unlike the month match in PlanificacionCallback. With no setLimit,
     * the server's default result limit applies.
     */
    public q_2 loadRutero(){
        ParseUser currentUser = ParseUser.getCurrentUser();
        String fecha = AppUtils.getFechaCheckIn();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Rutero");
        query.include("ClientePointer");
        query.whereEqualTo("UsuarioPointer", currentUser);
        query.whereEqualTo("checkIn_Fecha", fecha);
        query.findInBackground(new QueryCallback(2, this));

        return rutero;
    }

    /**
     * The query is on Gestion but the handle returned is clientesRuta. Results come newest first
     * by createdAt.
     */
    public q_2 loadGestiones(String fecha) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion"); // conectar con la subclase Gestion
        ParseUser currentUser = ParseUser.getCurrentUser(); // identificar usuario
        query.include("ClientePointer");
        query.whereEqualTo("Usuario", currentUser); // consultar por usuario
        query.whereEqualTo("checkIn_Fecha", fecha); // aca estoy filtrando por fecha
        query.orderByDescending("createdAt");
        query.findInBackground(new VisitasMapCallback(2, this));

        return clientesRuta;
    }

    /**
     * Only Gestion rows of Tipo "cliente" on that date are matched; the handle returned is
     * nombres.
     */
    public q_2 loadGestionesByTipo(String fecha){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
        ParseUser currentUser = ParseUser.getCurrentUser();
        query.include("ClientePointer");
        query.whereEqualTo("Usuario", currentUser);
        query.whereEqualTo("checkIn_Fecha", fecha);
        query.whereEqualTo("Tipo", "cliente");
        query.findInBackground(new ListFindHandler(4, this));

        return nombres;
    }



}
