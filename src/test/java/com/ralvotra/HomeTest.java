/*
 * Drives the drawer's home screen under Robolectric against a test Parse backend. setUp signs up a
 * user in "Lima", grants location permissions, sets a last GPS fix and pins the local state rows:
 * the four check-in kinds closed and the adviser active. Each test opens the screen through
 * openHome, which waits for the map, the fix and the four restored flags. It then taps buttons
 * with tap, answers dialogs with answer, and polls the server, the local datastore and view
 * visibility with TestBackend.await. reopen destroys the activity and starts a fresh one, so any
 * state that must survive has to come back from pinned rows.
 */
package com.ralvotra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.net.Uri;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.ServerClockSkew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adapters.ClientesAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the home screen (RegistroActivityFragment), reached as the drawer's start destination. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Centre of the shared test area; every fix and client position is an offset from it. At about
     * 111 km per degree of latitude, +0.0002 is roughly 22 m north.
     */
    private static final double LAT = -12.0464, LNG = -77.0428;
    /**
     * User signed up in setUp; every query below filters on it, so rows left by other users never
     * match.
     */
    private ParseUser user;
    /**
     * Holds the activity started by openHome or by the fake-time test, so reopen can tear it down
     * and the tests can read intents it started.
     */
    private ActivityController<MainActivityDrawer> controller;

    @Before
    public void setUp() throws Exception {
        // Sends the app's Log output to the console during the run.
        ShadowLog.stream = System.out;
        user = TestBackend.signUp("Lima");
        Application app = RuntimeEnvironment.getApplication();
        // Grants location up front so the screen reads the fix without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        // Stamps the fix with the current time so it reads as fresh.
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The local state rows the app's log-in pins (LoginFragment): all four check-ins closed, adviser on duty.
        for (String estado : new String[] {"EstadoVisita", "Almuerzo", "Banco", "Oficina", "Estado"}) {
            // One row per state class: "Estado" gets activo = true and the four check-in classes
            // get visitaAbierta = false, the same shape pinnedOpen and LoginTest read back.
            ParseObject row = new ParseObject(estado);
            row.put("User", user);
            row.put(estado.equals("Estado") ? "activo" : "visitaAbierta", estado.equals("Estado"));
            row.pin();
        }
    }

    @After
    public void tearDown() {
        ParseUser.logOut();
    }

    private RegistroActivityFragment openHome() {
        return openHome(true);
    }

    /** Starts the drawer and waits until its home screen has its map, its location (if any) and the four restored flags. */
    private RegistroActivityFragment openHome(boolean located) {
        // setup() takes the activity through create, start, resume and visible, so the nav host
        // has already placed its start destination.
        controller = Robolectric.buildActivity(MainActivityDrawer.class).setup();
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The home fragment is the nav host's primary navigation fragment, read from the host's
        // child manager rather than the activity's.
        RegistroActivityFragment home = (RegistroActivityFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // With located false, a null currentLocation is accepted. The four view-model flags are
        // non-null only after the screen has restored each kind from its pinned row.
        TestBackend.await(() -> (home.currentLocation != null || !located) && home.googleMap != null
                && home.registroViewModel.visitaAbierta.getValue() != null && home.registroViewModel.almuerzoAbierto.getValue() != null
                && home.registroViewModel.bancoAbierto.getValue() != null && home.registroViewModel.oficinaAbierta.getValue() != null);
        // Runs whatever the screen posted while the condition was being met, so the views show the
        // restored state before the test reads them.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** A tap half a second after the last one (the screen drops quicker ones). */
    private static void tap(View view) {
        // Advancing 600 ms first keeps taps that follow each other from being dropped. The
        // trailing idle then runs what the click posted.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }


    private static void answer(String title, int button) {
        // awaitDialog polls until a dialog with that title shows. The click on the chosen button
        // is followed by an idle so its listener's posted work finishes.
        TestBackend.awaitDialog(title).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private static List<ParseObject> find(ParseQuery<ParseObject> query) {
        try {
            // ParseQuery.find throws the checked ParseException. Rethrowing it as AssertionError
            // fails the test and lets await lambdas call find without a try/catch.
            return query.find();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Finds today's Gestion row of the user with that Gestion value. local chooses the pinned copy
     * over the server, and the result is null when no row matches.
     */
    private ParseObject todaysGestion(String gestion, boolean local) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
        query.whereEqualTo("Usuario", user);
        query.whereEqualTo("checkIn_Fecha", AppUtils.getCurrentDate());
        query.whereEqualTo("Gestion", gestion);
        if (local) {
            query.fromLocalDatastore();
        }
        List<ParseObject> rows = find(query);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The open-state flag the screen pins for a kind of check-in (EstadoVisita, Almuerzo, Banco, Oficina). */
    private boolean pinnedOpen(String estado) {
        List<ParseObject> rows = find(ParseQuery.getQuery(estado).fromLocalDatastore().whereEqualTo("User", user));
        // Assumes setUp pinned exactly one row for the class; with none, get(0) throws and the
        // test fails.
        return rows.get(0).getBoolean("visitaAbierta");
    }

    /** The open lunch, bank or office check-in the screen holds (its fields are named in another order). */
    private static ParseObject openGestion(RegistroActivityFragment home, int kind) {
        // Index 0 reads bancoGestion, 1 oficinaGestion and 2 visitaGestion. In the
        // lunch/bank/office loop, kind 0 (lunch) is therefore read from bancoGestion.
        return new ParseObject[] {home.bancoGestion, home.oficinaGestion, home.visitaGestion}[kind];
    }

    private RegistroActivityFragment reopen() {
        // The old activity is fully destroyed before a new one is built, so the next screen starts
        // from pinned rows and the server, not from in-memory fields.
        controller.pause().stop().destroy();
        return openHome();
    }

    /** Lays a list out on a phone-sized area, as the screen would, and returns its first row. */
    private static View firstRow(RecyclerView list) {
        // A RecyclerView creates no rows until it is measured and laid out. Exact 800 by 800 specs
        // force that, and getChildAt(0) returns null if the adapter is empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return list.getChildAt(0);
    }

    private ParseObject saveCliente(String nombre, double lat) throws Exception {
        // Saved to the server, not pinned. Only the latitude varies between clients, so their
        // distance from the fix is set by lat alone.
        ParseObject cliente = new ParseObject("Clientes"); // as the client registration saves it
        cliente.put("Nombre", nombre);
        cliente.put("Direccion", "Jr. Lampa 100");
        cliente.put("Usuario", user);
        cliente.put("Zona", "Lima");
        cliente.put("Ubicacion", new ParseGeoPoint(lat, LNG));
        cliente.save();
        return cliente;
    }

    @Test
    public void clientVisitChecksInSurvivesReopeningTakesNotesAndPhotosAndTheFormResultClosesIt() throws Exception {
        // Puts a client about 22 m north of the fix on today's route before the screen opens, so
        // it is both routed and near.
        route(saveCliente("Bodega Rosa", LAT + 0.0002), "Bodega Rosa");
        RegistroActivityFragment home = openHome();
        // Waits for a server Locations row for the user, the route panel holding the single client
        // and the route animation hidden.
        TestBackend.await(() -> !find(ParseQuery.getQuery("Locations").whereEqualTo("usuarioPointer", user)).isEmpty()
                && home.visitasAdapter.getItemCount() == 1 && !shown(home.routeAnimation));

        tap(home.visitaClienteFab);
        // The nearby-client list fills on a later pass, so the row is tapped only once it has one
        // entry.
        TestBackend.await(() -> home.visitasRecycler.getAdapter().getItemCount() == 1);
        tap(firstRow(home.visitasRecycler));
        answer(home.context.getString(R.string.seleccion_cliente), DialogInterface.BUTTON_POSITIVE);
        // A check-in is complete once three things hold: a pending-close row is pinned, a server
        // Gestion with the undefined-activity text exists, and the EstadoVisita flag is pinned
        // open. The check-out button must also be visible.
        TestBackend.await(() -> !find(ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().whereEqualTo("Usuario", user)).isEmpty()
                && todaysGestion(home.context.getString(R.string.actividad_sin_definir), false) != null
                && pinnedOpen("EstadoVisita") && shown(home.visitaClienteOutFab));
        // While a visit is open, the other check-in buttons are hidden.
        assertTrue(!shown(home.visitaClienteFab) && !shown(home.visitaAlmuerzoFab) && !shown(home.visitaBancoFab));
        tap(home.visitaClienteFab); // hidden now; its check finds the open visit
        TestBackend.awaitDialog(home.context.getString(R.string.cierre_pendiente));

        // From here on only reopened is used, because home belongs to the destroyed activity.
        RegistroActivityFragment reopened = reopen();
        // almuerzoGestion being set marks that the new screen has loaded the open visit it
        // restored.
        TestBackend.await(() -> reopened.almuerzoGestion != null);
        assertTrue(shown(reopened.visitaClienteOutFab) && !shown(reopened.visitaClienteFab) && shown(reopened.notasButton));
        tap(reopened.notasButton);
        Dialog[] shownNote = new Dialog[1]; // the note dialog, whatever reminder dialog shows after it
        // The note dialog is found by its etNota field rather than by being the latest dialog,
        // since another dialog can show after it. peek stores the match for use outside the
        // lambda.
        TestBackend.await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.etNota) != null)
                .peek(d -> shownNote[0] = d).count() > 0);
        Dialog note = shownNote[0];
        ((EditText) note.findViewById(R.id.etNota)).setText("Llevar catalogo");
        tap(note.findViewById(R.id.btn_save));
        // The note is pinned locally under the text typed into it.
        TestBackend.await(() -> !find(ParseQuery.getQuery("Notas").fromLocalDatastore().whereEqualTo("nota", "Llevar catalogo")).isEmpty());
        // Camera and image-read permissions are granted before the tap, so the camera button goes
        // straight to its chooser instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        tap(reopened.camaraButton);
        // Picks the chooser's second item, which starts an activity for result; the next line
        // reads that intent.
        shadowOf(TestBackend.awaitDialog(reopened.context.getString(R.string.anadir_foto))).clickOnItem(1);
        Intent gallery = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Feeds a content URI back as the picked image, as if the user chose one.
        shadowOf(controller.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        answer(reopened.context.getString(R.string.guardarFotos), DialogInterface.BUTTON_POSITIVE);
        // The photo is kept as a pinned FotografiasPrevias row whose foto field is the URI string.
        TestBackend.await(() -> !find(ParseQuery.getQuery("FotografiasPrevias").fromLocalDatastore().whereEqualTo("foto", photo.toString())).isEmpty());

        // Check-out opens the visit form for result instead of closing the visit directly.
        tap(reopened.visitaClienteOutFab);
        Intent form = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(FormularioVisita.class.getName(), form.getComponent().getClassName());
        // The form receives the open visit as a Parcelable ParseObject whose Cliente field holds
        // the client's name.
        assertEquals("Bodega Rosa", ((ParseObject) form.getParcelableExtra("cliente")).getString("Cliente"));
        // A RESULT_OK with no data is all the screen needs to close the visit.
        shadowOf(controller.get()).receiveResult(form, Activity.RESULT_OK, null);
        TestBackend.awaitDialog(reopened.context.getString(R.string.visita_exito));
        // Closing clears the pinned flag and swaps the buttons back. It also ticks the client in
        // today's route panel, read from the laid-out first row's checkbox.
        TestBackend.await(() -> !pinnedOpen("EstadoVisita") && shown(reopened.visitaClienteFab) && !shown(reopened.visitaClienteOutFab)
                && ((CheckBox) firstRow(reopened.visitasRecycler2).findViewById(R.id.cbCliente)).isChecked()); // today's route ticks the client
    }

    private void route(ParseObject cliente, String nombre) throws Exception {
        ParseObject ruta = new ParseObject("Rutero"); // today's route, as route planning saves it
        ruta.put("UsuarioPointer", user);
        // With a null client the entry keeps only the name, like a route entry whose client record
        // is gone.
        if (cliente != null) {
            ruta.put("ClientePointer", cliente);
        }
        ruta.put("Cliente", nombre);
        // The date string comes from AppUtils.getCurrentDate, the same one the app uses for
        // "today", so the screen's date filter matches.
        ruta.put("checkIn_Fecha", AppUtils.getCurrentDate());
        ruta.save();
    }

    /** Binds the row to the route entry of that client, as the list does when it reuses a row. */
    private static void bind(ClientesAdapter panel, ClientesAdapter.ClienteViewHolder row, String nombre) {
        // Binds every entry whose Cliente matches, so with duplicate names the last one wins. With
        // no match the row keeps its previous binding.
        for (int i = 0; i < panel.getItemCount(); i++) {
            if (nombre.equals(panel.clientes.get(i).object.getString("Cliente"))) {
                panel.onBindViewHolder(row, i);
            }
        }
    }

    @Test
    public void aReusedRoutePanelRowShowsOnlyItsOwnClientsBoxColourAndLastVisit() throws Exception {
        // Gives the visited client a last-visit value, then saves it again, so the route panel has
        // text to show for it.
        ParseObject visited = saveCliente("Bodega Rosa", LAT);
        visited.put("Ultima_Visita", "02-01-2026");
        visited.save();
        route(visited, "Bodega Rosa");
        route(saveCliente("Farmacia Sol", LAT), "Farmacia Sol");
        route(null, "Tienda Borrada"); // its client was deleted
        // A server Gestion for the first client dated today is what marks that client visited in
        // the route panel.
        ParseObject visita = new ParseObject("Gestion"); // today's visit to the first client
        visita.put("Usuario", user);
        visita.put("ClientePointer", visited);
        visita.put("Tipo", "cliente");
        visita.put("checkIn_Fecha", AppUtils.getCurrentDate());
        visita.save();
        RegistroActivityFragment home = openHome();
        // Waits for all three route entries and exactly one checked id, the visited client.
        TestBackend.await(() -> home.visitasAdapter.getItemCount() == 3 && home.visitasAdapter.checkedIds.size() == 1);

        ClientesAdapter panel = home.visitasAdapter;
        // A single holder is rebound to different entries to check that each bind resets what the
        // previous one set.
        ClientesAdapter.ClienteViewHolder row = panel.onCreateViewHolder(home.visitasRecycler2, 0);
        // The name colour of a fresh row, used as the baseline for entries that have a client.
        int normal = row.name.getCurrentTextColor();
        bind(panel, row, "Bodega Rosa");
        assertTrue(row.checkBox.isChecked());
        assertEquals("02-01-2026", row.lastVisit.getText().toString());
        // An entry without a client must hide the checkbox, clear the last-visit text left by the
        // previous bind and change the name colour.
        bind(panel, row, "Tienda Borrada");
        assertEquals(View.GONE, row.checkBox.getVisibility());
        assertEquals("", row.lastVisit.getText().toString());
        assertNotEquals(normal, row.name.getCurrentTextColor());
        // Binding a client-backed entry after the deleted one must bring back the checkbox
        // unchecked and the baseline name and address colours.
        bind(panel, row, "Farmacia Sol");
        assertTrue(shown(row.checkBox) && !row.checkBox.isChecked());
        assertEquals(normal, row.name.getCurrentTextColor());
        assertEquals(normal, row.address.getCurrentTextColor());
    }

    @Test
    public void theCameraFollowsTheAdviserAndANearbyClientsInfoWindowChecksInAtItsMarker() throws Exception {
        saveCliente("Farmacia Sol", LAT + 0.0012); // 133 m from the start, 44 m from where the adviser walks to
        RegistroActivityFragment home = openHome();
        Location walked = new Location(LocationManager.GPS_PROVIDER);
        walked.setLatitude(LAT + 0.0008);
        walked.setLongitude(LNG);
        walked.setTime(System.currentTimeMillis());
        // Delivers a new fix through the shadow LocationManager, as the device would report a
        // move.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(walked);
        ShadowLooper.idleMainLooper();
        // The camera target must follow the fix immediately after the looper runs.
        assertEquals(LAT + 0.0008, home.googleMap.getCameraPosition().target.latitude, 1e-9);

        // The list button finds Farmacia Sol only from the walked position, since the opening fix
        // was farther from it.
        tap(home.visitaClienteListaFab);
        TestBackend.await(() -> home.visitasRecycler.getAdapter().getItemCount() == 1);
        View map = home.mapFragment.getView();
        // Converts the client's coordinates to a screen point using the map's current projection.
        Point marker = home.googleMap.getProjection().toScreenLocation(new LatLng(LAT + 0.0012, LNG));
        // Moves the touch 80 dp above the marker's point, scaled by screen density; at density 2
        // that is 160 px higher.
        float infoWindow = marker.y - 80 * map.getResources().getDisplayMetrics().density;
        // A DOWN and an UP at the same point 10 ms apart make a tap on the map view.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, marker.x, infoWindow, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, marker.x, infoWindow, 0));
        answer(home.context.getString(R.string.seleccion_cliente), DialogInterface.BUTTON_POSITIVE);
        TestBackend.await(() -> !find(ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().whereEqualTo("Usuario", user)).isEmpty()
                && shown(home.visitaClienteOutFab));
        ParseObject visita = find(ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().whereEqualTo("Usuario", user)).get(0);
        assertEquals("Farmacia Sol", visita.getString("Cliente"));
        // The check-in takes its coordinates from the client's marker, not from the adviser's fix.
        assertEquals(LAT + 0.0012, visita.getParseGeoPoint("Coord_Actividad").getLatitude(), 1e-9);
    }

    @Test
    public void noNearbyClientShowsItsAlertFromBothVisitButtons() {
        // No client is saved in this test, so nothing is near the fix.
        RegistroActivityFragment home = openHome();
        for (View button : new View[] {home.visitaClienteFab, home.visitaClienteListaFab}) {
            tap(button);
            answer(home.context.getString(R.string.sin_cliente_cercanos), DialogInterface.BUTTON_POSITIVE);
            // After dismissing the alert, all check-in buttons stay visible: nothing was opened.
            assertTrue(shown(home.visitaClienteFab) && shown(home.visitaAlmuerzoFab) && shown(home.visitaBancoFab));
        }
    }

    @Test
    public void withoutALocationEveryCheckInShowsTheNotLocatedAlert() {
        // Removing the last known fix leaves the screen with no location, hence openHome(false).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        RegistroActivityFragment home = openHome(false);
        for (View button : new View[] {home.visitaClienteFab, home.visitaClienteListaFab, home.visitaAlmuerzoFab, home.visitaBancoFab, home.visitaOficinaFab}) {
            tap(button);
            answer(home.context.getString(R.string.sin_localizar), DialogInterface.BUTTON_POSITIVE);
            // Each of the five buttons must show the same alert and leave the screen unchanged.
            assertTrue(shown(home.visitaClienteFab) && shown(home.visitaAlmuerzoFab) && shown(home.visitaBancoFab) && shown(home.visitaOficinaFab));
        }
    }

    @Test
    public void lunchBankAndOfficeCheckInsSurviveReopeningAndCheckOutClosesThem() {
        RegistroActivityFragment home = openHome();
        // The four arrays run in parallel: index 0 is lunch, 1 bank, 2 office.
        String[] estados = {"Almuerzo", "Banco", "Oficina"};
        int[] names = {R.string.almuerzo, R.string.banco, R.string.Oficina};
        int[] asks = {R.string.almuerzo_title, R.string.banco_title, R.string.oficina_title};
        int[] closes = {R.string.cerrarAlmuerzo, R.string.cerrarBanco, R.string.cerrarOficina};
        for (int i = 0; i < 3; i++) {
            // A copy of i that lambdas can capture.
            int kind = i;
            String name = home.context.getString(names[i]);
            String estado = estados[i];
            tap(new View[] {home.visitaAlmuerzoFab, home.visitaBancoFab, home.visitaOficinaFab}[i]);
            answer(home.context.getString(asks[i]), DialogInterface.BUTTON_POSITIVE);
            View opened = new View[] {home.visitaAlmuerzoOutFab, home.visitaBancoOutFab, home.visitaOficinaOutFab}[i];
            // home is reassigned later in the loop, so the lambda captures this final copy
            // instead.
            RegistroActivityFragment before = home;
            TestBackend.await(() -> openGestion(before, kind) != null && pinnedOpen(estado) && shown(opened));
            // While open, the check-in's Gestion value is the kind's name with a leading asterisk.
            assertEquals("*" + name, openGestion(home, kind).getString("Gestion"));

            // after is the final reference used by the lambda; home is pointed at it for the rest
            // of the loop and for the next kind.
            RegistroActivityFragment after = reopen();
            home = after;
            TestBackend.await(() -> openGestion(after, kind) != null);
            View out = new View[] {home.visitaAlmuerzoOutFab, home.visitaBancoOutFab, home.visitaOficinaOutFab}[i];
            assertTrue(estado, shown(out) && !shown(home.visitaClienteFab));
            tap(out);
            answer(home.context.getString(closes[i]), DialogInterface.BUTTON_POSITIVE);
            // On check-out the server row carries the plain name without the asterisk, and the
            // pinned flag returns to closed.
            TestBackend.await(() -> todaysGestion(name, false) != null && !pinnedOpen(estado));
            ParseObject closed = todaysGestion(name, false);
            assertEquals(AppUtils.getCurrentDate(), closed.getString("checkOut_Fecha"));
            // The check-out hour must be a real time, not the undefined placeholder text.
            assertNotEquals(home.context.getString(R.string.sin_definir), closed.getString("hora_checkOut"));
            // Runs the posted button updates before checking that every check-in button is visible
            // again.
            ShadowLooper.idleMainLooper();
            assertTrue(estado, shown(home.visitaClienteFab) && shown(home.visitaAlmuerzoFab) && shown(home.visitaBancoFab)
                    && shown(home.visitaOficinaFab) && !shown(out));
        }
    }

    @Test
    public void badgeCountsUnsentVisitsUploadSendsThemAndInfoStartsTheTutorial() throws Exception {
        // Only pinned, never saved, so the server has no copy until the upload sends it.
        ParseObject visita = new ParseObject("Gestion"); // closed by the form while offline: only pinned
        visita.put("Usuario", user);
        visita.put("Cliente", "Bodega Rosa");
        visita.put("Gestion", "Venta");
        visita.put("checkIn_Fecha", AppUtils.getCurrentDate());
        visita.put("checkOut_Fecha", AppUtils.getCurrentDate());
        visita.pin();
        RegistroActivityFragment home = openHome();
        Menu menu = ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu();
        // The badge counts unsent rows, so it shows "1" for the one pinned visit.
        TestBackend.await(() -> home.badgeText != null && shown(home.badgeText) && "1".contentEquals(home.badgeText.getText()));
        // The download item's action view is tapped like a button, and its click starts the
        // upload.
        tap(menu.findItem(R.id.action_download).getActionView());
        // After sending, the badge hides and the row exists on the server.
        TestBackend.await(() -> !shown(home.badgeText) && todaysGestion("Venta", false) != null);
        TestBackend.await(() -> home.context.getString(R.string.lista_visitas_actualizada).equals(ShadowToast.getTextOfLatestToast()));

        // The info item starts a TapTargetView tutorial. It is added to the window's decor view,
        // so it appears as the decor's last child.
        menu.performIdentifierAction(R.id.action_info, 0);
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);
    }

    @Test
    public void deviceClockAnHourOffOpensFakeTime() throws Exception {
        // Shifts the server clock by 3,600,000 ms, that is 60 minutes, from the device clock.
        ServerClockSkew.install(3_600_000L);
        CountDownLatch network = new CountDownLatch(1); // the server answers once the screen is up
        // Queues a task on AppUtils.executor that blocks on the latch, and releases it only after
        // setup() returns.
        AppUtils.executor.execute(() -> {
            try {
                network.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        controller = Robolectric.buildActivity(MainActivityDrawer.class).setup();
        network.countDown();
        NavController nav = Navigation.findNavController(controller.get(), R.id.nav_host_fragment);
        // With the clocks an hour apart, the drawer must navigate to the fake-time screen.
        TestBackend.await(() -> nav.getCurrentDestination().getId() == R.id.fakeTimeFragment);
    }
}
