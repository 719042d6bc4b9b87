/*
 * Handles the lookup of a visit record in two roles chosen by kind. Kind 0, on the visit form,
 * marks the found visit closed, pins it and starts a local lookup of the pending-management
 * record. It then finishes the form with RESULT_OK. Any other kind publishes into a view model
 * whether the visit is open.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.ralvotra.AppUtils;
import com.ralvotra.FormularioVisita;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.concurrent.ExecutorService;

import app.planning.VisitaViewModel;

public final class VisitCloseCallback implements GetCallback {

    public final int kind;
    public final Object target;

    public VisitCloseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void handleResult(ParseObject visita, ParseException error) {
        final int kind = this.kind;
        final Object target = this.target;

        switch (kind) {
            case 0:
                final Activity activity = (FormularioVisita) target;
                int i = FormularioVisita.DEFAULT_VALUE;
                activity.getClass();
                // With no visit found, the form stays open and nothing is pinned.
                if (visita != null) {
                    visita.put("visitaAbierta", Boolean.FALSE);
                    // The change is pinned only to the local datastore and is not awaited.
                    visita.pinInBackground();

                    ExecutorService executor = AppUtils.executor;
                    ParseQuery gestionPorCerrar = ParseQuery.getQuery("GestionPorCerrar");
                    gestionPorCerrar.include("ClientePointer");
                    gestionPorCerrar.fromLocalDatastore();
                    // The local pending-management record, with its client pointer included, goes
                    // to a result callback with kind 1. Finishing the form below does not wait for
                    // that lookup.
                    gestionPorCerrar.getFirstInBackground(new ParseResultCallback(1, activity));
                    FormularioVisita.loadPreviousPhotos();
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                    break;
                } else {
                    break;
                }
            default:
                final VisitaViewModel visitaViewModel = (VisitaViewModel) target;
                if (visita != null) {
                    visitaViewModel.oficinaAbierta.setValue(Boolean.valueOf(visita.getBoolean("visitaAbierta")));
                    break;

                } else {
                    // A missing visit, including one from a failed lookup, is treated as closed.
                    visitaViewModel.oficinaAbierta.setValue(Boolean.FALSE);
                    break;
                }
        }
    }

    @Override
    public final void done(Object obj, Throwable th) {
        // Both overloads reach handleResult. The Throwable must be a ParseException or null, or
        // this cast throws.
        handleResult((ParseObject) obj, (ParseException) th);
    }

    public final void done(ParseObject obj, ParseException e) {
        handleResult(obj, e);
    }
}
