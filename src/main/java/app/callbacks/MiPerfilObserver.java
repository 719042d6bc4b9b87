package app.callbacks;

import androidx.lifecycle.Observer;

import com.ralvotra.MiPerfilFragment;

import adapters.ParseSaveCallback;
import app.planning.CountersViewModel;

/**
 * Observers on {@link com.ralvotra.MiPerfilFragment}'s LiveData:
 * <p>
 * mode 0 - shows the count in visitedText, sets cancelados to pendientes * 100 / total (0 when total is empty or zero) and observes it.
 * other modes - shows the count in unproductiveClientsText.
 * <p>
 * Null values are ignored.
 */
public final class MiPerfilObserver implements Observer {
    public final int mode;
    public final MiPerfilFragment fragment;

    public MiPerfilObserver(MiPerfilFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object received) {
        switch (mode) {
            case 0:
                Integer value = (Integer) received;
                // Null emissions are ignored and leave the text and cancelados unchanged.
                if (value != null) {
                    fragment.visitadosText.setText(String.valueOf(value));
                    CountersViewModel sVm = fragment.vm;
                    Integer tVal = sVm.total.getValue();
                    Integer pVal = sVm.pendientes.getValue();
                    // Integer division truncates: with pendientes 7 and total 9, cancelados is 700
                    // / 9 = 77. A missing or zero total gives 0 instead of dividing by zero.
                    sVm.cancelados.setValue(tVal != null && tVal != 0 &&    pVal != 0 ? (pVal * 100) / tVal : 0);
                    sVm.cancelados.observe(fragment.getViewLifecycleOwner(), new ParseSaveCallback(fragment, 1, value));
                }
                break;
            default:
                Integer uncVal = (Integer) received;
                if (uncVal != null) {
                    fragment.unproductiveClientsText.setText(String.valueOf(uncVal));
                }
                break;
        }
    }
}
