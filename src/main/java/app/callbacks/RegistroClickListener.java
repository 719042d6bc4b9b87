/*
 * Routes three buttons of the registration screen by mode. Mode 0 checks for an open activity
 * before registering, and mode 1 opens a note dialog. Any other mode posts a registration runnable
 * after a 500 ms repeat-click guard.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public final class RegistroClickListener implements View.OnClickListener {

  public final int mode;
  public final RegistroActivityFragment fragment;

  public RegistroClickListener(RegistroActivityFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    switch (mode) {
      case 0 -> {
        fragment.checkUnclosedActividad(new RegistroCallback(fragment));
      }
      case 1 -> {
        Context context = fragment.context;
        View rootView = fragment.rootView;
        // The screen root is passed only for layout parameters; because attach is false, the note
        // view is not added to it.
        View view =
            LayoutInflater.from(context).inflate(R.layout.dialogo_nota,
                (ViewGroup) rootView.findViewById(R.id.registroActivityFragment), false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        EditText etNota = view.findViewById(R.id.etNota);
        Button btnGuardar = view.findViewById(R.id.btn_save);
        Button btnBorrar = view.findViewById(R.id.btn_borrar);
        Button btnCerrar = view.findViewById(R.id.btn_cerrar);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Notas");
        query.fromLocalDatastore();
        // Fills the note field from the first Notas row pinned on the device, in the background,
        // so the dialog can appear before the text arrives.
        query.getFirstInBackground(new QueryResultCallback2(0, etNota));
        final Dialog dialog = builder.create();
        btnGuardar.setOnClickListener(
            new FoldOrNotasClickListener(fragment, etNota, context, 1));
        btnCerrar.setOnClickListener(new ButtonClickListener(4, dialog));
        btnBorrar.setOnClickListener(new ActionClickListener3(2, etNota));
        builder.setCancelable(false);
        // The dialog was already created, so it is told itself: only its close button closes it.
        dialog.setCancelable(false);
        dialog.show();
      }
      default -> {
        // Clicks within 500 ms of the last recorded one are dropped. The time lives on the
        // fragment, so every listener that reads it shares the same guard.
        if (SystemClock.elapsedRealtime() - fragment.mLastClickTime < 500) return;
        fragment.mLastClickTime = SystemClock.elapsedRealtime();

        fragment.handler = new Handler();
        // A Handler built here uses the click's own thread, and posting defers the runnable until
        // this click returns.
        fragment.handler.post(new RegistroRunnable(0, fragment));
      }
    }
  }
}
