/*
 * Drives the client-assignment screen end to end against the backend TestBackend connects to. Each
 * test signs up an adviser and saves unassigned Clientes rows with a random tag in their names. It
 * then opens the screen through the drawer menu and works it through the search box, map, register
 * button and dialogs. Waiting uses TestBackend.await polling, because the screen loads and saves
 * in the background. logOut after every test keeps one test's user out of the next.
 */
package com.ralvotra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: assigning unassigned clients (GeolocalizarClientes, drawer item "geo_cliente"). */
@RunWith(RobolectricTestRunner.class)
public class AssignClientsTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /**
     * Saves a Clientes row with no Usuario pointer. save is synchronous, so the row is on the
     * server before the screen queries it.
     */
    private static ParseObject unassignedClient(String nombre, double lat, double lng) throws Exception {
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Nombre", nombre);
        cliente.put("Direccion", "Av. Prueba 123");
        cliente.put("Telefono", "5550000");
        cliente.put("Ubicacion", new ParseGeoPoint(lat, lng));
        cliente.save();
        return cliente;
    }

    /** Opens the screen from the drawer's menu and waits for the unassigned clients to reach the search box. */
    private static GeolocalizarClientes openScreen(String expectedName) {
        MainActivityDrawer drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer's navigation as a tap would. Idling the main
        // looper lets the fragment transaction finish before the fragment is looked up.
        nav.getMenu().performIdentifierAction(R.id.geo_cliente, 0);
        ShadowLooper.idleMainLooper();
        Fragment host = drawer.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The screen is the NavHostFragment's primary navigation fragment, which is its current
        // destination.
        GeolocalizarClientes screen = (GeolocalizarClientes) host.getChildFragmentManager().getPrimaryNavigationFragment();
        TestBackend.await(() -> {
            // The adapter is set only once the clients have loaded, so a null adapter means keep
            // waiting.
            if (screen.searchField.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < screen.searchField.getAdapter().getCount(); i++) {
                if (expectedName.equals(screen.searchField.getAdapter().getItem(i))) {
                    return true;
                }
            }
            return false;
        });
        return screen;
    }

    /** Types the client's name in the search box and picks the one match. */
    private static void pick(GeolocalizarClientes screen, String nombre) {
        screen.searchField.setText(nombre);
        // Typing filters the adapter asynchronously. Waiting for exactly one entry makes position
        // 0 the wanted client.
        TestBackend.await(() -> screen.searchField.getAdapter().getCount() == 1);
        screen.searchField.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void choosingAClientAndConfirmingAssignsItToTheAdviser() throws Exception {
        ParseUser adviser = TestBackend.signUp("Lima");
        // An 8-character tag keeps names unique across runs against the same backend, so only this
        // test's rows match.
        String tag = UUID.randomUUID().toString().substring(0, 8);
        ParseObject first = unassignedClient("Bodega " + tag + " Uno", -12.05, -77.04);
        ParseObject second = unassignedClient("Bodega " + tag + " Dos", -12.10, -77.03);

        GeolocalizarClientes screen = openScreen(second.getString("Nombre"));
        // The register button stays hidden until a client is picked.
        assertFalse(screen.registerButton.isShown());

        pick(screen, second.getString("Nombre"));
        assertEquals("Av. Prueba 123", screen.clientAddressView.getText().toString());
        // Picking centres the map on the client at -12.10. The next test expects the zoom in place
        // before picking to be kept, so 15 here is the screen's own zoom.
        assertEquals(-12.10, screen.googleMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(15.0f, screen.googleMap.getCameraPosition().zoom, 0.0f);
        assertTrue(screen.registerButton.isShown());

        screen.registerButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog replaces the confirm dialog, so waiting for a different latest dialog
        // waits for the save to finish.
        TestBackend.await(() -> ShadowAlertDialog.getLatestDialog() != confirm);
        assertEquals(screen.getString(R.string.cliente_adjudicado_msg) + " " + second.getString("Nombre"),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

        // Reading from the server checks what was stored, not the screen's copy: the adviser
        // pointer, a white semaphore, the not-planned state, the adviser's zone and name, and
        // CodigoRojo false.
        ParseObject saved = ParseQuery.getQuery("Clientes").get(second.getObjectId());
        assertEquals(adviser.getObjectId(), saved.getParseObject("Usuario").getObjectId());
        assertEquals("blanco", saved.getString("Semaforo"));
        assertEquals("No Planificado", saved.getString("Estado_semaforo"));
        assertEquals("Lima", saved.getString("Zona"));
        assertEquals("Ana Prueba", saved.getString("Asesor"));
        assertEquals(Boolean.FALSE, saved.get("CodigoRojo"));
        // The other unassigned client must stay without a Usuario, which shows the save touches
        // only the picked row.
        assertFalse(ParseQuery.getQuery("Clientes").get(first.getObjectId()).has("Usuario"));
    }

    @Test
    public void aClientPickedAtAnotherZoomIsCentredAtThatZoom() throws Exception {
        TestBackend.signUp("Lima");
        String nombre = "Bodega " + UUID.randomUUID().toString().substring(0, 8);
        unassignedClient(nombre, -12.07, -77.02);
        GeolocalizarClientes screen = openScreen(nombre);
        // Zooming to 12 first lets the test tell a kept zoom from a fixed one.
        screen.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-12.0, -77.0), 12f));

        pick(screen, nombre);
        assertEquals(-12.07, screen.googleMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(12f, screen.googleMap.getCameraPosition().zoom, 0f);
    }

    @Test
    public void aNameWithNoMatchShowsItsMessageAndTheTutorialRuns() throws Exception {
        TestBackend.signUp("Lima");
        String nombre = "Bodega " + UUID.randomUUID().toString().substring(0, 8);
        unassignedClient(nombre, -12.05, -77.04);
        GeolocalizarClientes screen = openScreen(nombre);

        int toasts = ShadowToast.shownToastCount();
        // The first 9 characters, "Bodega " plus two tag characters, still match the client, so no
        // toast may appear.
        screen.searchField.setText(nombre.substring(0, 9));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // A random string matches no client, so the sin_coincidencias toast is shown.
        screen.searchField.setText("zz" + UUID.randomUUID());
        assertEquals(screen.getString(R.string.sin_coincidencias), ShadowToast.getTextOfLatestToast());

        shadowOf(screen.requireActivity()).clickMenuItem(R.id.action_info);
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) screen.requireActivity().getWindow().getDecorView();
        // TapTargetView adds itself to the decor view, so being its last child means the tutorial
        // started.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);
    }
}
