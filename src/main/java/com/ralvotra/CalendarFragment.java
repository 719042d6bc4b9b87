/*
 * Builds the month's route calendar in multi-select mode. onViewCreated queries the user's Rutero
 * rows for the current month in the background and posts them to the ruteros LiveData, which
 * ResultCallback kind 0 observes. onDateSelected keeps two paths apart: days found in events show
 * their planned clients through showPlaneados, and all other days are added to or removed from
 * dates, which the next button sends on. events and pendingItems are shared state that this class
 * reads as the month's planned days and rows.
 */
package com.ralvotra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import app.callbacks.PlanadosClickListener;
import app.callbacks.ResultCallback;
import app.callbacks.ViewClickHandler;

import calendar.FechaProgramada;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import models.RuteroItem;
import models.ClienteItem;

/**
 * Route calendar (drawer item "rutero"). The month's days that already have Rutero rows come
 * marked (ResultCallback), the adviser picks the days to plan, and "next" sends them as "fechas"
 * to ClientesRuteroFragment (ViewClickHandler kind 0). Tapping a day that already has a plan
 * lists its clients; their button opens that day's plan (PlanadosClickListener).
 */
public class CalendarFragment extends Fragment implements OnDateSelectedListener {

    public static final int INITIAL_VALUE = 0;
    public Context context;
    public MaterialCalendarView calendarView;
    public ProgressBar progressBar;
    public View planeadosLayout;
    public TextView planeadosText;
    public Button planeadosButton;
    /** The days picked for a new plan (FechaProgramada). */
    public final ArrayList<FechaProgramada> dates = new ArrayList<>();
    /** The days of this month that already have Rutero rows (CalendarDay). */
    public final ArrayList events = new ArrayList<>();
    /** This month's Rutero rows (RuteroItem). */
    public List<RuteroItem> pendingItems = new ArrayList<>();
    /**
     * Carries the query result to the UI. A null value means the query failed, while an empty list
     * means the month has no rows.
     */
    public final MutableLiveData<List<RuteroItem>> ruteros = new MutableLiveData<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        context = rootView.getContext();
        progressBar = rootView.findViewById(R.id.progressCalendar);
        calendarView = rootView.findViewById(R.id.calendarView);
        // Multiple mode lets several days stay selected at once, and every toggle reaches
        // onDateSelected.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        calendarView.setOnDateChangedListener(this);
        planeadosLayout = rootView.findViewById(R.id.llPlaneados);
        planeadosText = rootView.findViewById(R.id.tvPlaneadosDia);
        planeadosButton = rootView.findViewById(R.id.btnPlaneados);
        FloatingActionButton next = rootView.findViewById(R.id.btnNextFechas);
        // The handler gets this fragment, so it can read dates at the moment next is pressed
        // rather than at setup.
        next.setOnClickListener(new ViewClickHandler(0, this));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so a
        // late query result does not touch released views.
        ruteros.observe(getViewLifecycleOwner(), new ResultCallback(0, this));
        // checkIn_Fecha is stored as dd-MM-yyyy, so "-MM-yyyy" matches this month's rows.
        String mes = new SimpleDateFormat("-MM-yyyy", Locale.getDefault()).format(new Date());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Rutero");
        query.whereEqualTo("UsuarioPointer", ParseUser.getCurrentUser());
        query.whereContains("checkIn_Fecha", mes);
        query.include("ClientePointer");
        // Raising Parse's default limit of 100 lets a full month come back in one page. Rows
        // beyond 5000 are not fetched.
        query.setLimit(5000);
        // Parse delivers this callback on the main thread, which LiveData's setValue requires.
        query.findInBackground((objects, e) -> {
            // items stays null on error, so the observer can tell a failure from an empty month.
            List<RuteroItem> items = null;
            if (e == null) {
                items = new ArrayList<>();
                for (ParseObject object : objects) {
                    items.add(new RuteroItem(object));
                }
            }
            ruteros.setValue(items);
        });
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Built before the branch because showPlaneados also needs it for the plan button.
        FechaProgramada fecha = new FechaProgramada(date);
        // events holds CalendarDay values, so contains relies on CalendarDay comparing year, month
        // and day by value.
        if (events.contains(date)) {
            // A planned day stays marked; its clients are shown instead.
            widget.setDateSelected(date, true);
            showPlaneados(date, fecha);
            return;
        }
        // Tapping any unplanned day hides the clients panel that an earlier planned-day tap
        // opened.
        planeadosLayout.setVisibility(View.GONE);
        if (selected) {
            dates.add(fecha);
        } else {
            // FechaProgramada has no equals, so the three numbers are compared directly. removeIf
            // drops every matching entry, so a day stored twice is cleared by one unselect.
            dates.removeIf(item -> item.fecha.day == date.getDay()
                    && item.fecha.month == date.getMonth()
                    && item.fecha.year == date.getYear());
        }
    }

    /** Lists the clients planned for the day and lets the adviser open that day's plan. */
    public final void showPlaneados(CalendarDay date, FechaProgramada fecha) {
        // CalendarDay's month is shifted down by one for formatDate. The result must equal a row's
        // stored checkIn_Fecha text for that row to count.
        String dia = AppUtils.formatDate(date.getYear(), date.getMonth() - 1, date.getDay());
        ArrayList<ClienteItem> planeados = new ArrayList<>();
        // The header string starts the text, and each matching client name goes on a new line.
        StringBuilder builder = new StringBuilder(getString(R.string.clientes_planificados_dia));
        for (RuteroItem item : pendingItems) {
            ParseObject rutero = item.object;
            ParseObject cliente = rutero.getParseObject("ClientePointer");
            // Rows without a loaded ClientePointer are skipped, so the shown names and the list
            // given to the button stay in step.
            if (dia.equals(rutero.getString("checkIn_Fecha")) && cliente != null) {
                planeados.add(new ClienteItem(cliente));
                // The shown name comes from the row's Cliente field, not from the client object.
                builder.append("\n").append(rutero.getString("Cliente"));
            }
        }
        planeadosText.setText(builder.toString());
        // Each tap replaces the listener, so the button always opens the plan of the last planned
        // day tapped.
        planeadosButton.setOnClickListener(new PlanadosClickListener(planeados, fecha));
        planeadosLayout.setVisibility(View.VISIBLE);
    }
}
