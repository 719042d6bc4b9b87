package app.planning;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds two Boolean q_2 holders; nothing here gives them a value.
 */
public class FlagViewModel extends ViewModel {
    public final MutableLiveData<Boolean> flagA = new MutableLiveData<>();
    public final MutableLiveData<Boolean> flagB = new MutableLiveData<>();
    public FlagViewModel(){}
}
