/*
 * Routes a count result into CountersViewModel's LiveData. One class serves several counters, so
 * the kind the caller passes decides which field changes.
 */
package handlers;

import com.parse.CountCallback;
import com.parse.ParseException;

import app.planning.CountersViewModel;

/**
 * Count callback of the profile counters. Kind 7 puts the number of this month's Gestion rows
 * into CountersViewModel.planificados; on error the last value is kept.
 */
public final class DispatchingCallback implements CountCallback {

    public final int kind;
    public final CountersViewModel viewModel;

    public DispatchingCallback(int kind, CountersViewModel viewModel) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public void done(int count, ParseException e) {
        // Any other kind, and any error, changes nothing. setValue needs the main thread, where
        // Parse delivers its callbacks.
        if (kind == 7 && e == null) {
            viewModel.planificados.setValue(count);
        } else if (kind == 6 && e == null) {
            // This month's closed clients (ParseSaveCallback's count).
            viewModel.clientesCerrados.setValue(count);
        }
    }
}
