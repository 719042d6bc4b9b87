package app.planning;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.q_2;

import app.models.ClienteItem;

import java.util.List;

public class ItemListViewModel extends d0_2 {
    /**
     * This holder is left null here and must be assigned before it is read.
     */
    public q_2<List<ClienteItem>> visitas;

    public ItemListViewModel() {
    }
}
