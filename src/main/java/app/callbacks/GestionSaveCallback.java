/*
 * Serves as both a save and a delete callback, and only logs: mode 0 logs the message of a failed
 * photo save, and any other mode logs a finished delete.
 */
package app.callbacks;

import android.util.Log;

import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.Objects;

public final class GestionSaveCallback implements SaveCallback, DeleteCallback {

  public final int mode;

  public GestionSaveCallback(final int mode) {
    this.mode = mode;
  }

  /**
   * SaveCallback and DeleteCallback share this signature, so one done method answers both kinds of
   * operation.
   */
  @Override public void done(final ParseException id) {
    switch (mode) {
      default -> handleResult(id);
    }
  }

  public void handleResult(ParseException id) {
    switch (mode) {
      case 0 -> {
        if (null != id) {
          Log.i("foto", Objects.requireNonNull(id.getMessage()));
        }
      }
      default -> eliminarGestionPorCerrar(id);
    }
  }

  /**  Logs when the delete finished without error */
  private void eliminarGestionPorCerrar(ParseException e) {
    if (e == null) {
      Log.d("FlujoDeleteCompleto", "eliminarGestionPorCerrar() called");
    }
  }
}
