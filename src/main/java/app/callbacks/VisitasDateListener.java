/*
 * Date-picker handler for the visits screen. It clears the list and titles the action bar with
 * either the picked date or "today". It then loads that date's visits from the view model, shows
 * the empty or list state, and starts a local LastFecha query handled by FindResultHandler2 mode
 * 1. The year, month and day given at construction are the reference date that the pick is
 * compared with.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import androidx.lifecycle.LiveData;

import com.ralvotra.AppUtils;
import com.ralvotra.MainActivityDrawer;
import com.ralvotra.VisitasFragment;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapters.VisitasAdapter;
import androidx.appcompat.app.ActionBar;

public final class VisitasDateListener implements DatePickerDialog.OnDateSetListener {
    public final VisitasFragment fragment;
    public final int year, month, day;

    public VisitasDateListener(VisitasFragment fragment, int year, int month, int day) {
        this.fragment = fragment;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        VisitasFragment fragment = this.fragment;
        // The adapter is first replaced with one over a fresh empty list, so old rows vanish
        // before anything is loaded.
        fragment.visitas.clear();
        fragment.visitas = new ArrayList<>();
        fragment.visitasAdapter = new VisitasAdapter(fragment.visitas, fragment, fragment.context);
        fragment.visitasRecycler.setAdapter(fragment.visitasAdapter);
        // Dates are compared as formatted strings, so any pick other than the reference date shows
        // that date in the title and in the no-visits message.
        if (!AppUtils.formatDate(year, month, day).equals(AppUtils.formatDate(selectedYear, selectedMonth, selectedDay))) {
            // The host activity must be a MainActivityDrawer with a support action bar; otherwise
            // the cast or requireNonNull throws.
            ActionBar appBar = ((MainActivityDrawer) fragment.requireActivity()).getSupportActionBar();
            Objects.requireNonNull(appBar);
            appBar.setTitle("Visitas de " + AppUtils.formatDate(selectedYear, selectedMonth,
                    selectedDay));
            String mensaje = "No existe visitas registradas para: " + AppUtils.formatDate(selectedYear,
                    selectedMonth, selectedDay);
            fragment.mensajeSinVisita.setText(mensaje);
        } else {
            ActionBar appBar = ((MainActivityDrawer) fragment.requireActivity()).getSupportActionBar();
            Objects.requireNonNull(appBar);
            appBar.setTitle("Visitas de hoy");
        }
        // getValue returns only what the LiveData already holds at this moment; it does not wait
        // for a load to finish.
        Object modelValue = fragment.viewModel.loadGestiones(AppUtils.formatDate(selectedYear, selectedMonth, selectedDay)).getValue();
        List visitasMp = (List) (modelValue);
        // With no value, the empty state is shown; the picked date is still stored in LastFecha.
        if (visitasMp == null) {
            fragment.setProgressVisible(false);
            fragment.setEmptyVisible(true);
            visitasMp = new ArrayList();
        }
        if (visitasMp.isEmpty()) {
            fragment.setProgressVisible(false);
            fragment.setEmptyVisible(true);
        } else {
            fragment.setEmptyVisible(false);
            fragment.setProgressVisible(false);
            fragment.visitasAdapter = new VisitasAdapter(fragment.visitas, fragment, fragment.context);
            fragment.visitasRecycler.setAdapter(fragment.visitasAdapter);
        }
        Log.i("OnstartSet", AppUtils.formatDate(selectedYear, selectedMonth, selectedDay));
        String fechaActual = AppUtils.formatDate(selectedYear, selectedMonth, selectedDay);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("LastFecha");
        query.fromLocalDatastore();
        // The picked date string is handed to the handler together with the LastFecha results from
        // the local datastore.
        query.findInBackground(new FindResultHandler2(1, fechaActual));
    }
}
