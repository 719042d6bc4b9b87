/*
 * First stage of the planning lookup: on a successful client query it records every client id,
 * then queries this month's Rutero rows for the current user and passes the lists, plus the
 * original client rows, to PlanificadosCallback. On error it does nothing, so clientes never gets
 * a value.
 */
package app.planning;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlanificacionCallback implements FindCallback<ParseObject>  {
    private final List clienteNombres;
    private final ClientesViewModel viewModel;
    private final List clienteIds;
    private final List noPlanificados;

    public PlanificacionCallback(ClientesViewModel viewModel, ArrayList<String> clienteNombres, ArrayList<String> clienteIds, ArrayList<String> noPlanificados) {
        this.viewModel = viewModel;
        // The arguments arrive crossed and these assignments cross them back, so clienteIds ends
        // up as the list that ClientesViewModel calls clienteIds.
        this.clienteIds = clienteNombres;
        this.clienteNombres = clienteIds;
        this.noPlanificados = noPlanificados;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {

        if (e == null){

            for (Object object : list){  // crea una lista con los IDs de todos los clientes registrados
                ParseObject cliente = (ParseObject) object;
                clienteIds.add(cliente.getObjectId());
            }

            Log.i("Planificacionc", clienteIds.toString());

            DateFormat df = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());//formatear fecha checkIn
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Rutero");
            query.setLimit(5000);
            query.whereEqualTo("UsuarioPointer", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
            query.include("ClientePointer");
            // The -MM-yyyy pattern is used as a substring match, so any checkIn_Fecha containing
            // the current month and four-digit year matches, whatever its day.
            query.whereContains("checkIn_Fecha", df.format(new Date()));
            query.findInBackground(new PlanificadosCallback(viewModel, clienteNombres, clienteIds, noPlanificados, list));

        }

    }
}
