package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds the state flags of a visit; none is given a value here.
 */
public class VisitaViewModel extends ViewModel {
    public final MutableLiveData<Boolean> visitaAbierta = new MutableLiveData<>();
    public final MutableLiveData<Boolean> firmaActiva = new MutableLiveData<>();
    public final MutableLiveData<Boolean> pedidoEnviado = new MutableLiveData<>();
    public final MutableLiveData<Boolean> visitaCerrada = new MutableLiveData<>();
    public final MutableLiveData<Boolean> guardado = new MutableLiveData<>();
    public VisitaViewModel() {
    }

}
