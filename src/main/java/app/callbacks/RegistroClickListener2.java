package app.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.ralvotra.RegistroActivityFragment;

/**
 * Click listener for two buttons in RegistroActivityFragment:
 * kind 0 posts visit step 0, any other kind opens the close dialog for the banco gestion.
 * Clicks within 500 ms of the previous click are ignored.
 */
public final class RegistroClickListener2 implements View.OnClickListener {
    public final int           kind;
    public final RegistroActivityFragment fragment;

    public RegistroClickListener2(RegistroActivityFragment fragment, int kind) {
        this.kind     = kind;
        this.fragment = fragment;
    }

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0:
                // The 500 ms debounce reads and writes the fragment's shared lastClickTime, so a
                // recent click on any other listener that updates it also blocks this one.
                // elapsedRealtime is unaffected by wall-clock changes.
                if (SystemClock.elapsedRealtime() - fragment.mLastClickTime >= 500L) {
                    fragment.mLastClickTime = SystemClock.elapsedRealtime();
                    fragment.handler = new Handler();
                    // Posted rather than run inline, so visit step 0 runs after this click handler
                    // returns. The new Handler replaces the fragment's previous one.
                    fragment.handler.post(new VisitStepRunnable(fragment, 0));
                }
                break;
            default:
                if (SystemClock.elapsedRealtime() - fragment.mLastClickTime >= 500L) {
                    fragment.mLastClickTime = SystemClock.elapsedRealtime();
                    // With no banco gestion loaded, the click still uses up the debounce window
                    // but opens nothing.
                    if (fragment.bancoGestion != null) fragment.showCloseAlmuerzoDialog(fragment.bancoGestion);
                }
                break;
        }
    }
}
