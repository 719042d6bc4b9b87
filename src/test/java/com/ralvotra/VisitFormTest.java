/*
 * Each test starts from a new signed-up adviser with one saved Clientes row and the state that a
 * client check-in leaves. That state is a pinned EstadoVisita with an open visit, a saved Gestion
 * row marked "Actividad sin definir", and a pinned GestionPorCerrar copy that holds the saved
 * row's objectId. openForm starts FormularioVisita with that pinned row as its "cliente" extra.
 * The tests then drive the form's views, dialogs and result callbacks and poll the backend with
 * TestBackend.await until the expected Gestion, Fotografias or Rutero rows appear. The layout,
 * touch and calendar helpers produce input that Robolectric does not deliver by itself.
 */
package com.ralvotra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 7 (issue 8): the visit form opened by the home screen's check-out for a pinned check-in. */
@RunWith(RobolectricTestRunner.class)
public class VisitFormTest {

    /**
     * Set anew before every test. Queries filter on this user so that they count only this run's
     * rows on the shared backend.
     */
    private ParseUser user;
    private ParseObject cliente;

    @Before
    public void checkIn() throws Exception {
        // Sends android.util.Log output to standard output, so the app's logs show up in the test
        // run.
        ShadowLog.stream = System.out;
        // Granted at install on a device (a normal permission); Parse's deleteEventually checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        user = TestBackend.signUp("Lima");
        cliente = new ParseObject("Clientes");
        // A random suffix keeps client names distinct across runs.
        cliente.put("Nombre", "Bodega " + UUID.randomUUID().toString().substring(0, 6));
        cliente.put("Ubicacion", new ParseGeoPoint(-12.05, -77.04));
        cliente.put("Usuario", user);
        cliente.put("Zona", "Lima");
        cliente.save();
        // What sign-up pins and the home screen's client check-in (saveVisitaCheckIn) leaves behind.
        ParseObject estado = new ParseObject("EstadoVisita");
        estado.put("User", user);
        estado.put("visitaAbierta", true);
        estado.pin();
        // The Gestion row is saved first to get a server objectId, which the pinned copy then
        // stores in its own "objectId" field. The first test expects that saved row to be gone
        // after the visit is closed.
        ParseObject sinDefinir = checkInRow(new ParseObject("Gestion"));
        sinDefinir.save();
        ParseObject porCerrar = checkInRow(new ParseObject("GestionPorCerrar"));
        porCerrar.put("objectId", sinDefinir.getObjectId());
        porCerrar.pin();
    }

    @After
    public void logOut() {
        ParseUser.logOut();
    }

    /**
     * Fills a check-in row in place and returns it, so both tables get identical fields. The
     * Gestion and hora_checkOut values mark the visit as still open.
     */
    private ParseObject checkInRow(ParseObject row) {
        row.put("Usuario", user);
        row.put("Coord_Actividad", cliente.getParseGeoPoint("Ubicacion"));
        row.put("checkIn_Fecha", AppUtils.getCurrentDate());
        row.put("checkIn_Date", new Date());
        row.put("hora_checkIn", AppUtils.getCurrentTime());
        row.put("ClientePointer", cliente);
        row.put("Cliente", cliente.getString("Nombre"));
        row.put("Tipo", "cliente");
        row.put("Gestion", "Actividad sin definir");
        row.put("Monto_Desc", "");
        row.put("Descripcion", "Visita a " + cliente.getString("Nombre"));
        row.put("Zona", "Lima");
        row.put("hora_checkOut", "Sin definir");
        return row;
    }

    /** The form as RegistroActivityFragment.openVisitaForm starts it for the pinned check-in. */
    private FormularioVisita openForm() throws Exception {
        // include fetches the client along with the row. getFirst throws if nothing is pinned,
        // which would mean checkIn did not run.
        ParseObject porCerrar = ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore().include("ClientePointer").getFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormularioVisita.class);
        intent.putExtra("cliente", porCerrar);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        FormularioVisita form = Robolectric.buildActivity(FormularioVisita.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return form;
    }

