/*
 * Exercises the client registration screen against the backend. setUp signs up a user with a
 * random zone, grants location, camera, media and network permissions, and starts the drawer
 * activity. Each test opens the screen from the drawer, feeds a simulated GPS fix, fills the form,
 * and reads the results back from the server. Dialogs are found by title through
 * TestBackend.awaitDialog and server state is polled through awaitServer, so background saves have
 * time to land.
 */
package com.ralvotra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8 (issue 9): register a new client from the drawer's "reg_cliente" item. */
@RunWith(RobolectricTestRunner.class)
public class ClientRegisterTest {
    private ParseUser user;
    private MainActivityDrawer drawer;

    @Before
    public void setUp() throws Exception {
        // Sends Robolectric's Log output to stdout, so the app's log lines show in the test run.
        ShadowLog.stream = System.out;
        // A random zone suffix keeps this user apart from the users of earlier runs.
        user = TestBackend.signUp("Zona" + UUID.randomUUID().toString().substring(0, 6));
        // Granting before the activity starts lets the screen skip its prompts. The last test
        // denies these permissions again to cover the prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.ACCESS_NETWORK_STATE);
        drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
    }

    @After
    public void tearDown() {
        ParseUser.logOut();
    }

    /**
     * Navigates through the drawer menu as a tap would, idles the looper so the transaction
     * commits, and returns the NavHostFragment's current fragment.
     */
    private RegistroClientesFragment openScreen() {
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.reg_cliente, 0);
        ShadowLooper.idleMainLooper();
        Fragment f = drawer.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        return (RegistroClientesFragment) f;
    }

    private void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers the fix to its registered listeners, and idling runs
        // their callbacks before the test continues.
        shadowOf(drawer.getSystemService(LocationManager.class)).simulateLocation(l);
        ShadowLooper.idleMainLooper();
    }


    /**
     * Fills all four fields and presses register, so each call is one save attempt. The address
     * and contact are always the same.
     */
    private void fill(String name, String phone) {
        ((EditText) drawer.findViewById(R.id.etCliente)).setText(name);
        ((EditText) drawer.findViewById(R.id.etDirCliente)).setText("AV LIMA 1");
        ((EditText) drawer.findViewById(R.id.etTeleClient)).setText(phone);
        ((EditText) drawer.findViewById(R.id.etContacto)).setText("LUIS");
        drawer.findViewById(R.id.btnRegistrar).performClick();
    }

    /**
     * Idles after the click, so the button's handler and any dialog it opens have run.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void awaitCount(ParseQuery<ParseObject> query, int count) {
        // Polls the server count until it equals count, which allows for the save finishing in the
        // background.
        TestBackend.awaitServer(() -> query.count() == count);
    }

    private ParseQuery<ParseObject> clientsOnServer() {
        // Counts only this test's user, so rows saved by other runs are ignored.
        return ParseQuery.getQuery("Clientes").whereEqualTo("Usuario", user);
    }

    private void addGalleryPhoto(RegistroClientesFragment screen) throws Exception {
        drawer.findViewById(R.id.btnFoto).performClick();
        // Item 1 of the add-photo dialog is the choice this helper uses, and it starts an activity
        // for a result.
        shadowOf(TestBackend.awaitDialog(drawer.getString(R.string.anadir_foto))).clickOnItem(1);
        // An 8 by 8 PNG in the cache directory gives the screen a real file to read.
        File png = new File(drawer.getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(drawer).getNextStartedActivityForResult().intent;
        // The intent the screen started is answered with RESULT_OK and the file's Uri, as a picker
        // would answer it.
        shadowOf(drawer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The photo counts only once its upload has finished and uploadedFiles holds it.
        TestBackend.await(() -> screen.photoAdapter.uploadedFiles.size() == 1);
    }

    @Test
    public void newClientWithPointAndPhotoIsSavedAndHomeShows() throws Exception {
        RegistroClientesFragment screen = openScreen();
        fix(-12.05, -77.04);
        addGalleryPhoto(screen);
        // An upper-case name with a random part keeps each run's client unique.
        String name = "CLIENTE " + UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        fill(name, "999111222");
        AlertDialog next = TestBackend.awaitDialog(drawer.getString(R.string.cliente_exito));
        // The success dialog can appear before the row is readable on the server, so the count is
        // polled.
        awaitCount(clientsOnServer(), 1);
        ParseObject cliente = clientsOnServer().getFirst();
        assertEquals(name, cliente.getString("Nombre"));
        // The zone must equal the user's Ciudad, and the stored point must be the simulated fix.
        assertEquals(user.getString("Ciudad"), cliente.getString("Zona"));
        assertEquals("Ana Prueba", cliente.getString("Asesor"));
        assertEquals(-12.05, cliente.getParseGeoPoint("Ubicacion").getLatitude(), 1e-6);
        // The photo row must point at the new client.
        awaitCount(ParseQuery.getQuery("ClientesFotos").whereEqualTo("clientePointer", cliente), 1);
        // Accepting the success dialog must lead to registroActivityFragment.
        click(next, AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.id.registroActivityFragment, Navigation.findNavController(drawer, R.id.nav_host_fragment)
                .getCurrentDestination().getId());
    }

    @Test
    public void missingNameOrLocationStopsTheSave() throws Exception {
        openScreen();
        // An empty name sets the field's error and saves nothing.
        fill("", "999111222");
        assertEquals(drawer.getString(R.string.campo_requerido),
                ((EditText) drawer.findViewById(R.id.etCliente)).getError().toString());
        // No fix was simulated, so a named client still stops at the no-location dialog, and the
        // server count stays 0.
        fill("SIN PUNTO", "999111222");
        TestBackend.awaitDialog(drawer.getString(R.string.sin_ubicacion_titulo));
        assertEquals(0, clientsOnServer().count());
    }

    @Test
    public void sameNameAndPhoneAsksBeforeSavingASecondClient() throws Exception {
        openScreen();
        fix(-12.05, -77.04);
        String name = "DOBLE " + UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        fill(name, "999333444");
        // The neutral button of the success dialog clears the form for another client.
        click(TestBackend.awaitDialog(drawer.getString(R.string.cliente_exito)), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("", ((EditText) drawer.findViewById(R.id.etCliente)).getText().toString());
        fill(name, "999333444");
        // The same name and phone bring up the duplicate question. Accepting it saves a second
        // row, which gives the count of two awaited below.
        click(TestBackend.awaitDialog(drawer.getString(R.string.cliente_dup)), AlertDialog.BUTTON_POSITIVE);
        TestBackend.awaitDialog(drawer.getString(R.string.cliente_exito));
        awaitCount(clientsOnServer(), 2);
    }

    @Test
    public void withoutPermissionsTheScreenAsksForLocationThenForPhotoAccess() throws Exception {
        String[] photo = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        // Denying all four permissions makes the screen ask for them itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, photo[0], photo[1]);
        RegistroClientesFragment screen = openScreen();
        // grantLastPermissionRequest grants the last request and returns the names it asked for.
        // Opening the screen must have asked for fine location.
        assertTrue(Arrays.asList(TestBackend.grantLastPermissionRequest(drawer)).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        fix(-12.05, -77.04);
        // After the grant, the fix reaches the screen's location field.
        assertEquals(-77.04, screen.location.getLongitude(), 1e-6);

        drawer.findViewById(R.id.btnFoto).performClick();
        // The photo button first shows an explanation dialog. Its negative button is the path that
        // goes on to request camera and media access.
        click(TestBackend.awaitDialog(drawer.getString(R.string.permisiTitle)), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Arrays.asList(TestBackend.grantLastPermissionRequest(drawer)).containsAll(Arrays.asList(photo)));
        // With photo access granted, the add-photo dialog opens.
        TestBackend.awaitDialog(drawer.getString(R.string.anadir_foto));
    }
}
