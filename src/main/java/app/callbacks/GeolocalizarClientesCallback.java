/*
 * Fills the client search box of a GeolocalizarClientes screen from a LiveData list of clients,
 * and reports when a client-assignment save finishes. onChanged builds the adapter, text watcher
 * and item-click listener from the same list, so suggestions and clicks refer to the same clients.
 * done reads the screen's selectedClient to name the client in the success alert.
 */
package app.callbacks;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import com.ralvotra.AppUtils;
import com.ralvotra.GeolocalizarClientes;
import com.ralvotra.R;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

import models.ClienteItem;

public final class GeolocalizarClientesCallback implements Observer, SaveCallback {
    public final GeolocalizarClientes clientes;

    @Override
    public void onChanged(Object result) {
        List<ClienteItem> clienteNombres = (List<ClienteItem>) result;
        // A null or empty list shows an error alert and hides the register button. It then
        // attaches EmptyClientsWatcher instead of the suggestion adapter.
        if (clienteNombres != null && !clienteNombres.isEmpty()) {
            List<String> nombres = new ArrayList<>();
            for (ClienteItem cliente : clienteNombres) {
                // Names are collected in list order, so each suggestion's position matches its
                // ClienteItem in clienteNombres.
                nombres.add(cliente.parseObject.getString("Nombre"));
            }
            if (!nombres.isEmpty()) {
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.clientes.context, android.R.layout.simple_list_item_1, nombres);
                this.clientes.searchField.setAdapter(arrayAdapter);
                this.clientes.searchField.addTextChangedListener(new ClientSearchWatcher(this.clientes, nombres));
                // The click listener gets the full ClienteItem list, not just the names, so a
                // chosen suggestion can be mapped back to its record.
                this.clientes.searchField.setOnItemClickListener(new ClientItemClickListener(this.clientes, clienteNombres));
            }
        } else {
            AppUtils.showIconAlert(R.mipmap.ic_error, this.clientes.context,
                    this.clientes.context.getString(R.string.no_existe_clientes),
                    this.clientes.context.getString(R.string.no_existe_cliente_msg));
            this.clientes.registerButton.setVisibility(View.INVISIBLE);
            this.clientes.searchField.addTextChangedListener(new EmptyClientsWatcher(this.clientes));
        }
    }

    @Override
    public void done(ParseException throwable) {
        ParseException e = (ParseException) throwable;
        // A failed save shows nothing.
        if (e == null) {
            String titulo = this.clientes.context.getString(R.string.cliente_adjudicado);
            StringBuilder builder = new StringBuilder();
            // The message becomes the adjudicated-client text, a space, and then the client's
            // Nombre, for example "<message> Ana".
            CallbackUtils.appendResource(this.clientes.context, R.string.cliente_adjudicado_msg, builder, " ");
            AppUtils.showAlert(
                    this.clientes.context,
                    titulo,
                    builder.append(this.clientes.selectedClient.getString("Nombre")).toString()
            );
        }
    }

    public GeolocalizarClientesCallback(GeolocalizarClientes clientes) {
        this.clientes = clientes;
    }
}
