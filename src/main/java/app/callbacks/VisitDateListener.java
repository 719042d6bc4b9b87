/*
 * Stores the date picked on the calendar into the form as day-month-year text.
 */
package app.callbacks;

import android.widget.CalendarView;

import com.ralvotra.FormularioVisita;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class VisitDateListener implements CalendarView.OnDateChangeListener {

    public final FormularioVisita form;

    public VisitDateListener(FormularioVisita formularioVisita) {
        this.form = formularioVisita;
    }

    @Override
    public final void onSelectedDayChange(final CalendarView calendarView, final int year, final int month, final int day) {
        int DEFAULT_VALUE = FormularioVisita.DEFAULT_VALUE;
        form.getClass();
        NumberFormat numberFormat = new DecimalFormat("00");

        // CalendarView months start at 0, hence the +1. For example, day 5 with month 2 gives
        // 05-03- followed by the year.
        form.fechaRutero = numberFormat.format(day) + "-" + numberFormat.format(month + 1) + "-" + year;
    }
}
