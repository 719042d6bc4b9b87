/*
 * Holds a visitas LiveData field that stays null here until some caller assigns it.
 */
package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import models.ClienteItem;

import java.util.List;

public class ItemListViewModel extends ViewModel {
    public MutableLiveData<List<ClienteItem>> visitas;

    public ItemListViewModel() {
    }
}
