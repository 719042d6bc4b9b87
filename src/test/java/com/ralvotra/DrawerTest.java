/*
 * Tests the navigation drawer screen that follows login. Each test logs a new adviser in through
 * LoginTest and starts MainActivityDrawer with the intent the login built. It then checks header
 * text, the navigation controller's current destination, dialog state and effects on the backend.
 * The availability test also signs up a zone administrator and registers an installation for it
 * through the Parse REST API, so the push the switch sends can be matched against what the backend
 * recorded.
 */
package com.ralvotra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import app.planning.VisitaViewModel;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the drawer that the login opens: header, menu, availability switch, no-internet screen, log out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Logs a new adviser of the city in on the login screen and starts the drawer from the intent the login builds. */
    private static MainActivityDrawer openDrawer(String ciudad) throws Exception {
        // The drawer is built from the login's own intent, so whatever the login passes along
        // reaches it.
        Intent intent = LoginTest.logInNewAdviser(ciudad);
        MainActivityDrawer drawer = Robolectric.buildActivity(MainActivityDrawer.class, intent).setup().get();
        // Drains work posted during startup, so the header and the first destination are settled
        // before any assertion.
        ShadowLooper.idleMainLooper();
        return drawer;
    }

    /** Salir shows its dialog at once; taken before the home screen's own dialogs can come on top. */
    private static AlertDialog exitDialog(MainActivityDrawer drawer) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.salir, 0);
        // getLatestAlertDialog returns the dialog shown most recently, which is why it is read
        // right after the menu action.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int destination(MainActivityDrawer drawer) {
        return Navigation.findNavController(drawer, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void headerShowsTheUserAndAMenuItemOpensItsScreenAndClosesTheDrawer() throws Exception {
        MainActivityDrawer drawer = openDrawer("Lima");
        NavigationView navigationView = drawer.findViewById(R.id.nav_view);
        assertEquals("Ana Prueba", ((TextView) navigationView.getHeaderView(0).findViewById(R.id.txtNombre)).getText().toString());
        assertEquals(ParseUser.getCurrentUser().getEmail(),
                ((TextView) navigationView.getHeaderView(0).findViewById(R.id.txtEmail)).getText().toString());
        // After login the first destination is registroActivityFragment.
        assertEquals(R.id.registroActivityFragment, destination(drawer));

        DrawerLayout drawerLayout = drawer.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before the menu item fires.
        drawerLayout.openDrawer(GravityCompat.START, false);
        navigationView.getMenu().performIdentifierAction(R.id.lista_visitas, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.visitasFragment, destination(drawer));
        // The drawer slides shut as frames are drawn.
        View decor = drawer.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // At most 40 steps of 20 ms, about 800 ms of looper time; the loop stops as soon as the
        // drawer reports it is closed.
        for (int i = 0; i < 40 && drawerLayout.isDrawerOpen(GravityCompat.START); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(frame));
        }
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, back finishes the activity.
        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void switchingOffPinsEstadoInactiveAndPushesTheNoticeToTheZoneAdministrator() throws Exception {
        String zone = "Zona" + UUID.randomUUID().toString().substring(0, 6);
        // The administrator is signed up in the same random zone with both admin flags set, so the
        // zone has an administrator for the notice to reach.
        ParseUser admin = TestBackend.signUp(zone);
        admin.put("Administrador", true);
        admin.put("AdmCompleto", true);
        admin.save();
        // The installation is registered before the adviser logs in, so it exists when the switch
        // is flipped.
        String adminDevice = adminInstallation(admin, zone);
        MainActivityDrawer drawer = openDrawer(zone);
        SwitchMaterial availability = ((NavigationView) drawer.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.swInOut);
        // The switch turns on only once the state loads, so it is awaited rather than asserted at
        // once.
        TestBackend.await(availability::isChecked);

        availability.performClick();
        // The Estado row is read from the local datastore; getFirst throws until the row exists,
        // so an exception counts as not yet.
        ParseQuery<ParseObject> estado = ParseQuery.getQuery("Estado").fromLocalDatastore()
                .whereEqualTo("User", ParseUser.getCurrentUser());
        TestBackend.await(() -> {
            try {
                return !estado.getFirst().getBoolean("activo");
            } catch (Exception e) {
                return false;
            }
        });
        // The VisitaViewModel scoped to the drawer must also report inactive.
        assertFalse(new ViewModelProvider(drawer).get(VisitaViewModel.class).activo.getValue());
        assertTrue(ShadowToast.showedToast("Inactivo"));
        // The backend records the push (stubs/parse-server/push-adapter.js) with the installations it reaches.
        String reached = "\"objectId\": \"" + adminDevice + "\"";
        TestBackend.await(() -> TestBackend.recorded("/tmp/ralvotra-push", reached) != null);
        // The push's data must carry the inactive notice as its alert and the adviser's objectId
        // as its sender.
        JSONObject data = new JSONObject(TestBackend.recorded("/tmp/ralvotra-push", reached)).getJSONObject("data");
        assertEquals(drawer.getString(R.string.usuario_inactivo), data.getString("alert"));
        assertEquals(ParseUser.getCurrentUser().getObjectId(), data.getString("sender"));
    }

    /** Registers a phone of the administrator on the backend, as the app on that phone does; returns its objectId. */
    private static String adminInstallation(ParseUser admin, String zone) throws Exception {
        // The body imitates an Android installation: a random installationId, the gcm push type, a
        // token built from the admin's objectId, the zone as Ciudad and a pointer to the admin's
        // _User row.
        JSONObject installation = new JSONObject().put("installationId", UUID.randomUUID().toString())
                .put("deviceType", "android").put("pushType", "gcm").put("deviceToken", "token-" + admin.getObjectId())
                .put("Ciudad", zone).put("user", new JSONObject().put("__type", "Pointer")
                        .put("className", "_User").put("objectId", admin.getObjectId()));
        Context app = RuntimeEnvironment.getApplication();
        // parse_server_url must end with a slash, because "installations" is appended to it
        // directly.
        HttpURLConnection post = (HttpURLConnection) new URL(app.getString(R.string.parse_server_url) + "installations").openConnection();
        post.setRequestMethod("POST");
        // The application id and client key headers authenticate the request the way the app does;
        // the JSON content type makes the server read the body as JSON.
        post.setRequestProperty("X-Parse-Application-Id", app.getString(R.string.parse_app_id));
        post.setRequestProperty("X-Parse-Client-Key", app.getString(R.string.parse_client_key));
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        post.getOutputStream().write(installation.toString().getBytes(StandardCharsets.UTF_8));
        // The response holds the new installation's objectId, which the test later looks for in
        // the recorded push.
        return new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("objectId");
    }


    @Test
    public void losingConnectivityOpensTheNoInternetScreen() throws Exception {
        MainActivityDrawer drawer = openDrawer("Lima");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the app sees no connection, and the broadcast tells it that
        // connectivity changed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.noInternetFragment, destination(drawer));
    }

    @Test
    public void logOutAsksFirstCancelKeepsTheUserConfirmOpensMainActivity() throws Exception {
        MainActivityDrawer drawer = openDrawer("Lima");
        AlertDialog dialog = exitDialog(drawer);
        // The cancel path comes first: the dialog must close, the user must stay logged in and the
        // activity must keep running.
        assertEquals(drawer.getString(R.string.salir_app_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNotNull(ParseUser.getCurrentUser());
        assertFalse(drawer.isFinishing());

        // A fresh dialog is opened to confirm; logging out completes asynchronously, so finishing
        // is awaited before the test checks that the current user is cleared and MainActivity was
        // started.
        exitDialog(drawer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(drawer::isFinishing);
        assertNull(ParseUser.getCurrentUser());
        assertEquals(MainActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }
}
