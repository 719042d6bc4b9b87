/*
 * Drives the route-planning flow reached from the drawer's "rutero" item against a live Parse
 * backend. Days are picked on the calendar, clients are chosen on the list, and the route map
 * saves the plan. The tests then check the saved "Rutero" rows, the result calendar and the return
 * to planning. Each test signs up an adviser and creates two uniquely named clients. The helpers
 * lay out views so RecyclerView rows exist, find views by their exact text, and read the current
 * screen through the NavHost's primary navigation fragment.
 */
package com.ralvotra;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.navigation.NavigationView;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: route planning from the drawer's "rutero": calendar, clients, route map, save, result. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Set by openCalendar and used by the screen, row and download helpers, so openCalendar must
     * run first in each test.
     */
    private MainActivityDrawer drawer;

    @After
    public void logOut() {
        // Logging out after each test keeps the next test's sign-up from running on top of this
        // test's current user.
        ParseUser.logOut();
    }

    /**
     * Creates and saves a client of the adviser in the adviser's "Ciudad" as its zone. Its
     * "Semaforo" is "blanco", its "Estado_semaforo" is "No Planificado", and it sits at the given
     * latitude and longitude -77.0. Saving the route must later change its state to "Planificado".
     */
    private static ParseObject client(ParseUser adviser, String nombre, double lat) throws Exception {
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Nombre", nombre);
        cliente.put("Direccion", "Jr. Ruta 1");
        cliente.put("Usuario", adviser);
        cliente.put("Zona", adviser.getString("Ciudad"));
        cliente.put("Semaforo", "blanco");
        cliente.put("Estado_semaforo", "No Planificado");
        cliente.put("Ubicacion", new ParseGeoPoint(lat, -77.0));
        cliente.save();
        return cliente;
    }

    /**
     * Idles first, so pending navigation has committed before the NavHost's primary navigation
     * fragment is read as the current screen.
     */
    private Fragment screen() {
        ShadowLooper.idleMainLooper();
        Fragment host = drawer.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private CalendarFragment openCalendar() {
        drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.rutero, 0);
        CalendarFragment calendar = (CalendarFragment) screen();
        // The calendar is hidden while it loads, and a visible calendar means its data is ready
        // for taps.
        TestBackend.await(() -> calendar.calendarView.getVisibility() == View.VISIBLE);
        return calendar;
    }

    /** This month's weekdays (the days the result screen counts). */
    private static List<LocalDate> weekdays() {
        List<LocalDate> days = new ArrayList<>();
        YearMonth month = YearMonth.now();
        // For example, a 30-day month starting on a Monday yields 22 days, and its Saturdays and
        // Sundays are left out.
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate day = month.atDay(d);
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days.add(day);
            }
        }
        return days;
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals the given text,
     * or null. Nested groups are searched through the recursive call.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tapDay(MaterialCalendarView calendar, LocalDate day) {
        // The day's number is matched as text inside the calendar's own views, and performClick
        // fails with a NullPointerException if no such label is shown.
        find(calendar, String.valueOf(day.getDayOfMonth())).performClick();
    }

    /** Lays the screen out and returns the row of the list that shows the text. */
    private View row(RecyclerView list, String text) {
        // The whole window is measured and laid out at 1080x1920, so the RecyclerView creates rows
        // for the items that fit. Only rows attached as children are searched, and a missing row
        // fails the test with an AssertionError.
        View root = drawer.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The menu's download: the adviser's clients of the city from the server (then kept locally). */
    private void download(ClientesRuteroFragment route) {
        // The download shows the progress bar while the clients load and hides it when they are
        // in. The two clients of the test are then expected to be the adviser's only clients for
        // the city.
        shadowOf(drawer).clickMenuItem(R.id.action_download);
        assertEquals(View.VISIBLE, route.progressBar.getVisibility());
        TestBackend.await(() -> route.progressBar.getVisibility() == View.GONE);
        assertEquals(2, route.clientesAdapter.clients.size());
    }

    private static String fecha(LocalDate day) {
        // The same dd-MM-yyyy form that "Rutero" rows hold in "checkIn_Fecha".
        return day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    @Test
    public void twoDatesAndTwoClientsSavedWriteFourRuteroRowsAndTheResultShowsTheUnplannedDays() throws Exception {
        ParseUser adviser = TestBackend.signUp("Lima");
        // Eight characters of a random UUID make the client names unique, so text lookups and the
        // search match only this test's clients.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        ParseObject a = client(adviser, "Ruta " + tag + " A", -12.05);
        ParseObject b = client(adviser, "Ruta " + tag + " B", -12.10);
        List<LocalDate> weekdays = weekdays();

        CalendarFragment calendar = openCalendar();
        // The month's first two weekdays are planned, which leaves the third weekday unplanned for
        // the result screen.
        tapDay(calendar.calendarView, weekdays.get(0));
        tapDay(calendar.calendarView, weekdays.get(1));
        calendar.getView().findViewById(R.id.btnNextFechas).performClick();

        ClientesRuteroFragment route = (ClientesRuteroFragment) screen();
        download(route);
        // The planned list is filled in the background, so the test waits for it to reach two
        // items before choosing clients.
        TestBackend.await(() -> route.listaPlanificados.getAdapter().getItemCount() == 2);
        // Tapping a row in the clients list moves that client to the selected list.
        row(route.listaClientes, a.getString("Nombre")).performClick();
        row(route.listaClientes, b.getString("Nombre")).performClick();
        assertEquals(2, route.seleccionadosAdapter.clients.size());
        route.getView().findViewById(R.id.btnNext2).performClick();

        MapsRuteroFragment map = (MapsRuteroFragment) screen();
        // Both chosen clients and both chosen dates are expected to reach the map screen's lists.
        assertEquals(2, map.clientsRecyclerView.getAdapter().getItemCount());
        assertEquals(2, map.scheduleDatesList.getAdapter().getItemCount());
        map.getView().findViewById(R.id.btnSaveRutero).performClick();
        RuteroSuccesFragment result = (RuteroSuccesFragment) screen();

        ParseQuery<ParseObject> rows = ParseQuery.getQuery("Rutero").whereEqualTo("UsuarioPointer", adviser);
        // Two dates times two clients gives four "Rutero" rows. Each row's date and client name
        // are then paired so the test can look for the expected combinations.
        TestBackend.awaitServer(() -> rows.count() == 4);
        List<String> fechas = new ArrayList<>();
        for (ParseObject row : rows.find()) {
            fechas.add(row.getString("checkIn_Fecha") + " " + row.getString("Cliente"));
        }
        assertTrue(fechas.contains(fecha(weekdays.get(0)) + " " + a.getString("Nombre")));
        assertTrue(fechas.contains(fecha(weekdays.get(1)) + " " + b.getString("Nombre")));
        // The clients' state is updated separately from the route rows, so the test waits until
        // both read "Planificado".
        TestBackend.await(() -> {
            try {
                return "Planificado".equals(ParseQuery.getQuery("Clientes").get(a.getObjectId()).getString("Estado_semaforo"))
                        && "Planificado".equals(ParseQuery.getQuery("Clientes").get(b.getObjectId()).getString("Estado_semaforo"));
            } catch (Exception e) {
                return false;
            }
        });

        TestBackend.await(() -> !result.calendarView.getSelectedDates().isEmpty());
        // The result calendar marks the weekdays left without a plan, such as the third weekday.
        // Weekends are not marked, and the Saturday of the first planned week stands for them.
        assertTrue(result.calendarView.getSelectedDates().contains(CalendarDay.from(weekdays.get(2))));
        LocalDate saturday = weekdays.get(0).with(java.time.temporal.TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
        assertFalse(result.calendarView.getSelectedDates().contains(CalendarDay.from(saturday)));

        // "continue" opens the calendar again, with the planned days marked and their clients listed.
        result.continueButton.performClick();
        CalendarFragment again = (CalendarFragment) screen();
        TestBackend.await(() -> again.calendarView.getVisibility() == View.VISIBLE);
        assertTrue(again.calendarView.getSelectedDates().contains(CalendarDay.from(weekdays.get(1))));
        // Tapping an already planned day lists its planned clients and adds nothing to the dates
        // being chosen, so "dates" stays empty.
        tapDay(again.calendarView, weekdays.get(1));
        assertTrue(again.planeadosText.getText().toString().contains(b.getString("Nombre")));
        assertTrue(again.dates.isEmpty());
        again.planeadosButton.performClick();
        ClientesRuteroFragment replan = (ClientesRuteroFragment) screen();
        // The planned-day button opens the clients screen for just the tapped day, and the ids
        // already planned load later into plannedList.
        assertEquals(List.of(fecha(weekdays.get(1))), replan.fechasFormateadas);
        TestBackend.await(() -> replan.plannedList != null);
        assertTrue(replan.plannedList.containsAll(List.of(a.getObjectId(), b.getObjectId())));
    }

    @Test
    public void nextWithoutADateOrAClientShowsItsMessageTheMapGoesBackWithTheDatesAndTheTutorialRuns() throws Exception {
        ParseUser adviser = TestBackend.signUp("Lima");
        String tag = UUID.randomUUID().toString().substring(0, 8);
        ParseObject a = client(adviser, "Ruta " + tag + " A", -12.05);
        client(adviser, "Ruta " + tag + " B", -12.10);

        CalendarFragment calendar = openCalendar();
        View next = calendar.getView().findViewById(R.id.btnNextFechas);
        // Pressing next with no day selected shows the "choose a date" toast and keeps the
        // calendar on screen.
        next.performClick();
        assertEquals(calendar.getString(R.string.debe_elegir_una_fecha), ShadowToast.getTextOfLatestToast());
        assertSame(calendar, screen());
        tapDay(calendar.calendarView, weekdays().get(0));
        next.performClick();

        ClientesRuteroFragment route = (ClientesRuteroFragment) screen();
        download(route);
        // The search by the full name of client A filters the downloaded list from two rows down
        // to one.
        route.searchView.setQuery(a.getString("Nombre"), false);
        TestBackend.await(() -> route.clientesAdapter.clients.size() == 1);
        View chosen = row(route.listaClientes, a.getString("Nombre"));
        chosen.performClick();
        // The second tap reaches a row that has left the list, and the selected list must still
        // hold exactly one client.
        chosen.performClick(); // a quick second tap, on the row that has just left the list
        assertEquals(1, route.seleccionadosAdapter.clients.size());
        // The chosen client goes back to the list through its button in the selected list.
        row(route.listaSeleccionados, a.getString("Nombre")).findViewById(R.id.cbCliente).performClick();
        // After the button press the selected list is empty and the client is back in the list.
        assertTrue(route.seleccionadosAdapter.clients.isEmpty());
        assertEquals(1, route.clientesAdapter.clients.size());

        route.getView().findViewById(R.id.btnNext2).performClick();
        // Pressing next with no client selected shows the "choose a client" toast and keeps the
        // clients screen.
        assertEquals(route.getString(R.string.debe_elegir_un_cliente), ShadowToast.getTextOfLatestToast());
        assertSame(route, screen());

        // With a client chosen the map opens, and its "back" returns to the list with the same dates.
        row(route.listaClientes, a.getString("Nombre")).performClick();
        route.getView().findViewById(R.id.btnNext2).performClick();
        ((MapsRuteroFragment) screen()).getView().findViewById(R.id.btnBack).performClick();
        ClientesRuteroFragment back = (ClientesRuteroFragment) screen();
        assertNotSame(route, back);
        assertEquals(route.fechasFormateadas, back.fechasFormateadas);

        shadowOf(drawer).clickMenuItem(R.id.action_info);
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) drawer.getWindow().getDecorView();
        // The info menu item starts the tutorial, which Robolectric shows as a TapTargetView added
        // as the last child of the window's decor view.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);

        // Its own "back" returns to the calendar, also before the dates list folds away (3 s).
        back.getView().findViewById(R.id.btnBack2).performClick();
        // Three seconds of looper time cover the fold of the dates list, and the calendar must be
        // on screen once it has run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen() instanceof CalendarFragment);
    }
}
