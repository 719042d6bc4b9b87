/*
 * Drives the client list and client detail screens end to end under Robolectric against a live
 * Parse backend. Each test signs up a fresh adviser with a random zone, starts the drawer with
 * location, camera and media permissions granted, and saves Clientes rows owned by that adviser.
 * The helpers build on each other in order. openListScreen navigates from the drawer menu,
 * openList waits until the adapter holds the expected count, and tapFirstRow lays the list out and
 * captures the intent a tap starts. openDetail then feeds that intent, after a Parcel round trip,
 * into a ClientesSingle. The user and drawer fields are per-test state that setUp and tearDown
 * reset.
 */
package com.ralvotra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.navigation.NavigationView;
import com.parse.ParseGeoPoint;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import adapters.ClientAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9 (issue 10): the client list (drawer "lista_cli") and the client detail ClientesSingle. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {
    /**
     * A fresh adviser for each test; serverClient copies its Ciudad and nombre into each client's
     * Zona and Asesor, so the adviser's list holds only clients made in this test.
     */
    private ParseUser user;
    private MainActivityDrawer drawer;

    @Before
    public void setUp() throws Exception {
        // Sends Android log output to standard out, so the app's logging appears in the test run.
        ShadowLog.stream = System.out;
        // The random six-character suffix gives each test its own zone, so clients left on the
        // shared backend by earlier runs do not change counts such as openList(1).
        user = TestBackend.signUp("Zona" + UUID.randomUUID().toString().substring(0, 6));
        // Granted before the activity starts, so startup needs no permission prompt; the photo
        // test later denies camera and media again to reach the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // setup() takes the activity through create, start and resume, so its views and navigation
        // host exist before any test step.
        drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
    }

    @After
    public void tearDown() {
        // Logging out after each test keeps one test's current user from leaking into the next.
        ParseUser.logOut();
    }

    /**
     * Saves a client synchronously with a fixed address, phone, contact and location (-12.1,
     * -77.0), owned by the current adviser; the detail test checks the address and the map
     * latitude against these values.
     */
    private ParseObject serverClient(String name) throws Exception {
        ParseObject c = new ParseObject("Clientes");
        c.put("Nombre", name);
        c.put("Direccion", "AV SOL 5");
        c.put("Telefono", "555000");
        c.put("Contacto", "EVA");
        c.put("Ubicacion", new ParseGeoPoint(-12.1, -77.0));
        c.put("Usuario", user);
        c.put("Zona", user.getString("Ciudad"));
        c.put("Asesor", user.getString("nombre"));
        // save() blocks until the backend accepts the row, so the object has its objectId before
        // any screen queries for it.
        c.save();
        return c;
    }

    /**
     * Opens the list as a user does, by firing the drawer's lista_cli item; idling the main looper
     * lets the navigation and the fragment transaction finish.
     */
    private void openListScreen() {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.lista_cli, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The backend query answers asynchronously, so the adapter count is polled until it equals
     * expected; a wrong expected value makes the wait time out instead of passing early.
     */
    private RecyclerView openList(int expected) {
        openListScreen();
        RecyclerView list = drawer.findViewById(R.id.listaClientes);
        TestBackend.await(() -> list.getAdapter().getItemCount() == expected);
        return list;
    }

    /**
     * RecyclerView creates row views only after measure and layout; a fixed 1080 by 1920 pass
     * gives it room for every row, so getChildAt and findViewHolderForAdapterPosition return
     * views.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private Intent tapFirstRow(RecyclerView list) {
        layOut(list);
        // Child 0 is the top laid-out row, which holds adapter position 0 because the list has not
        // been scrolled.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(drawer).getNextStartedActivity();
        // Clearing the queue keeps a later getNextStartedActivity in the same test from returning
        // this intent again.
        shadowOf(drawer).clearNextStartedActivities();
        return detail;
    }

    /** The intent as the started activity receives it: through a Parcel. */
    private static Intent parceled(Intent intent) {
        // The detail screen thus receives the client extra after serialisation, as it would from a
        // real launch.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel just wrote; otherwise
        // reading would begin at the end of the data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** The only client of the adviser, opened from the list as the app does. */
    private ClientesSingle openDetail() {
        // Chains openList(1), tapFirstRow and parceled, so callers must have saved exactly one
        // client for this adviser.
        return Robolectric.buildActivity(ClientesSingle.class, parceled(tapFirstRow(openList(1)))).setup().get();
    }

    /**
     * Idling the main looper after the click lets work posted by the button handler, such as a
     * follow-up dialog, run before the test checks anything.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until a check against the backend holds (a failing request counts as not yet). */

    @Test
    public void listShowsTheAdvisersClientsSearchNarrowsItAndATapOpensTheDetail() throws Exception {
        // The two names differ in their first word, and the random tail keeps them unique across
        // runs.
        serverClient("ALFA " + UUID.randomUUID().toString().substring(0, 4));
        ParseObject beta = serverClient("BETA " + UUID.randomUUID().toString().substring(0, 4));
        RecyclerView list = openList(2);
        // The panel shows the number of loaded clients, here "2".
        assertEquals("2", ((TextView) drawer.findViewById(R.id.txtPanel)).getText().toString());
        Toolbar toolbar = drawer.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The lower-case query "beta" must still leave the "BETA ..." client, so the filter
        // ignores case; submit is false, so only the query text changes.
        search.setQuery("beta", false);
        // The narrowed count is polled rather than asserted at once.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        Intent detail = tapFirstRow(list);
        assertEquals(ClientesSingle.class.getName(), detail.getComponent().getClassName());
        // The tap must open the filtered row, so the "cliente" extra carries the BETA client's
        // objectId.
        assertEquals(beta.getObjectId(), ((ParseObject) detail.getParcelableExtra("cliente")).getObjectId());
    }

    /** The colour at the centre of a row's status circle. */
    private static int circleColour(ClientAdapter.ClientHolder row) {
        // A 16 by 16 bitmap is enough: the background is drawn over the whole bitmap, and the
        // centre pixel (8, 8) lies inside a round shape, away from its edges.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        Drawable circle = row.statusCircle.getBackground();
        circle.setBounds(0, 0, 16, 16);
        circle.draw(new Canvas(bitmap));
        return bitmap.getPixel(8, 8);
    }

    /**
     * Native graphics mode makes drawables rasterise for real, so circleColour reads actual
     * pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReusedRowShowsItsOwnClientsStatusColourAndPhotoCount() throws Exception {
        ParseObject rojo = serverClient("ROJO");
        // Semaforo and Numero_Fotos are set after the first save and saved again; the second
        // client has neither field.
        rojo.put("Semaforo", "rojo");
        rojo.put("Numero_Fotos", 3);
        rojo.save();
        serverClient("SIN ESTADO");
        RecyclerView list = openList(2);
        layOut(list);
        ClientAdapter adapter = (ClientAdapter) list.getAdapter();
        ClientAdapter.ClientHolder[] rows = new ClientAdapter.ClientHolder[2];
        // Adapter order is not assumed: rows[0] receives the ROJO holder and rows[1] the other,
        // whichever positions they hold.
        for (int i = 0; i < 2; i++) {
            rows["ROJO".equals(adapter.clients.get(i).parseObject.getString("Nombre")) ? 0 : 1] = (ClientAdapter.ClientHolder) list.findViewHolderForAdapterPosition(i);
        }
        assertEquals(drawer.getColor(R.color.colorRojo), circleColour(rows[0]));
        assertEquals("(3)", rows[0].photoCountText.getText().toString());

        // Binding the ROJO holder to the other client's position imitates recycling. The
        // assertions then require every field to be reset, an empty photo count and a white
        // circle, rather than keeping the red state.
        adapter.onBindViewHolder(rows[0], rows[1].getAdapterPosition()); // the red row reused for the client without status
        assertEquals("", rows[0].photoCountText.getText().toString());
        assertEquals(Color.WHITE, circleColour(rows[0]));
    }

    @Test
    public void withoutClientsTheEmptyViewShowsAndTheAddButtonOpensTheRegisterScreen() {
        // No client is created, so the new adviser's zone is empty.
        openListScreen();
        View empty = drawer.findViewById(R.id.ltEmpty);
        View progress = drawer.findViewById(R.id.progressClientes);
        // The empty view showing and the spinner hidden together mean the query has finished with
        // no rows.
        TestBackend.await(() -> empty.getVisibility() == View.VISIBLE && progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, drawer.findViewById(R.id.listaClientes).getVisibility());
        // The add button navigates inside the drawer's navigation graph instead of starting an
        // activity, so the current destination is checked.
        drawer.findViewById(R.id.openNewCliente).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.registroClientesFragment, Navigation.findNavController(drawer, R.id.nav_host_fragment)
                .getCurrentDestination().getId());
    }

    @Test
    public void detailShowsTheClientOnItsMapAndEditingThePhoneSavesIt() throws Exception {
        ParseObject client = serverClient("EDIT " + UUID.randomUUID().toString().substring(0, 4));
        ClientesSingle detail = openDetail();
        assertEquals(client.getString("Nombre"), detail.nombreText.getText().toString());
        assertEquals("AV SOL 5", detail.direccionText.getText().toString());
        // The one-element array lets the lambda store the camera position, which getMapAsync
        // delivers later.
        CameraPosition[] camera = new CameraPosition[1];
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.gmapS))
                .getMapAsync(map -> camera[0] = map.getCameraPosition());
        TestBackend.await(() -> camera[0] != null);
        // The map must be centred on the latitude serverClient stored, at zoom 15.
        assertEquals(-12.1, camera[0].target.latitude, 1e-6);
        assertEquals(15f, camera[0].zoom, 0f);
        detail.findViewById(R.id.fab).performClick();
        // The edit dialog is located by its title string.
        AlertDialog edit = TestBackend.awaitDialog(detail.getString(R.string.modificar_cliente));
        ((EditText) edit.findViewById(R.id.etTelefono)).setText("777888");
        click(edit, AlertDialog.BUTTON_POSITIVE);
        // The label changes only after the save, so it is polled; the backend row is then read
        // directly to confirm the new phone was saved.
        TestBackend.await(() -> "777888".contentEquals(detail.telefonoText.getText()));
        assertEquals("777888", ParseQuery.getQuery("Clientes").get(client.getObjectId()).getString("Telefono"));
    }

    @Test
    public void deletingTheClientRemovesItFromTheBackend() throws Exception {
        ParseObject client = serverClient("BORRAR " + UUID.randomUUID().toString().substring(0, 4));
        ClientesSingle detail = openDetail();
        detail.findViewById(R.id.del).performClick();
        click(TestBackend.awaitDialog(detail.getString(R.string.eliminar_cliente)), AlertDialog.BUTTON_POSITIVE);
        // Confirming finishes the screen at once, while the deletion on the backend is awaited
        // separately.
        assertTrue(detail.isFinishing());
        // Polls the backend until no row with this objectId remains.
        TestBackend.awaitServer(() -> ParseQuery.getQuery("Clientes").whereEqualTo("objectId", client.getObjectId()).count() == 0);
    }

    /** Adds a photo as the user does: add, "gallery", and the picker answers with the file. */
    private static void addFromGallery(ClientesSingle detail, File png) {
        detail.findViewById(R.id.btnAddPics).performClick();
        // Item 1 of the add-photo dialog is the gallery choice; the request it starts is taken so
        // that a result can be answered to it.
        shadowOf(TestBackend.awaitDialog(detail.getString(R.string.anadir_foto))).clickOnItem(1);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // RESULT_OK with a file Uri to the cached PNG as data stands in for the picker's answer.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void photosFromCameraAndGalleryAreUploadedSavedAndShown() throws Exception {
        ParseObject client = serverClient("FOTO " + UUID.randomUUID().toString().substring(0, 4));
        // Denying camera and media overrides setUp, so adding photos first shows the permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        ClientesSingle detail = openDetail();
        // cam switches the screen to photo mode before btnAddPics is used.
        detail.findViewById(R.id.cam).performClick(); // photo mode, then add photos: permissions first
        detail.findViewById(R.id.btnAddPics).performClick();
        // The test presses the negative button of the permission dialog and then grants the
        // pending request, after which the add-photo choice appears.
        click(TestBackend.awaitDialog(detail.getString(R.string.permisiTitle)), AlertDialog.BUTTON_NEGATIVE);
        TestBackend.grantLastPermissionRequest(detail);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // An 8 by 8 PNG is enough data to upload; the same bytes feed both the camera path and the
        // gallery path.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);

        shadowOf(TestBackend.awaitDialog(detail.getString(R.string.anadir_foto))).clickOnItem(0);
        Intent capture = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes the image to the Uri that the app passes.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        // The shadow content resolver serves the PNG bytes for the app's output Uri, so the image
        // the camera "captured" can be read.
        shadowOf(detail.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(image.toByteArray()));
        // The camera result carries no data; the image is only at the output Uri.
        shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // uploadedFiles grows by one for each finished upload.
        TestBackend.await(() -> detail.fotosAdapter.uploadedFiles.size() == 1);

        File png = new File(detail.getCacheDir(), "foto.png");
        Files.write(png.toPath(), image.toByteArray());
        addFromGallery(detail, png);
        TestBackend.await(() -> detail.fotosAdapter.uploadedFiles.size() == 2);
        detail.findViewById(R.id.btnSaveFotografias).performClick();
        TestBackend.awaitDialog(detail.getString(R.string.foto_guardado_exito));
        // Saving must create one ClientesFotos row per uploaded photo, each pointing at this
        // client; two uploads give two rows.
        TestBackend.awaitServer(() -> ParseQuery.getQuery("ClientesFotos").whereEqualTo("clientePointer", client).count() == 2);
        // A new ClientesSingle built from the same intent must load the two saved photos from the
        // backend.
        ClientesSingle again = Robolectric.buildActivity(ClientesSingle.class, detail.getIntent()).setup().get();
        TestBackend.await(() -> again.fotosList.getAdapter() != null && again.fotosList.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aRowUploadedAgainEnablesSavingAndRemovingAPhotoKeepsTheOther() throws Exception {
        ParseObject client = serverClient("FOTOS " + UUID.randomUUID().toString().substring(0, 4));
        ClientesSingle detail = openDetail();
        detail.findViewById(R.id.cam).performClick();
        File png = new File(detail.getCacheDir(), "foto.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Adds the same PNG twice, and after each one waits until the upload count matches and
        // saving is enabled again.
        for (int photos = 1; photos <= 2; photos++) {
            addFromGallery(detail, png);
            // Copied to an effectively final local so the lambda can read it.
            int uploaded = photos;
            TestBackend.await(() -> detail.fotosAdapter.uploadedFiles.size() == uploaded && detail.savePhotosButton.isClickable());
        }

        // The first row bound again (as when it scrolls back into view) uploads again; saving waits for it.
        detail.fotosAdapter.notifyItemChanged(0);
        // Layout runs the rebind that notifyItemChanged requested; the save button turns
        // unclickable at once while the repeat upload runs, and uploadedFiles then reaches 3.
        layOut(detail.fotografiasList);
        assertFalse(detail.savePhotosButton.isClickable());
        TestBackend.await(() -> detail.fotosAdapter.uploadedFiles.size() == 3 && detail.savePhotosButton.isClickable());

        // Removing the second photo keeps the first.
        layOut(detail.fotografiasList);
        // Deleting position 1 must bring uploadedFiles from 3 down to 1, leaving a single entry
        // for the remaining photo.
        detail.fotografiasList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnDelete).performClick();
        layOut(detail.fotografiasList);
        TestBackend.await(() -> detail.fotosAdapter.uploadedFiles.size() == 1 && detail.savePhotosButton.isClickable());
        detail.savePhotosButton.performClick();
        TestBackend.awaitDialog(detail.getString(R.string.foto_guardado_exito));
        // Only one ClientesFotos row may be saved for the client.
        TestBackend.awaitServer(() -> ParseQuery.getQuery("ClientesFotos").whereEqualTo("clientePointer", client).count() == 1);
    }

    @Test
    public void aPhoneCallPinsAPendingVisitAndOpensTheVisitForm() throws Exception {
        ParseObject client = serverClient("LLAMAR " + UUID.randomUUID().toString().substring(0, 4));
        ClientesSingle detail = openDetail();
        // The call button asks first whether to record the call; confirming must start
        // FormularioVisita for a result.
        detail.findViewById(R.id.call).performClick();
        click(TestBackend.awaitDialog(detail.getString(R.string.desea_registrar_llamada)), AlertDialog.BUTTON_POSITIVE);
        // The form starts after asynchronous work, so it is polled with peek, which leaves the
        // intent queued for the get on the next line.
        TestBackend.await(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(FormularioVisita.class.getName(), form.getComponent().getClassName());
        // The extra is a GestionPorCerrar row that points at the client, not the client itself,
        // and it is pinned in the local datastore.
        ParseObject pending = parceled(form).getParcelableExtra("cliente");
        assertEquals("GestionPorCerrar", pending.getClassName());
        assertEquals(client.getObjectId(), pending.getParseObject("ClientePointer").getObjectId());
        assertEquals(1, ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore()
                .whereEqualTo("ClientePointer", client).count());

        // A second call finds the pending visit and offers it under the client's name; the
        // negative button reopens the form for it.
        detail.findViewById(R.id.call).performClick();
        AlertDialog offer = TestBackend.awaitDialog(detail.getString(R.string.visita_pendiente) + ": " + client.getString("Nombre"));
        click(offer, AlertDialog.BUTTON_NEGATIVE);
        Intent again = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(FormularioVisita.class.getName(), again.getComponent().getClassName());
        // Returning RESULT_OK with no data from the form must show the visit success dialog.
        shadowOf(detail).receiveResult(again, Activity.RESULT_OK, null);
        TestBackend.awaitDialog(detail.getString(R.string.visita_exito));
    }
}
