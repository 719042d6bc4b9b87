/*
 * Shows the screen that follows route planning, along with this month's planning state. The
 * isInicial argument picks between two views. One is a saved-plan view with the success section,
 * home button and a save-another-route label. The other is a pending view titled with the pending
 * label and the current month name. Once the view exists, clients load through ClientesViewModel,
 * and the current month's weekdays become dd-MM-yyyy strings. The user's Rutero rows for this
 * month are then fetched in the background and handed with both day lists to QueryResultCallback,
 * while pendingDays is observed through MultiCallback2 code 5.
 */
package com.ralvotra;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionClickListener;
import app.callbacks.FragmentCallback;
import app.callbacks.MultiCallback2;
import app.callbacks.QueryResultCallback;
import app.callbacks.ViewClickListener;

import adapters.ClientAdapter;

import models.ClienteItem;

import app.planning.ClientesViewModel;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements ClientAdapter.ClientClickListener so the adapter can hand a selected ParseObject to
 * onClientSelected.
 */
public class RuteroSuccesFragment extends Fragment implements ClientAdapter.ClientClickListener {
    public static final int ZERO = 0;
    public ProgressBar progressBar;
    public Context context;
    public LinearLayout pendingClientsSection, emptyDaysSection, successSection;
    public RecyclerView pendingClientsRecycler;
    public MaterialCalendarView calendarView;
    public Button continueButton, homeButton;

    public RuteroSuccesFragment() {
    }

    @Override
    public final View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View MainView = inflater.inflate(R.layout.fragment_rutero_succes, container, false);
        context = MainView.getContext();

        continueButton = MainView.findViewById(R.id.btnContinuaPlaneando);
        homeButton = MainView.findViewById( R.id.btnInicio);
        progressBar = MainView.findViewById(R.id.progress);
        pendingClientsRecycler = MainView.findViewById(R.id.rvClientessinplanear);
        pendingClientsSection = MainView.findViewById(R.id.llClientesSinPlanear);
        emptyDaysSection = MainView.findViewById(R.id.llDiasSinPlanear);
        successSection = MainView.findViewById(R.id.llSuccess);

        final Bundle args = getArguments();
        // Without arguments, none of the visibility, label or title setup runs and the views keep
        // their layout defaults.
        if (args != null) {
            final boolean isInicial = args.getBoolean("isInicial");
            successSection.setVisibility(isInicial ? View.VISIBLE : View.GONE);
            homeButton.setVisibility(isInicial ? View.VISIBLE : View.GONE);
            continueButton.setText(context.getString(isInicial ? R.string.guardar_otra_ruta : R.string.planificaar));
            // configurar dinamicamente actionbar title
            final Calendar Calendar = java.util.Calendar.getInstance();
            final Locale l = Locale.getDefault();
            final SimpleDateFormat sdf = new SimpleDateFormat("MMMM", l);
            // Full month name in the device locale from the MMMM pattern, passed through
            // BitmapHelper.capitalize.
            final String mes = util.BitmapHelper.capitalize(sdf.format(Calendar.getTime()));

            // actionbar title
            final String title = isInicial ? context.getString(R.string.planificacionGuardada) :
                    context.getString(R.string.pendientes) + " " + mes;

            // Throws ClassCastException if the host is not MainActivityDrawer, and requireNonNull
            // throws if it has no support action bar.
            final androidx.appcompat.app.ActionBar supportActionBar = ((MainActivityDrawer) requireActivity()).getSupportActionBar();
            Objects.requireNonNull(supportActionBar).setTitle(title);

        }

        calendarView = MainView.findViewById(R.id.calendarViewFechas);
        MainView.getContext();
        pendingClientsRecycler.setLayoutManager(new LinearLayoutManager(context));
        final ArrayList<ClienteItem> emptyClientList  = new ArrayList<>();

        // Initialize with empty list
        ClientAdapter adapter = new ClientAdapter(emptyClientList , this, context);
        // The list starts empty; client data comes later through the loadClientes observer set up
        // in onViewCreated.
        pendingClientsRecycler.setAdapter(adapter);

        // These listeners receive the root view rather than the fragment.
        continueButton.setOnClickListener(new ViewClickListener(3, MainView));

        homeButton.setOnClickListener(new ActionClickListener(4, MainView));

        return  MainView;

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        ClientesViewModel viewModel = new ViewModelProvider(this).get(ClientesViewModel.class);

        // Tied to the view lifecycle, so FragmentCallback code 2 stops receiving client lists
        // after onDestroyView.
        viewModel.loadClientes().observe(getViewLifecycleOwner(), new FragmentCallback(2, this));

        // A fresh instance replaces any earlier one before the observer at the end of this method
        // attaches to it.
        viewModel.pendingDays = new MutableLiveData<>();
        final Calendar c1 = java.util.Calendar.getInstance();
        final Calendar c2 = java.util.Calendar.getInstance();

        // configurar Calendar inicio de mes
        c1.setTime(new Date());
        // First day of the current month at 00:00:00; milliseconds keep their value from the
        // current time.
        c1.set( java.util.Calendar.DATE, c1.getActualMinimum( java.util.Calendar.DATE ) );
        c1.set( java.util.Calendar.HOUR_OF_DAY, 0 );
        c1.set( java.util.Calendar.MINUTE, 0 );
        c1.set( java.util.Calendar.SECOND, 0 );

        // fin de mes
        c2.setTime(new Date());
        // getActualMaximum gives 28 to 31 depending on month and year, so c2 lands on the real
        // last day at 23:59:59.
        c2.set(java.util.Calendar.DATE, c2.getActualMaximum(java.util.Calendar.DATE));
        c2.set(java.util.Calendar.HOUR_OF_DAY, 23);
        c2.set(java.util.Calendar.MINUTE, 59);
        c2.set(java.util.Calendar.SECOND, 59);

        final Date inicioMes = c1.getTime();
        final Date finalMes = c2.getTime();

        final DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        final String formattedStartDate = df.format(inicioMes);
        final String formattedEndDate = df.format(finalMes);

        Log.i("Fecha first", formattedStartDate);
        Log.i("Fecha last", formattedEndDate);

        // Weekday dates between the two bounds, formatted as dd-MM-yyyy so they share the layout
        // that the month filter below relies on.
        final ArrayList<Date> labordaysDate  = AppUtils.getWeekdaysBetween(inicioMes, finalMes);

        final ArrayList<String> workdays = new ArrayList<>();
        final ArrayList<String> plandays = new ArrayList<>();
        for (final Date item : labordaysDate ) {
            final String formatDate = df.format(item);
            workdays.add(formatDate);
        }
        // This is the tail of a dd-MM-yyyy string, for example "-07-" followed by the year for the
        // seventh month. whereContains matches any checkIn_Fecha text that contains it.
        final String filterMonth = new SimpleDateFormat("-MM-yyyy", Locale.getDefault()).format(new Date());
        Log.i("Fechas labordays", workdays.toString());
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Rutero");
        // Up to 5000 rows, limited to the current user through a pointer built from their id;
        // getObjectId throws if no user is logged in.
        query.setLimit(5000);
        query.whereEqualTo("UsuarioPointer", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
        query.whereContains("checkIn_Fecha", filterMonth);
        // plandays is still empty here; it goes with workdays and the view model to
        // QueryResultCallback, which runs when the query completes.
        query.findInBackground(new QueryResultCallback(viewModel, plandays, workdays));

        viewModel.pendingDays.observe(getViewLifecycleOwner(), new MultiCallback2(5, this));

    }

    @Override
    public final void onClientSelected(final ParseObject object) {
    }
}
