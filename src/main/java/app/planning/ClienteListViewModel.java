package app.planning;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.q_2;

import app.models.ClienteListItem;

import java.util.List;

public class ClienteListViewModel extends d0_2 {
    /**
     * This holder is left null here and must be assigned before it is read.
     */
    public q_2<List<ClienteListItem>> clientes;

    public ClienteListViewModel() {

    }
}
