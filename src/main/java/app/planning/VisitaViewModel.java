package app.planning;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.q_2;

/**
 * Holds the state flags of a visit; none is given a value here.
 */
public class VisitaViewModel extends d0_2 {
    public final q_2<Boolean> visitaAbierta = new q_2<>();
    public final q_2<Boolean> firmaActiva = new q_2<>();
    public final q_2<Boolean> pedidoEnviado = new q_2<>();
    public final q_2<Boolean> visitaCerrada = new q_2<>();
    public final q_2<Boolean> guardado = new q_2<>();
    public VisitaViewModel() {
    }

}
