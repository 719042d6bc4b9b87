/*
 * Runs one of four UI updates on a RegistroActivityFragment, chosen by the action constant given
 * at construction, so the update can be posted to a Handler.
 */
package app.callbacks;

import com.ralvotra.RegistroActivityFragment;

public final class FragmentRunnable implements Runnable {
    /**
     * The values do not follow declaration order: cerrarVisita is 2 and hideCamaraButtons is 3.
     */
    public static final int showCamaraButtons = 0,
            resetBotonesVisible = 1,
            hideCamaraButtons = 3,
            cerrarVisita = 2;

    public final RegistroActivityFragment fragment;
    public final int action;

    public FragmentRunnable(RegistroActivityFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case showCamaraButtons -> fragment.setCamaraButtonsVisible(false);
            case resetBotonesVisible -> fragment.resetBotonesVisible();
            case hideCamaraButtons -> fragment.setCamaraButtonsVisible(true);
            // Closing a visit hides the progress indicator, restores the buttons and marks the
            // visit state closed.
            case cerrarVisita -> {
                fragment.setProgressVisible(false);
                fragment.resetBotonesVisible();
                fragment.updateEstadoVisita(false);
            }
            // Unknown values also restore the buttons.
            default -> fragment.resetBotonesVisible();
        }
    }
}
