package app.planning;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.q_2;

/**
 * One Integer holder per counter. Nothing here keeps them consistent with each other, such as
 * summing to total.
 */
public class CountersViewModel extends d0_2 {
    public final q_2<Integer> total = new q_2<>();
    public final q_2<Integer> visitados = new q_2<>();
    public final q_2<Integer> pendientes = new q_2<>();
    public final q_2<Integer> planificados = new q_2<>();
    public final q_2<Integer> noPlanificados = new q_2<>();
    public final q_2<Integer> gestionados = new q_2<>();
    public final q_2<Integer> cancelados = new q_2<>();
    public CountersViewModel() {
    }
}
