package com.ralvotra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 8 (issue 9): register a new client from the drawer's "reg_cliente" item. */
@RunWith(RobolectricTestRunner.class)
public class ClientRegisterTest {
    private ParseUser user;
    private MainActivityDrawer drawer;

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        user = TestBackend.signUp("Zona" + UUID.randomUUID().toString().substring(0, 6));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE);
        drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
    }

    @After
    public void tearDown() {
        ParseUser.logOut();
    }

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
        shadowOf(drawer.getSystemService(LocationManager.class)).simulateLocation(l);
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog awaitDialog(String title) {
        TestBackend.await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.contentEquals(shadowOf(d).getTitle());
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void fill(String name, String phone) {
        ((EditText) drawer.findViewById(R.id.etCliente)).setText(name);
        ((EditText) drawer.findViewById(R.id.etDirCliente)).setText("AV LIMA 1");
        ((EditText) drawer.findViewById(R.id.etTeleClient)).setText(phone);
        ((EditText) drawer.findViewById(R.id.etContacto)).setText("LUIS");
        drawer.findViewById(R.id.btnRegistrar).performClick();
    }

    private List<ParseObject> clientsOnServer() throws Exception {
        return ParseQuery.getQuery("Clientes").whereEqualTo("Usuario", user).find();
    }

    private void addGalleryPhoto(RegistroClientesFragment screen) throws Exception {
        drawer.findViewById(R.id.btnFoto).performClick();
        AlertDialog options = awaitDialog(drawer.getString(R.string.anadir_foto));
        shadowOf(options).clickOnItem(1);
        File png = new File(drawer.getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(drawer).getNextStartedActivityForResult().intent;
        shadowOf(drawer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestBackend.await(() -> screen.photoAdapter.uploadedFiles.size() == 1);
    }

    @Test
    public void newClientWithPointAndPhotoIsSavedAndHomeShows() throws Exception {
        RegistroClientesFragment screen = openScreen();
        fix(-12.05, -77.04);
        addGalleryPhoto(screen);
        String name = "CLIENTE " + UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        fill(name, "999111222");
        AlertDialog next = awaitDialog(drawer.getString(R.string.cliente_exito));
        TestBackend.await(() -> {
            try {
                return clientsOnServer().size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        ParseObject cliente = clientsOnServer().get(0);
        assertEquals(name, cliente.getString("Nombre"));
        assertEquals(user.getString("Ciudad"), cliente.getString("Zona"));
        assertEquals("Ana Prueba", cliente.getString("Asesor"));
        assertEquals(-12.05, cliente.getParseGeoPoint("Ubicacion").getLatitude(), 1e-6);
        TestBackend.await(() -> {
            try {
                return ParseQuery.getQuery("ClientesFotos").whereEqualTo("clientePointer", cliente).count() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        next.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.registroActivityFragment, Navigation.findNavController(drawer, R.id.nav_host_fragment)
                .getCurrentDestination().getId());
    }

    @Test
    public void missingNameOrLocationStopsTheSave() throws Exception {
        openScreen();
        fill("", "999111222");
        assertEquals(drawer.getString(R.string.campo_requerido),
                ((EditText) drawer.findViewById(R.id.etCliente)).getError().toString());
        fill("SIN PUNTO", "999111222");
        awaitDialog(drawer.getString(R.string.sin_ubicacion_titulo));
        assertEquals(0, clientsOnServer().size());
    }

    @Test
    public void sameNameAndPhoneAsksBeforeSavingASecondClient() throws Exception {
        openScreen();
        fix(-12.05, -77.04);
        String name = "DOBLE " + UUID.randomUUID().toString().substring(0, 6).toUpperCase();
        fill(name, "999333444");
        awaitDialog(drawer.getString(R.string.cliente_exito)).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", ((EditText) drawer.findViewById(R.id.etCliente)).getText().toString());
        fill(name, "999333444");
        awaitDialog(drawer.getString(R.string.cliente_dup)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDialog(drawer.getString(R.string.cliente_exito));
        TestBackend.await(() -> {
            try {
                return clientsOnServer().size() == 2;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
