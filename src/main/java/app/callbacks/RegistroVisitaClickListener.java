/*
 * Handles two visit buttons of the registration screen. Each is guarded against repeat clicks by
 * the fragment's shared mLastClickTime. Mode 0 opens the close dialog for the current office
 * visit, and other modes post RegistroFragmentRunnable with mode 2.
 */
package app.callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseObject;

public final class RegistroVisitaClickListener implements View.OnClickListener {

  public final int mode;
  public final RegistroActivityFragment fragment;

  public RegistroVisitaClickListener(RegistroActivityFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    switch (mode) {
      case 0 -> {
        // Preventing multiple clicks using the timer
        if (SystemClock.elapsedRealtime() - fragment.mLastClickTime < 500) {
          return;
        }
        fragment.mLastClickTime = SystemClock.elapsedRealtime();
        ParseObject object = fragment.visitaGestion;
        // With no visit in progress, the click does nothing visible, but the timestamp has already
        // been updated.
        if (object != null) {
          fragment.showCloseOficinaDialog(object);
        }
      }
      default -> {
        if (SystemClock.elapsedRealtime() - fragment.mLastClickTime < 500) {
          return;
        }
        fragment.mLastClickTime = SystemClock.elapsedRealtime();
        fragment.handler = new Handler();
        fragment.handler.post(new RegistroFragmentRunnable(fragment, 2));
      }
    }
  }
}
