/*
 * Groups eight Integer LiveData counters; none gets a value here, so each reads null until
 * something sets it, and because they are final they can be observed before the first value
 * arrives.
 */
package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class CountersViewModel extends ViewModel {
    public final MutableLiveData<Integer> total = new MutableLiveData<>();
    public final MutableLiveData<Integer> visitados = new MutableLiveData<>();
    public final MutableLiveData<Integer> pendientes = new MutableLiveData<>();
    public final MutableLiveData<Integer> planificados = new MutableLiveData<>();
    public final MutableLiveData<Integer> noPlanificados = new MutableLiveData<>();
    public final MutableLiveData<Integer> gestionados = new MutableLiveData<>();
    public final MutableLiveData<Integer> cancelados = new MutableLiveData<>();
    public final MutableLiveData<Integer> clientesCerrados = new MutableLiveData<>();
    public CountersViewModel() {
    }
}