    private static void chooseActivity(FormularioVisita form, int index) {
        form.findViewById(R.id.imOpcionesVisitas).performClick();
        // The options dialog is the latest one shown after the click.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rvActividades);
        // A RecyclerView creates view holders only during layout. Without this measure and layout,
        // findViewHolderForAdapterPosition would return null. AT_MOST lets the list take its
        // natural height up to 1200.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 1200);
        // The index is an adapter position. The tests show that 0 is Venta, and that 3 followed by
        // 2 yields a Visita promocional plus an Entrega.
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void saleWithAmountAndPhotoSavesGestionAndFotografiasAndReturnsOk() throws Exception {
        // Granted beforehand so that the photo steps below run without any permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // A pinned Notas row is what the notes dialog offers, and its text is expected to land in
        // the detail field.
        ParseObject nota = new ParseObject("Notas");
        nota.put("nota", "Llevar catalogo");
        nota.pin();
        FormularioVisita form = openForm();
        assertEquals(cliente.getString("Nombre"), form.<android.widget.TextView>findViewById(R.id.txtNombreCliente).getText().toString());

        chooseActivity(form, 0);
        assertEquals(List.of("Venta"), form.ET_Visitas_Opciones.getChipValues());
        // Choosing Venta reveals the amount and order fields that are filled next.
        assertEquals(View.VISIBLE, form.LL_MontoVenta.getVisibility());
        form.ET_OrdenNumVenta.setText("A-17");
        form.ET_Monto_Venta.setText("150");
        // The day note is offered for the detail field.
        form.findViewById(R.id.imNotas).performClick();
        // Polls rather than asserting at once because the notes dialog may come up only after
        // posted work runs.
        TestBackend.await(() -> form.getString(R.string.titulo_nota).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Llevar catalogo", form.ET_Detalle_Actividad.getText().toString());

        // Photos: unfold the section, add, choose the gallery, the picker answers with one image.
        form.findViewById(R.id.tvFotografias).performClick();
        form.findViewById(R.id.btnAddPics).performClick();
        ListView options = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        shadowOf(options).performItemClick(1);
        // The picker's intent is captured instead of launched, and receiveResult answers it with
        // the temp file's URI as the result data.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
        ShadowLooper.idleMainLooper();
        // The save is clicked only once the upload has finished, which is when the button is
        // enabled and one uploaded file is recorded.
        TestBackend.await(() -> form.saveVisitButton.isEnabled() && form.photoHolder.uploadedFiles.size() == 1);

        form.saveVisitButton.performClick();
        // The form finishes after a successful save, and its result code is then read from the
        // shadow.
        TestBackend.await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The visit is closed: its check-in unpinned, the "sin definir" row deleted, one Venta left with its photo.
        TestBackend.await(() -> count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)) == 1
                && count(ParseQuery.getQuery("Fotografias").whereEqualTo("Usuario", user)) == 1
                && count(ParseQuery.getQuery("GestionPorCerrar").fromLocalDatastore()) == 0);
        ParseObject venta = ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user).getFirst();
        assertEquals("Venta", venta.getString("Gestion"));
        // The amount typed as 150 is stored with a dollar sign in front, as "$150".
        assertEquals("$150", venta.getString("Monto_Desc"));
        assertEquals("A-17", venta.getString("NumOrden"));
        assertEquals("Llevar catalogo", venta.getString("Detalle"));
        ParseObject foto = ParseQuery.getQuery("Fotografias").whereEqualTo("Usuario", user).getFirst();
        // The photo row points back to the saved Venta through its "visita" pointer.
        assertEquals(venta.getObjectId(), foto.getParseObject("visita").getObjectId());
        assertNotNull(foto.getParseFile("foto").getUrl());
        // The visit flag is read from the local datastore, where it was pinned.
        assertFalse(ParseQuery.getQuery("EstadoVisita").fromLocalDatastore().getFirst().getBoolean("visitaAbierta"));
    }

    @Test
    public void promotionWithDeliveryIsRefusedWithoutSignatureAndStoresItsSignature() throws Exception {
        // A photo taken on the home screen before the form is offered and uploaded.
        ParseObject previa = new ParseObject("FotografiasPrevias");
        // A previous photo is stored as the file URI in string form.
        previa.put("foto", Uri.fromFile(photoFile()).toString());
        previa.pin();
        FormularioVisita form = openForm();
        // The form offers previous photos as soon as it opens. Accepting them starts their upload,
        // which the next await waits for.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(form.getString(R.string.titulo_fotos_pre), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> form.photoHolder != null && form.photoHolder.uploadedFiles.size() == 1 && form.saveVisitButton.isEnabled());

        // A sale chosen by mistake is removed by tapping its chip.
        chooseActivity(form, 0);
        // Tapping the chip removes the sale and hides the amount section again.
        tapFirstChip(form);
        assertEquals(List.of(), form.ET_Visitas_Opciones.getChipValues());
        assertEquals(View.GONE, form.LL_MontoVenta.getVisibility());

        // A promotional visit with a delivery: the delivery is saved as a second Gestion.
        chooseActivity(form, 3);
        chooseActivity(form, 2);
        // The delivery choice reveals the delivery order field.
        assertEquals(View.VISIBLE, form.CkOrden_entrega.getVisibility());
        form.ET_Orden_NumEntrega.setText("E-5");
        // A delivery without a signature is refused with a toast, and the form stays open.
        form.saveVisitButton.performClick();
        assertEquals(form.getString(R.string.entregas_firma), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A stroke on the pad is enough to produce a signature file.
        sign(form.signaturePad);
        assertNotNull(form.signatureFile);
        form.saveVisitButton.performClick();
        TestBackend.await(form::isFinishing);
        // Waits until the backend holds two Gestion rows and two Fotografias rows for this user.
        TestBackend.await(() -> count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user)) == 2
                && count(ParseQuery.getQuery("Fotografias").whereEqualTo("Usuario", user)) == 2);
        ParseObject entrega = ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user).whereEqualTo("Gestion", "Entrega").getFirst();
        assertEquals("E-5", entrega.getString("NumOrden"));
        // The delivery row has no amount but carries the uploaded signature file.
        assertEquals("", entrega.getString("Monto_Desc"));
        assertNotNull(entrega.getParseFile("Firma").getUrl());
        assertEquals(1, count(ParseQuery.getQuery("Gestion").whereEqualTo("Usuario", user).whereEqualTo("Gestion", "Visita promocional")));
        // Previous photos are unpinned once the visit is saved.
        assertEquals(0, count(ParseQuery.getQuery("FotografiasPrevias").fromLocalDatastore()));
    }

    @Test
    public void plannedDateSavesRuteroAndTheSameDateAgainShowsTheAlert() throws Exception {
        FormularioVisita form = openForm();
        form.findViewById(R.id.tvCalendario).performClick();
        assertEquals(View.VISIBLE, form.scheduleSection.getVisibility());
        // Saving with no day picked only shows the dialog asking for a date.
        form.savePlanButton.performClick();
        assertEquals(form.getString(R.string.elegir_fecha), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // The month is 0-based, so 0 is January, and the stored date reads "15-01-2031" as
        // day-month-year.
        pickDay(form, 2031, 0, 15);
        form.savePlanButton.performClick();
        // The plan button turns disabled once the Rutero save has gone through, which is the
        // signal this await waits for.
        TestBackend.await(() -> !form.savePlanButton.isEnabled());
        ParseObject rutero = ParseQuery.getQuery("Rutero").whereEqualTo("UsuarioPointer", user).getFirst();
        assertEquals("15-01-2031", rutero.getString("checkIn_Fecha"));
        assertEquals(cliente.getObjectId(), rutero.getParseObject("ClientePointer").getObjectId());
        assertEquals(cliente.getString("Nombre"), rutero.getString("Cliente"));

        // A second form for the same client and date must be refused with the dialog and leave
        // exactly one Rutero row.
        FormularioVisita again = openForm();
        pickDay(again, 2031, 0, 15);
        again.savePlanButton.performClick();
        TestBackend.await(() -> again.getString(R.string.ya_existe_rutero)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals(1, count(ParseQuery.getQuery("Rutero").whereEqualTo("UsuarioPointer", user)));
    }

    private static File photoFile() throws Exception {
        // A small temp file with a .png name. The tests use it only as a file URI to upload or
        // store.
        File photo = File.createTempFile("foto", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return photo;
    }

    private static void layOut(Activity activity) {
        // Touch coordinates hit views only after the window has real sizes, so the decor view is
        // given a fixed 1080 by 1920 layout.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0. The event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tapFirstChip(FormularioVisita form) {
        layOut(form);
        // y is the vertical middle of the first text line and x is 10 px inside the left padding,
        // so the tap lands on the first chip.
        float y = form.ET_Visitas_Opciones.getTotalPaddingTop() + form.ET_Visitas_Opciones.getLayout().getLineBottom(0) / 2f;
        float x = form.ET_Visitas_Opciones.getTotalPaddingLeft() + 10;
        // A DOWN and an UP at the same point make a tap.
        touch(form.ET_Visitas_Opciones, MotionEvent.ACTION_DOWN, x, y);
        touch(form.ET_Visitas_Opciones, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    /** A finger stroke across the pad. */
    private static void sign(View pad) {
        layOut((Activity) pad.getContext());
        // Starts at (20, 40), moves through two points and lifts at (300, 80), leaving a stroke on
        // the pad.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 40);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 90);
        touch(pad, MotionEvent.ACTION_MOVE, 220, 30);
        touch(pad, MotionEvent.ACTION_UP, 300, 80);
        ShadowLooper.idleMainLooper();
    }

    /** What a tap on a day of the form's CalendarView reports (its day-picker callback). */
    private static void pickDay(FormularioVisita form, int year, int month, int day) throws Exception {
        android.widget.CalendarView calendar = form.findViewById(R.id.CalenarioProgramar);
        Field delegateField = android.widget.CalendarView.class.getDeclaredField("mDelegate");
        delegateField.setAccessible(true);
        Object delegate = delegateField.get(calendar);
        Field listenerField = delegate.getClass().getDeclaredField("mOnDaySelectedListener");
        listenerField.setAccessible(true);
        Field pickerField = delegate.getClass().getDeclaredField("mDayPickerView");
        pickerField.setAccessible(true);
        // getInstance holds the current moment, and set replaces only year, month and day. The
        // month is 0-based.
        android.icu.util.Calendar picked = android.icu.util.Calendar.getInstance();
        picked.set(year, month, day);
        Object listener = listenerField.get(delegate);
        // The method is looked up on the field's declared type, and setAccessible allows the call
        // even when that type is not public.
        Method onDaySelected = listenerField.getType().getMethod("onDaySelected", pickerField.getType(), android.icu.util.Calendar.class);
        onDaySelected.setAccessible(true);
        onDaySelected.invoke(listener, pickerField.get(delegate), picked);
    }

    private static int count(ParseQuery<ParseObject> query) {
        try {
            // Any failure gives -1, which no expected count equals, so waits keep polling and
            // equality asserts fail.
            return query.count();
        } catch (Exception e) {
            return -1;
        }
    }
}
