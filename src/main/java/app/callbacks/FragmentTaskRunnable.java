/*
 * Forwards to one of four actions on a registration fragment, chosen by kind. Kinds 0, 3 and 4
 * requery locally closed visits, and kinds 2 and 5 reset the visible buttons. Kind 1 ends office
 * mode, and any other kind ends lunch mode.
 */
package app.callbacks;

import com.ralvotra.RegistroActivityFragment;

public final class FragmentTaskRunnable implements Runnable {
    public final RegistroActivityFragment fragment;
    public final int kind;

    public FragmentTaskRunnable(RegistroActivityFragment registroActivityFragment, int kind) {
        this.kind = kind;
        fragment = registroActivityFragment;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        RegistroActivityFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                RegistroActivityFragment.queryLocalClosedVisits(fragment);
                return;
            case 1:
                RegistroActivityFragment.modoOficinaOut(fragment);
                return;
            case 2:
                int i = RegistroActivityFragment.defaultCode;
                fragment.resetBotonesVisible();
                return;
            case 3:
                RegistroActivityFragment.queryLocalClosedVisits(fragment);
                return;
            case 4:
                RegistroActivityFragment.queryLocalClosedVisits(fragment);
                return;
            case 5:
                int code = RegistroActivityFragment.defaultCode;
                fragment.resetBotonesVisible();
                return;
            // Any value outside 0 to 5, including negative values, reaches modoAlmuerzoOut.
            default:
                RegistroActivityFragment.modoAlmuerzoOut(fragment);
        }
    }

}
