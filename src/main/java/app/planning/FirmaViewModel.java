/*
 * Stores an on/off flag in LiveData and logs each change under the Firma tag.
 */
package app.planning;

import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class FirmaViewModel extends ViewModel {

    public FirmaViewModel() {
    }
    public final MutableLiveData<Boolean> botonActivado = new MutableLiveData<>();

    public void setBotonActivado(Boolean botonActivado){
        // setValue must run on the main thread; a null argument is stored first, then unboxing in
        // the if throws NullPointerException.
        this.botonActivado.setValue(botonActivado);
        String info;
        if (botonActivado){
            info = "Boton Activado";
        } else {
            info = "Boton Desactivado";
        }
        Log.i("Firma", info);
    }

}
