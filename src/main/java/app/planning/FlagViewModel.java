package app.planning;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.q_2;

/**
 * Holds two Boolean q_2 holders; nothing here gives them a value.
 */
public class FlagViewModel extends d0_2 {
    public final q_2<Boolean> flagA = new q_2<>();
    public final q_2<Boolean> flagB = new q_2<>();
    public FlagViewModel(){}
}
