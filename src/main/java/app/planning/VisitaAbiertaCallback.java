/*
 * Copies the visitaAbierta boolean of a fetched Parse object into VisitaViewModel.visitaAbierta;
 * on error the holder keeps its previous value.
 */
package app.planning;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public class VisitaAbiertaCallback implements GetCallback<ParseObject> {
    public VisitaAbiertaCallback(VisitaViewModel viewModel) {
        this.viewModel = viewModel;
    }
    private final VisitaViewModel viewModel;
    @Override
    public void done(ParseObject object, ParseException exception) {
        if (exception == null) {
            Boolean visitaAbierta = object.getBoolean("visitaAbierta");
            // setValue requires the main thread.
            viewModel.visitaAbierta.setValue(visitaAbierta);
        }
    }
}
