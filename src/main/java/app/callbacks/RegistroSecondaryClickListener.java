package app.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.ralvotra.RegistroActivityFragment;

/**
 * Click listener for two buttons in RegistroActivityFragment:
 * mode 0 opens the visit form for the almuerzo gestion, any other mode posts visit step 2.
 * Clicks within 500 ms of the previous click are ignored.
 */
public final class RegistroSecondaryClickListener implements View.OnClickListener {
    public final int           mode;
    public final RegistroActivityFragment fragment;

    public RegistroSecondaryClickListener(RegistroActivityFragment fragment, int mode) {
        this.mode     = mode;
        this.fragment = fragment;
    }

    @Override public final void onClick(View v) {
        switch (mode) {
            case 0:
                // This uses the same shared debounce as the fragment's other click handlers.
                if (SystemClock.elapsedRealtime() - fragment.mLastClickTime >= 500L) {
                    fragment.mLastClickTime = SystemClock.elapsedRealtime();
                    // With no almuerzo gestion loaded, the click still uses up the debounce window
                    // but opens nothing.
                    if (fragment.almuerzoGestion != null) fragment.openVisitaForm(fragment.almuerzoGestion);
                }
                break;
            default:
                if (SystemClock.elapsedRealtime() - fragment.mLastClickTime >= 500L) {
                    fragment.mLastClickTime = SystemClock.elapsedRealtime();
                    fragment.handler = new Handler();
                    // Posted, so visit step 2 runs after this click handler returns.
                    fragment.handler.post(new VisitStepRunnable(fragment, 2));
                }
                break;
        }
    }
}
