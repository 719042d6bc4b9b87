package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds two Boolean MutableLiveData holders; nothing here gives them a value.
 */
public class FlagViewModel extends ViewModel {
    public final MutableLiveData<Boolean> clientesSinPlan = new MutableLiveData<>();
    public final MutableLiveData<Boolean> fechasSinPlan = new MutableLiveData<>();
    public FlagViewModel(){}
}
