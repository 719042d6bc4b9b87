/*
 * Checks that location tracking follows the adviser's availability flag. A signed-up adviser with
 * a pinned active Estado row opens the drawer, which must send a start intent to LocationService.
 * The test then runs the service itself with that intent, feeds it a GPS fix and waits for the fix
 * to reach the server's Locations class. Turning the drawer header's availability switch off must
 * send a stop intent that ends the foreground service.
 */
package com.ralvotra;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: background location tracking follows the adviser's availability. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /** Waits for the next intent the app sends to a service and returns it. */
    private static Intent nextServiceIntent(Application app) {
        // peek only looks at the queue, so the intent is taken off it just once, by
        // getNextStartedService.
        TestBackend.await(() -> shadowOf(app).peekNextStartedService() != null);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void anAvailableAdviserIsTrackedIntoLocationsUntilSwitchedOff() throws Exception {
        ParseUser adviser = TestBackend.signUp("Lima");
        // The local availability state that logging in keeps (LoginFragment).
        ParseObject estado = new ParseObject("Estado");
        estado.put("User", adviser);
        // activo = true is the state the drawer reads to decide tracking should start.
        estado.put("activo", true);
        estado.pin();
        Application app = RuntimeEnvironment.getApplication();
        // ACCESS_NETWORK_STATE is granted at install on a device (a normal permission); the others by the user.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Opening the drawer alone must start the service; the test does not start it.
        MainActivityDrawer drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        Intent start = nextServiceIntent(app);
        assertEquals("startLocationService", start.getAction());
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a service from a started intent, so it is built with the same
        // intent and given start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        // Starting the service must put it in the foreground with a notification on channel
        // "1981".
        assertEquals("1981", shadowOf(service.get()).getLastForegroundNotification().getChannelId());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-12.0464);
        fix.setLongitude(-77.0428);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        ParseQuery<ParseObject> rows = ParseQuery.getQuery("Locations").whereEqualTo("usuarioPointer", adviser);
        // Exactly one row: one fix must produce one upload.
        TestBackend.awaitServer(() -> rows.count() == 1);
        assertEquals(-12.0464, rows.getFirst().getParseGeoPoint("location").getLatitude(), 1e-6);

        // Switching availability off in the drawer's header stops the tracking.
        SwitchMaterial available = ((NavigationView) drawer.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.swInOut);
        // The switch reflects the pinned active state once restored, so it must be on before the
        // click turns it off.
        TestBackend.await(available::isChecked);
        available.performClick();
        Intent stop = nextServiceIntent(app);
        assertEquals("stopLocationService", stop.getAction());
        // The stop intent is delivered to the same service instance as start id 2.
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Stopping must both end the service and remove its foreground state.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
