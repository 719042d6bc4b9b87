/*
 * Runs the login and password-reset screens of MainActivity under Robolectric against a test
 * backend. openLogin marks the app as already run, starts MainActivity, lets its timed first step
 * pass and follows the link to the login screen. logIn types the fields and taps sign-in, and
 * logInNewAdviser chains signUp, logOut and logIn to return the intent that opens the drawer. The
 * tests then check the pinned state rows and the installation after login, the error dialog for a
 * wrong password, field validation, the register link, and the reset mail recorded by the backend.
 */
package com.ralvotra;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.Navigation;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: log in from the app's start (splash -> sign-up -> "already a user") and reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Starts the app as a later run without a user and follows the sign-up screen's link to the login screen. */
    static MainActivity openLogin() {
        // Granted at install on a device (a normal permission); Parse's saveEventually checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // With "first" false the app skips its first-run path. commit writes synchronously, so the
        // value is stored before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("first", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the clock 1.1 s so the first screen's delayed step has run before the link is
        // clicked.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        main.findViewById(R.id.txtYaUsuario).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.loginFragment, destination(main));
        return main;
    }

    static int destination(MainActivity main) {
        // Reads the id of the current destination from the main nav host, to tell which screen is
        // showing.
        return Navigation.findNavController(main, R.id.nav_host_fragment_main).getCurrentDestination().getId();
    }

    static void type(MainActivity main, int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    /** Types the address and password, taps sign-in and lets the delayed login start. */
    static void logIn(MainActivity main, String email, String password) {
        type(main, R.id.edEmailLogin, email);
        type(main, R.id.edPasswordLogin, password);
        main.findViewById(R.id.sign_in_button).performClick();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
    }

    /** Signs up a new adviser through the backend and logs in as that adviser on the login screen; returns the drawer intent. */
    static Intent logInNewAdviser(String ciudad) throws Exception {
        ParseUser user = TestBackend.signUp(ciudad);
        // signUp leaves the new user logged in, so it is logged out to test login from a clean
        // start.
        ParseUser.logOut();
        MainActivity main = openLogin();
        logIn(main, user.getEmail(), TestBackend.PASSWORD);
        // A successful login finishes MainActivity; the intent it started is the next started
        // activity.
        TestBackend.await(main::isFinishing);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void logInOpensTheDrawerWithLocalStateAndInstallation() throws Exception {
        Intent next = logInNewAdviser("Cusco");
        assertEquals(MainActivityDrawer.class.getName(), next.getComponent().getClassName());
        ParseUser user = ParseUser.getCurrentUser();
        assertEquals("Cusco", user.getString("Ciudad"));

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertEquals(user, installation.getParseUser("user"));
        assertEquals("Cusco", installation.getString("Ciudad"));
        // The channels list is filled after login, so the test waits for it to hold "Asesor".
        TestBackend.await(() -> installation.getList("channels") != null && installation.getList("channels").contains("Asesor"));
        for (String state : new String[] {"EstadoVisita", "Almuerzo", "Banco", "Oficina"}) {
            // Each kind must be pinned exactly once for the user, and closed.
            TestBackend.await(() -> pinned(state).size() == 1);
            assertFalse(pinned(state).get(0).getBoolean("visitaAbierta"));
        }
        TestBackend.await(() -> pinned("Estado").size() == 1);
        assertTrue(pinned("Estado").get(0).getBoolean("activo"));
    }

    private static List<ParseObject> pinned(String className) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery(className).fromLocalDatastore();
            // pushHomeEnviado rows are queried without the User filter; every other class is
            // filtered by the current user.
            if (!className.equals("pushHomeEnviado")) {
                query.whereEqualTo("User", ParseUser.getCurrentUser());
            }
            return query.find();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void wrongPasswordShowsTheErrorDialogAndKeepsTheForm() throws Exception {
        ParseUser user = TestBackend.signUp("Lima");
        ParseUser.logOut();
        MainActivity main = openLogin();
        logIn(main, user.getEmail(), "equivocada");
        // A failed login shows an alert dialog; the test waits for one to appear.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.error_login), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // After dismissing, the form is back, the spinner is gone, no user is set and the activity
        // stays open.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_form).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_progress_login).getVisibility());
        assertNull(ParseUser.getCurrentUser());
        assertFalse(main.isFinishing());
    }

    @Test
    public void emptyOrMalformedFieldsShowTheirErrorsAndSendNothing() {
        MainActivity main = openLogin();
        String required = main.getString(R.string.campo_requerido);
        EditText email = main.findViewById(R.id.edEmailLogin);
        EditText password = main.findViewById(R.id.edPasswordLogin);

        // With both fields empty, only the address gets the required-field error.
        main.findViewById(R.id.sign_in_button).performClick();
        assertEquals(required, String.valueOf(email.getError()));
        assertNull(password.getError());
        type(main, R.id.edEmailLogin, "alguien@prueba.com");
        main.findViewById(R.id.sign_in_button).performClick();
        assertEquals(required, String.valueOf(password.getError()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_form).getVisibility());

        main.findViewById(R.id.forgot_pass).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.forgotPassFragment, destination(main));
        EditText resetEmail = main.findViewById(R.id.edEmail);
        // Blank spaces count as empty for the reset address.
        resetEmail.setText("   ");
        main.findViewById(R.id.btnReset).performClick();
        assertEquals(required, String.valueOf(resetEmail.getError()));
        // An address without "@" gets the invalid-address error instead.
        resetEmail.setText("sin-arroba.com");
        main.findViewById(R.id.btnReset).performClick();
        assertEquals(main.getString(R.string.mail_ivalido), String.valueOf(resetEmail.getError()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.resetPass).getVisibility());
        // Five seconds with no alert shows that neither rejected reset sent a request.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void registerLinkOpensSignUp() {
        MainActivity main = openLogin();
        main.findViewById(R.id.register_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.registerFragment, destination(main));
    }

    @Test
    public void resetRequestMailsTheAddressAndShowsTheAnswer() throws Exception {
        String email = TestBackend.signUp("Lima").getEmail();
        ParseUser.logOut();
        MainActivity main = openLogin();
        main.findViewById(R.id.forgot_pass).performClick();
        ShadowLooper.idleMainLooper();
        type(main, R.id.edEmail, email);
        main.findViewById(R.id.btnReset).performClick();
        // While the request runs, the progress view is shown and the reset button is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.forget_progress).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.resetPass).getVisibility());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.clave_reseteada), shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.resetPass).getVisibility());
        // Waits until the backend has recorded a mail addressed to this user.
        TestBackend.await(() -> mailTo(email));
    }

    private static boolean mailTo(String email) {
        // recorded returns null until an entry with that quoted "to" field is found.
        return TestBackend.recorded("/tmp/ralvotra-mail", "\"to\": \"" + email + "\"") != null;
    }
}
