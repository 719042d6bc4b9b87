/*
 * Holds a fotos LiveData field that stays null here until some caller assigns it.
 */
package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import models.SavedFoto;

import java.util.List;

public class ClienteListViewModel extends ViewModel {
    public MutableLiveData<List<SavedFoto>> fotos;

    public ClienteListViewModel() {

    }
}
