/*
 * Second stage: collects the client ids referenced by this month's Rutero rows, works out which of
 * the user's clients have none, and posts those client rows to the view model's clientes holder.
 * Because of the argument order at creation, planificadosIds starts as an empty list and
 * clienteNombres holds every client id from the first stage.
 */
package app.planning;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import models.ClienteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlanificadosCallback implements FindCallback<ParseObject> {
    private final List clienteNombres;
    private final ClientesViewModel viewModel;
    private final List planificadosIds;
    private final List noPlanificados;
    private final List rutaResults;

    public PlanificadosCallback(ClientesViewModel viewModel, List planificadosIds, List clienteNombres, List noPlanificados, List rutaResults) {
        this.viewModel = viewModel;
        this.planificadosIds = planificadosIds;
        this.clienteNombres = clienteNombres;
        this.noPlanificados = noPlanificados;
        this.rutaResults = rutaResults;
    }
    @Override
    public void done(List<ParseObject> list, ParseException e) {
        if (e == null){

            for (Object object : list) {
                ParseObject ro = (ParseObject) object;//cast object to parseobject
                // Rows without a client pointer or id are skipped; a client planned on several
                // days is added once per row, and contains still handles that.
                if (ro.getParseObject("ClientePointer") != null && ro.getParseObject("ClientePointer").getObjectId() != null){
                    ParseObject p = ro.getParseObject("ClientePointer");
                    Objects.requireNonNull(p);
                    planificadosIds.add(p.getObjectId()); //crea una lista con el ID de cada cliente planificado en rutero este mes
                }
            }

            Log.i("Planificacionr", planificadosIds.toString());

            //crear lista de clientes no planificados
            for (int i=0; i < clienteNombres.size(); i++) {
                String nombre = (String) clienteNombres.get(i);
                if (planificadosIds.contains(nombre)) {
                    Log.i("Planificacioni", "cliente Planificado");
                } else {
                    // Example: clients A, B, C with Rutero rows for A twice give planificadosIds
                    // [A, A] and noPlanificados [B, C].
                    noPlanificados.add(nombre);
                    Log.i("Planificacioni", "cliente no Planificado");
                }
            }

            Log.i("Planificacions", noPlanificados.toString());

            List<ClienteItem> clientes = new ArrayList<>();
            // Iterates the original client rows, so the output keeps the first query's order.
            for (Object object : rutaResults){
                ParseObject cliente = (ParseObject) object;
                if (noPlanificados.contains(cliente.getObjectId())){ // filtra la lista original para solo incluir los no planificados
                    ClienteItem clienteItem = new ClienteItem();
                    clienteItem.parseObject = cliente;

                    clientes.add(clienteItem);

                }
            }

            // postValue can be called from any thread; the field is read now, so a newer
            // loadClientes call receives this result instead.
            viewModel.clientes.postValue(clientes);

        }
    }
}
