/*
 * Holds five Boolean LiveData flags that read null until set; VisitaAbiertaCallback fills
 * visitaAbierta from a fetched Parse object, and because the holders are final they can be
 * observed before any value arrives.
 */
package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class VisitaViewModel extends ViewModel {
    public final MutableLiveData<Boolean> visitaAbierta = new MutableLiveData<>();
    public final MutableLiveData<Boolean> almuerzoAbierto = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bancoAbierto = new MutableLiveData<>();
    public final MutableLiveData<Boolean> oficinaAbierta = new MutableLiveData<>();
    public final MutableLiveData<Boolean> activo = new MutableLiveData<>();
    public VisitaViewModel() {
    }

}
