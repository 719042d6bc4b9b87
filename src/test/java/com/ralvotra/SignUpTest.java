/*
 * Exercises sign-up in MainActivity: the photo chosen through the gallery and the cropper, the
 * zone dialog, the form fields, and the home point from PlacePickerActivity. Results and stored
 * Parse data are checked after each step. The helpers open the sign-up screen, answer permission
 * requests, fake the gallery and cropper results, pick a zone row, and start the picker while
 * returning its request. The full test follows the stored user, home point, location and
 * installation on the backend. The others check the order of validation messages and how the
 * picker behaves without location permission or without a chosen point.
 */
package com.ralvotra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: sign up with photo, zone and home point from the place picker; its checks; the picker without a point. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        // "first" is stored as false in "ShaPreferences" before any activity starts, so every test
        // starts the app from that state.
        app().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainActivity openSignUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the looper by 1.1 s runs the work the activity scheduled within that time
        // before the test touches its views.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return main;
    }

    /**
     * Answers the app's last permission request as a user on Android 13+ who allows photos: camera
     * and images are granted, anything else (such as WRITE_EXTERNAL_STORAGE) is denied by the system.
     */
    static void answerPhotoPermissions(Activity activity) {
        // The results array runs parallel to the requested permissions. Allowed permissions are
        // also granted on the application, so later permission checks agree with the answer. The
        // activity's callback is called directly because Robolectric shows no system dialog.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = asked.requestedPermissions[i];
            boolean allowed = permission.equals(Manifest.permission.CAMERA) || permission.equals(Manifest.permission.READ_MEDIA_IMAGES);
            results[i] = allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (allowed) {
                shadowOf(app()).grantPermissions(permission);
            }
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** In the open photo dialog, picks a gallery image and crops it in the cropper. */
    private static void pickAndCropGalleryPhoto(MainActivity main) throws Exception {
        // Item 1 of the photo dialog is the gallery, and it must start an ACTION_GET_CONTENT
        // intent for a result. It is answered with a file URI to a 300x200 PNG written to the
        // cache directory.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File image = new File(main.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowLooper.idleMainLooper();

        // The gallery result makes the app start the cropper for a result. The cropper is built
        // from that intent, its OK text is tapped, and its result code and intent are returned to
        // the sign-up activity.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        StartTest.findText(cropper.getWindow().getDecorView(), cropper.getString(android.R.string.ok)).performClick();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void chooseZone(MainActivity main, int position) {
        main.findViewById(R.id.imListaZonas).performClick();
        // The zone list lives in the latest AlertDialog. Measuring it 600 px wide and at most 1200
        // px tall, then laying it out, is what creates the view holders that
        // findViewHolderForAdapterPosition returns.
        RecyclerView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvCate);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the place picker from the home icon; returns it with the request that started it. */
    private static PlacePickerActivity openPicker(MainActivity main, ShadowActivity.IntentForResult[] request) {
        main.findViewById(R.id.imDomicilio).performClick();
        // The picker's intent for a result is written to request[0], so the caller can later send
        // the picker's result back to MainActivity.
        request[0] = shadowOf(main).getNextStartedActivityForResult();
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, request[0].intent).setup().get();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    @Test
    public void signUpWithPhotoZoneAndTappedHomePoint() throws Exception {
        // The gallery path needs images and camera permissions already held, so no permission
        // dialog opens in this test.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-12.0464);
        here.setLongitude(-77.0428);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // This GPS fix at -12.0464, -77.0428, stamped with the current wall and elapsed times, is
        // the device position the picker starts from. It is also the position the app later saves
        // under "Locations".
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = openSignUp();
        main.findViewById(R.id.PictureProfile).performClick();
        pickAndCropGalleryPhoto(main);
        chooseZone(main, 1);
        String email = "alta" + UUID.randomUUID().toString().substring(0, 8) + "@prueba.com";
        type(main, R.id.edName, "Rosa Alta");
        type(main, R.id.edEmail, email);
        type(main, R.id.edMovil, "5550001");
        type(main, R.id.edDireccion, "Av. Prueba 123");
        type(main, R.id.edPassword, "clave123");
        type(main, R.id.edConfirmPassword, "clave123");
        main.findViewById(R.id.cbPrivacidad).performClick();

        // The picker starts at the device's position; a tap away from the centre picks another point.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        PlacePickerActivity picker = openPicker(main, request);
        View map = picker.findViewById(R.id.map);
        // A quarter of the map's width and height is away from its centre. The check that its
        // latitude differs by more than 1e-5 makes sure the tap really picks a point other than
        // the device position.
        int x = map.getWidth() / 4, y = map.getHeight() / 4;
        LatLng home = picker.map.getProjection().fromScreenLocation(new Point(x, y));
        assertTrue(Math.abs(home.latitude - here.getLatitude()) > 1e-5);
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN and an ACTION_UP 50 ms apart at the same point form a tap on the map,
        // which sets the home point that fabSelect returns.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        picker.findViewById(R.id.fabSelect).performClick();
        shadowOf(main).receiveResult(request[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Sign-up is clickable only once the app is ready, such as after the photo upload, so the
        // test waits for that before pressing it.
        TestBackend.await(() -> main.findViewById(R.id.btnSignUP).isClickable());
        main.findViewById(R.id.btnSignUP).performClick();
        // Three seconds of looper time cover the app's delayed work after sign-up. After that the
        // activity must finish and start MainActivityDrawer.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        TestBackend.await(main::isFinishing);
        assertEquals(MainActivityDrawer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ParseUser user = ParseUser.getCurrentUser();
        ParseUser stored = ParseUser.getQuery().get(user.getObjectId());
        assertEquals(email, stored.getUsername());
        // "nombre" is stored in lower case, so "Rosa Alta" becomes "rosa alta". Zone position 1 is
        // expected to be "Zona Sur", and a new user is "ACTIVO".
        assertEquals("rosa alta", stored.getString("nombre"));
        assertEquals("Zona Sur", stored.getString("Ciudad"));
        assertEquals("ACTIVO", stored.getString("Estado"));
        assertTrue(stored.getParseFile("foto").getData().length > 0);
        // The app saves the home point and the location in the background after opening the drawer.
        TestBackend.awaitServer(() -> ParseQuery.getQuery("Domicilios").whereEqualTo("user", user).count() > 0
                && ParseQuery.getQuery("Locations").whereEqualTo("usuarioPointer", user).count() > 0);
        ParseGeoPoint domicilio = ParseQuery.getQuery("Domicilios").whereEqualTo("user", user).getFirst().getParseGeoPoint("domicilio");
        // The stored home point must equal the tapped point's projection to within 1e-6 degrees,
        // while the location keeps the device's fix.
        assertEquals(home.latitude, domicilio.getLatitude(), 1e-6);
        assertEquals(home.longitude, domicilio.getLongitude(), 1e-6);
        ParseGeoPoint location = ParseQuery.getQuery("Locations").whereEqualTo("usuarioPointer", user).getFirst().getParseGeoPoint("location");
        assertEquals(here.getLatitude(), location.getLatitude(), 1e-6);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The installation is saved in the background, so the test waits until it has an id and no
        // unsaved changes, then fetches it again from the server. The server copy must link the
        // user and the zone.
        TestBackend.await(() -> installation.getObjectId() != null && !installation.isDirty());
        ParseObject saved = ParseObject.createWithoutData("_Installation", installation.getObjectId()).fetch();
        assertEquals(user.getObjectId(), saved.getParseUser("user").getObjectId());
        assertEquals("Zona Sur", saved.getString("Ciudad"));
    }

    @Test
    public void submitAsksForThePhotoFirstThenTheNameThenTheHomePoint() throws Exception {
        MainActivity main = openSignUp();
        main.findViewById(R.id.btnSignUP).performClick();
        // With no photo the first check fails with the "missing profile photo" toast, before any
        // field is checked.
        assertEquals(main.getString(R.string.falta_foto_perfil), ShadowToast.getTextOfLatestToast());

        // Without camera and image permissions the app explains, then asks Android for them.
        main.findViewById(R.id.PictureProfile).performClick();
        // The negative button of the explanation dialog leads on to the system permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        answerPhotoPermissions(main);
        pickAndCropGalleryPhoto(main);
        TestBackend.await(() -> main.findViewById(R.id.btnSignUP).isClickable());
        main.findViewById(R.id.btnSignUP).performClick();
        // With the photo set and the name empty, the name field gets the "required" error.
        assertEquals(main.getString(R.string.campo_requerido), ((EditText) main.findViewById(R.id.edName)).getError());

        type(main, R.id.edName, "Rosa Alta");
        type(main, R.id.edEmail, "rosa@prueba.com");
        type(main, R.id.edMovil, "5550001");
        type(main, R.id.edDireccion, "Av. Prueba 123");
        chooseZone(main, 0);
        type(main, R.id.edPassword, "clave123");
        type(main, R.id.edConfirmPassword, "clave123");
        main.findViewById(R.id.cbPrivacidad).performClick();
        main.findViewById(R.id.btnSignUP).performClick();
        // Every field is filled and a zone is chosen, but no home point was picked, so the address
        // field still gets the "required" error. The progress bar stays hidden because no sign-up
        // starts.
        assertEquals(main.getString(R.string.campo_requerido), ((EditText) main.findViewById(R.id.edDireccion)).getError());
        assertEquals(View.GONE, main.findViewById(R.id.register_progress_register).getVisibility());

        main.findViewById(R.id.txtYaUsuario).performClick();
        // The "already a user" link navigates the sign-up activity's NavHost to loginFragment.
        assertEquals(R.id.loginFragment, Navigation.findNavController(main, R.id.nav_host_fragment_main).getCurrentDestination().getId());
    }

    @Test
    public void placePickerAllowedLocationOnlyAfterItsMapShowedTakesATappedPoint() {
        // The picker starts without location permission, then the permission is granted through
        // its own last request after its map is shown.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = openSignUp();
        PlacePickerActivity picker = openPicker(main, new ShadowActivity.IntentForResult[1]);
        TestBackend.grantLastPermissionRequest(picker);
        View map = picker.findViewById(R.id.map);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // A tap at (20, 20) must still set a point, so fabSelect returns RESULT_OK.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        picker.findViewById(R.id.fabSelect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void placePickerWithoutAPointWarnsAndReturnsNothing() {
        MainActivity main = openSignUp();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        PlacePickerActivity picker = openPicker(main, request);
        picker.findViewById(R.id.fabSelect).performClick();
        // Selecting with no point opens an "oops" dialog, and the picker stays open until the
        // positive button is pressed.
        AlertDialog oops = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(picker.getString(R.string.oops), shadowOf(oops).getTitle());
        assertFalse(picker.isFinishing());
        oops.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
        // After the dialog the picker finishes with RESULT_CANCELED, and that result is sent back
        // to MainActivity as the home point request's answer.
        shadowOf(main).receiveResult(request[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
