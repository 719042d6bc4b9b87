/*
 * Robolectric tests that save visit rows to the Parse backend and drive the visit screens. Each
 * test signs up a fresh user through TestBackend, gives them one client and logs out afterwards;
 * visit saves Gestion rows tied to both. The list test reaches the visits fragment through the
 * drawer, changes the day with the toolbar's date picker, filters with the search box, taps a row
 * and follows the empty view's button. The detail test builds the row's intent by hand and checks
 * the fields and the photo viewer. Queries finish asynchronously, so checks on loaded data wait
 * with TestBackend.await.
 */
package com.ralvotra;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.parse.ParseFile;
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

import java.lang.reflect.Field;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 12 (issue 13): the visits of a day (drawer item) and a visit's detail with its photos. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest {

    private ParseUser user;
    /**
     * The client every visit points to through ClientePointer; it belongs to the signed-up user.
     */
    private ParseObject cliente;

    @Before
    public void signUp() throws Exception {
        ShadowLog.stream = System.out;
        // Robolectric's shadow application denies any permission that was not granted, so the
        // network-state permission is granted before any screen or query asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        user = TestBackend.signUp("Lima");
        cliente = new ParseObject("Clientes");
        // A random six-character suffix gives each run's client a different name.
        cliente.put("Nombre", "Bodega " + UUID.randomUUID().toString().substring(0, 6));
        cliente.put("Usuario", user);
        cliente.save();
    }

    @After
    public void logOut() {
        // Clears the current Parse user so the next test's signUp starts with no one logged in.
        ParseUser.logOut();
    }

    /** A client visit as the visit form saves it. */
    private ParseObject visit(String clientName, String fecha, String gestion, String monto) throws Exception {
        ParseObject visita = new ParseObject("Gestion");
        visita.put("Usuario", user);
        // Every visit points at the setup's client whatever clientName is given; Cliente only
        // holds the name the screens show.
        visita.put("ClientePointer", cliente);
        visita.put("Cliente", clientName);
        // The detail test expects this text in its client-name view.
        visita.put("Descripcion", "Visita a " + clientName);
        visita.put("Tipo", "cliente");
        visita.put("Gestion", gestion);
        visita.put("Monto_Desc", monto);
        // The order number comes from the name's length: a ten-character name gives N-10, the
        // value the detail test expects.
        visita.put("NumOrden", "N-" + clientName.length());
        // The date is stored as day-month-year text, the same form the list's title shows for a
        // picked day.
        visita.put("checkIn_Fecha", fecha);
        visita.put("hora_checkIn", "09:10");
        visita.put("hora_checkOut", "09:40");
        visita.save();
        return visita;
    }

    private static void layOut(Activity activity) {
        // Measures and lays out the whole window at a fixed 1080 by 1920 so the RecyclerViews bind
        // rows for their current data; rowName and the row clicks find no view holder without this
        // pass.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** How many query answers the fragment's list has received (LiveData's version starts at -1). */
    private static int answers(VisitasFragment visitas) {
        try {
            // mVersion is not public, so it is read by reflection; each value set on clientesRuta
            // raises it by one, so after two answers it reads 1 and this returns 2.
            Field version = LiveData.class.getDeclaredField("mVersion");
            version.setAccessible(true);
            return version.getInt(visitas.viewModel.clientesRuta) + 1;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String rowName(RecyclerView list, int position) {
        // Throws NullPointerException when no holder is bound at that position, which is why
        // callers lay out first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvNombreClienteVisita)).getText().toString();
    }

    @Test
    public void visitsOfAPickedDateShowOnlyForThatDate() throws Exception {
        // Two visits on the day the test will pick and one on the next day, which must not appear
        // in that day's list.
        visit("Ana Torres", "10-03-2031", "Venta", "$150");
        visit("Luis Paz", "10-03-2031", "Cobro", "$80");
        visit("Otra Fecha", "11-03-2031", "Venta", "$5");

        // setup() takes the activity through create, start, resume and visible; idling the main
        // looper then runs posted work such as fragment transactions.
        MainActivityDrawer drawer = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        ShadowLooper.idleMainLooper();
        NavigationView menu = drawer.findViewById(R.id.nav_view);
        // Selecting the drawer item navigates the NavHostFragment to the visits fragment; the idle
        // below lets that finish before the fragment is looked up.
        menu.getMenu().performIdentifierAction(R.id.lista_visitas, 0);
        ShadowLooper.idleMainLooper();
        NavHostFragment host = (NavHostFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        VisitasFragment visitas = (VisitasFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Today (loaded on view creation and on start): nothing, the empty view.
        TestBackend.await(() -> answers(visitas) == 2);
        assertEquals(View.GONE, visitas.progressBar.getVisibility());
        assertEquals(View.VISIBLE, visitas.emptyLayout.getVisibility());

        Toolbar toolbar = drawer.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_calendar, 0);
        // The calendar action shows a DatePickerDialog, fetched as the latest dialog Robolectric
        // has seen.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the 2 here is the third month, written as 03 in
        // the title.
        picker.updateDate(2031, 2, 10);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Visitas de 10-03-2031", drawer.getSupportActionBar().getTitle().toString());
        // The title changes at once on confirm, but the list fills only when the day's query
        // answers, hence the wait.
        TestBackend.await(() -> visitas.visitasAdapter.getItemCount() == 2);
        assertEquals(View.GONE, visitas.emptyLayout.getVisibility());
        layOut(drawer);
        // The visit saved second is expected on top, so the test holds the list to
        // newest-saved-first order.
        assertEquals("Luis Paz", rowName(visitas.visitasRecycler, 0));
        assertEquals("Ana Torres", rowName(visitas.visitasRecycler, 1));

        // The search box filters by client.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The action view is expanded before the query is set; setQuery with submit false reports
        // the text as a change, not a submission.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        // The lowercase query is expected to match the capitalised client name.
        search.setQuery("ana", false);
        TestBackend.await(() -> visitas.visitasAdapter.getItemCount() == 1);
        layOut(drawer);
        assertEquals("Ana Torres", rowName(visitas.visitasRecycler, 0));

        // A row opens the visit's detail.
        visitas.visitasRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records started activities instead of launching them, so only the intent is
        // checked.
        Intent detail = shadowOf(drawer).getNextStartedActivity();
        assertEquals(VisitasDetalle.class.getName(), detail.getComponent().getClassName());
        // The visit travels as a Parcelable ParseObject extra under the key visita.
        assertEquals("Ana Torres", ((ParseObject) detail.getParcelableExtra("visita")).getString("Cliente"));

        // Another day with no visits of this adviser: the empty view again, and its button goes home.
        toolbar.getMenu().performIdentifierAction(R.id.action_calendar, 0);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A day with none of the saved visits.
        picker.updateDate(2031, 2, 12);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Both conditions are awaited because the adapter can empty before the empty view is shown
        // again.
        TestBackend.await(() -> visitas.visitasAdapter.getItemCount() == 0 && visitas.emptyLayout.getVisibility() == View.VISIBLE);
        visitas.getView().findViewById(R.id.btnRegistrar).performClick();
        ShadowLooper.idleMainLooper();
        // The empty view's button is expected to move the drawer's host to the registration
        // destination.
        assertEquals(R.id.registroActivityFragment,
                Navigation.findNavController(drawer, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void detailShowsTheAmountAndTwoPhotosThatOpenTheViewer() throws Exception {
        ParseFile foto = new ParseFile("perfil.png", new byte[] {1, 2, 3});
        foto.save();
        user.put("foto", foto);
        user.save();
        ParseObject visita = visit("Ana Torres", "10-03-2031", "Venta", "$150");
        for (int i = 0; i < 2; i++) {
            ParseObject fotografia = new ParseObject("Fotografias");
            // The last byte differs per loop, so the two photo files have different contents.
            ParseFile file = new ParseFile("fotos.png", new byte[] {4, 5, (byte) i});
            file.save();
            fotografia.put("foto", file);
            // The gallery is expected to find both photos through this visita pointer.
            fotografia.put("visita", visita);
            fotografia.put("Usuario", user);
            fotografia.save();
        }

        // The intent VisitasAdapter builds for a tapped row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitasDetalle.class);
        // include fetches the client pointer together with the visit, so the extra carries the
        // client's fields and not just its id.
        intent.putExtra("visita", ParseQuery.getQuery("Gestion").include("ClientePointer").get(visita.getObjectId()));
        VisitasDetalle detalle = Robolectric.buildActivity(VisitasDetalle.class, intent).setup().get();
        assertEquals("Visita a Ana Torres", detalle.nombreClienteView.getText().toString());
        assertEquals("$150", detalle.montoInput.getText().toString());
        assertEquals("N-10", detalle.numOrdenInput.getText().toString());
        assertEquals("Venta", detalle.gestionesInput.getChipValues().get(0));
        // The gallery loads its photos after the screen is set up, so the count is awaited.
        TestBackend.await(() -> detalle.galleryAdapter.getItemCount() == 2);

        // Laid out first so the gallery's second row has a view holder to click.
        layOut(detalle);
        detalle.fotosRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment viewer = (DialogFragment) detalle.getSupportFragmentManager().findFragmentByTag("b");
        assertNotNull(viewer);
        assertEquals(true, viewer.getDialog().isShowing());
    }
}
