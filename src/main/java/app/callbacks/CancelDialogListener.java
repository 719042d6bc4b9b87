/*
 * A dialog button listener that cancels its own dialog. Every mode value takes the same path, so
 * the mode changes nothing.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

  public final int mode;

  public CancelDialogListener(int mode) {
    this.mode = mode;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0 -> {
        dialog.cancel();
      }
      default -> {
        dialog.cancel();
      }
    }
  }
}
