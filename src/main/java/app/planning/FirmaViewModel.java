package app.planning;

import android.util.Log;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.q_2;

public class FirmaViewModel extends d0_2 {

    public FirmaViewModel() {
    }
    public final q_2<Boolean> botonActivado = new q_2<>();

    /**
     * A null argument is stored in the holder first, then throws when unboxed in the if.
     */
    public void setBotonActivado(Boolean botonActivado){
        this.botonActivado.i(botonActivado);
        String info;
        if (botonActivado){
            info = "Boton Activado";
        } else {
            info = "Boton Desactivado";
        }
        Log.i("Firma", info);
    }

}
