/*
 * Checks the adviser's profile screen in the drawer against a real Parse backend reached through
 * TestBackend. Each test signs up an adviser with a saved photo, stores the Parse rows it needs,
 * and then opens "Mi perfil" through the navigation menu. It then either reads the screen's text
 * views or drives the zone dialog and the photo flow. Backend effects are checked by polling Parse
 * until the app's background saves show up. The tests share the drawer and its current screen, and
 * openProfile must run before text.
 */
package com.ralvotra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the profile shows the adviser, changes zone and photo, and shows the month's figures. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private MainActivityDrawer drawer;
    private View screen;

    @Before
    public void setUp() {
        // Robolectric's log goes to standard output, and the network and location permissions are
        // granted before the drawer starts, so no permission request is pending when the profile
        // opens.
        ShadowLog.stream = System.out;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A new adviser of "Zona Norte" with a profile photo, as sign-up leaves one. */
    private static ParseUser adviser() throws Exception {
        // The zone passed here is what the first test expects in txtCiudad, and the same signed-up
        // user is the current user for the drawer.
        ParseUser user = TestBackend.signUp("Zona Norte");
        ParseFile foto = new ParseFile("perfil.png", new byte[] {1, 2, 3});
        // The file is saved before it is put on the user, and the user is saved afterwards, so the
        // server row points at an uploaded file whose name the photo test later compares against.
        foto.save();
        user.put("foto", foto);
        user.save();
        return user;
    }

    /** Opens the drawer and its "Mi perfil" item. */
    private void openProfile() {
        // setup() takes the activity through create, start and resume, and idling the looper then
        // runs the work the drawer posted while starting.
        drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        ShadowLooper.idleMainLooper();
        NavigationView menu = drawer.findViewById(R.id.nav_view);
        // Selecting the menu item by id behaves like a tap on "Mi perfil"; the second idle lets
        // the navigation transaction commit before the fragment is looked up.
        menu.getMenu().performIdentifierAction(R.id.mi_perfil, 0);
        ShadowLooper.idleMainLooper();
        NavHostFragment host = (NavHostFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The NavHost's primary navigation fragment is the destination on screen, and requireView
        // throws if it has no view yet.
        screen = ((MiPerfilFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).requireView();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The user pointer key differs by class: "Rutero" rows use "UsuarioPointer" and "Gestion" rows
     * use "Usuario". Each row is dated today as dd-MM-yyyy and is returned unsaved, so callers can
     * change the date or add fields first.
     */
    private static ParseObject row(String className, String userKey, ParseUser user) throws Exception {
        ParseObject row = new ParseObject(className);
        row.put(userKey, user);
        row.put("checkIn_Fecha", new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()));
        return row;
    }

    @Test
    public void showsTheAdviserAndSavesANewZone() throws Exception {
        ParseUser user = adviser();
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Usuario", user);
        cliente.put("Zona", "Zona Norte");
        cliente.save();
        openProfile();
        assertEquals("Ana Prueba", text(R.id.txtNombre));
        assertEquals(user.getEmail(), text(R.id.txtEmailInfo));
        assertEquals("Zona Norte", text(R.id.txtCiudad));

        // The edit button opens an AlertDialog whose RecyclerView lists the zones.
        screen.findViewById(R.id.btnEditar).performClick();
        AlertDialog zones = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = zones.findViewById(R.id.rvCate);
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this findViewHolderForAdapterPosition would return null. The list is 600 px wide and at
        // most 1200 px tall.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        // Position 3 is expected to be "Zona Este". The pick shows on screen at once, before
        // anything is saved.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("Zona Este", text(R.id.txtCiudad));
        screen.findViewById(R.id.btnGuardar).performClick();

        // The user's city is saved, then the adviser's clients move to the new zone.
        TestBackend.await(() -> {
            try {
                return "Zona Este".equals(ParseQuery.getQuery("Clientes").get(cliente.getObjectId()).getString("Zona"));
            } catch (Exception e) {
                return false;
            }
        });
        // This is read only after the wait, because the client's zone changes after the user's
        // city has been saved.
        assertEquals("Zona Este", ParseUser.getQuery().get(user.getObjectId()).getString("Ciudad"));
    }

    @Test
    public void cameraPhotoIsCroppedAndUploadedAsFoto() throws Exception {
        ParseUser user = adviser();
        // The name of the photo set by adviser(), used to detect when the user's "foto" points at
        // a new file.
        String before = user.getParseFile("foto").getName();
        openProfile();
        screen.findViewById(R.id.imProfile).performClick();
        // Without camera and image permissions the app explains, then asks Android for them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Grants camera and images and denies every other requested permission, then hands the
        // answer to the drawer.
        SignUpTest.answerPhotoPermissions(drawer);

        // Item 0 of the photo dialog is the camera, and choosing it must start an IMAGE_CAPTURE
        // intent for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(drawer).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // A 400x300 PNG is written as "userId" in external storage before RESULT_OK is delivered,
        // so an image file exists when the app handles the camera result.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "userId"))) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(drawer).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();

        // After the camera result the app starts the cropper for a result. The cropper is built
        // from that intent, its OK text is tapped, and its result code and intent are sent back to
        // the drawer.
        ShadowActivity.IntentForResult crop = shadowOf(drawer).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        StartTest.findText(cropper.getWindow().getDecorView(), cropper.getString(android.R.string.ok)).performClick();
        shadowOf(drawer).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        TestBackend.await(() -> {
            try {
                ParseFile foto = ParseUser.getQuery().get(user.getObjectId()).getParseFile("foto");
                return !before.equals(foto.getName());
            } catch (Exception e) {
                return false;
            }
        });
        ParseFile foto = ParseUser.getQuery().get(user.getObjectId()).getParseFile("foto");
        // Only the end of the name is checked, because the wait already proved the stored name
        // differs from the first upload's, yet it still ends with "perfil.png".
        assertTrue(foto.getName().endsWith("perfil.png"));
        assertTrue(foto.getData().length > 0);
    }

    @Test
    public void monthFiguresCountThisMonthsRouteAndVisits() throws Exception {
        ParseUser user = adviser();
        // Three route rows dated today give the planned count of 3.
        for (int i = 0; i < 3; i++) {
            row("Rutero", "UsuarioPointer", user).save();
        }
        // One "Gestion" row of type "cliente" with a sale today gives one visit and one attended
        // client.
        ParseObject visita = row("Gestion", "Usuario", user);
        visita.put("Tipo", "cliente");
        visita.put("Gestion", "Venta");
        visita.save();
        // A single "Clientes" row of the adviser, expected to give the panel figure of 1.
        ParseObject cliente = new ParseObject("Clientes");
        cliente.put("Usuario", user);
        cliente.save();
        // This month of last year counts for nothing.
        String lastYear = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 366L * 86400000));
        for (String gestion : new String[] {null, "Venta", "Cliente cerrado"}) {
            // A null entry makes an old route row. The other two make old "Gestion" rows, one a
            // sale and one "Cliente cerrado", which would otherwise change the visit and
            // unproductive counts.
            ParseObject old = gestion == null ? row("Rutero", "UsuarioPointer", user) : row("Gestion", "Usuario", user);
            old.put("checkIn_Fecha", lastYear);
            if (gestion != null) {
                old.put("Tipo", "cliente");
                old.put("Gestion", gestion);
            }
            old.save();
        }

        openProfile();
        // The figures load in the background, so the test waits until the unproductive count has
        // text before it reads any of them.
        TestBackend.await(() -> !text(R.id.tvClientesImproductivos).isEmpty());
        assertEquals("3", text(R.id.tvPlaneados));
        assertEquals("1", text(R.id.tvVisitados));
        assertEquals("1", text(R.id.tvClientesAtendidos));
        // One visit against three planned rows gives 1/3, shown rounded down as 33%.
        assertEquals("33%", text(R.id.tvEficiencia));
        assertEquals("0", text(R.id.tvEfectividadCompra));
        assertEquals("1", text(R.id.tvPanel));
        assertEquals("0", text(R.id.tvClientesImproductivos));
    }
}
