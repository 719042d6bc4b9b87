/*
 * Lists one day's visits with a search filter and a date picker. onCreateView builds the views and
 * an empty adapter. onViewCreated creates the GestionViewModel and observes today's load through
 * FragmentCallback(4, this). onStart then asks for the date stored in the local LastFecha object,
 * or today. Picked dates go through VisitasDateListener. onDestroy hands today's date and the
 * stored LastFecha objects to FindResultHandler2(1, ...). The callbacks use setProgressVisible and
 * setEmptyVisible to drive the spinner and the empty state.
 */
package com.ralvotra;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ButtonClickListener;
import app.callbacks.FindResultHandler2;
import app.callbacks.FragmentCallback;
import app.callbacks.VisitasDateListener;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import adapters.VisitasAdapter;

import app.planning.GestionViewModel;

import java.util.ArrayList;
import java.util.Calendar;

public class VisitasFragment extends Fragment implements VisitasAdapter.VisitaListener {


    public static final int DEFAULT_COUNT = 0;
    public TextView mensajeSinVisita;
    /**
     * Assigned in onViewCreated, which runs before onStart uses it.
     */
    public GestionViewModel viewModel;
    public RecyclerView visitasRecycler;
    public ArrayList visitas;
    public ProgressBar progressBar;
    public VisitasAdapter visitasAdapter;
    public LinearLayout emptyLayout;
    /**
     * The inflated view's context, which the menu and date picker need, so they work only after
     * onCreateView.
     */
    public Context context;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_visitas, container, false);
        context = view.getContext();
        visitasRecycler = view.findViewById(R.id.rvVisitas);
        emptyLayout = view.findViewById(R.id.llEmpty);
        mensajeSinVisita = view.findViewById(R.id.tvMensajeSinVisita);
        TextView registrarButton = view.findViewById(R.id.btnRegistrar);
        progressBar = view.findViewById(R.id.progressVisita);
        // The spinner stays visible until a callback or a cancelled picker hides it.
        setProgressVisible(true);



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        visitasRecycler.setLayoutManager(linearLayoutManager);

         visitas = new ArrayList();
         visitasAdapter = new VisitasAdapter(visitas, this, context);
         // The list is still empty here, so the cache size is 0.
         visitasRecycler.setItemViewCacheSize(visitas.size());
         visitasRecycler.setAdapter(visitasAdapter);


         // ButtonClickListener(5, view) handles the register button.
         registrarButton.setOnClickListener(new ButtonClickListener(5, view));

        return view;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.i("Onstop", "Ondestroy");

        // Reads the stored LastFecha objects in the background and passes them, with today's date,
        // to the handler.
        String currentDate = AppUtils.getCurrentDate();
        ParseQuery<ParseObject> queryDate = ParseQuery.getQuery("LastFecha");
        queryDate.fromLocalDatastore();
        queryDate.findInBackground(new FindResultHandler2(1, currentDate));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the calendar item is handled. Returning false lets normal menu processing continue.
        int id = item.getItemId();
        if (id == R.id.action_calendar) {
            setProgressVisible(true);
            Log.i("OnstartCal", "calendar");

            // Presets the picker to today. The month is zero-based, as AppUtils.formatDate
            // expects.
            Calendar c = Calendar.getInstance();
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            int mMonth = c.get(Calendar.MONTH);
            int mYear = c.get(Calendar.YEAR);

            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    context,
                    new VisitasDateListener(this, mYear, mMonth, mDay), mYear, mMonth, mDay
            );
            // Without a picked date nothing reloads, so the spinner goes with the picker.
            datePickerDialog.setOnCancelListener(dialog -> setProgressVisible(false));
            datePickerDialog.show();
        }
        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();


        ParseQuery<ParseObject> queryDate = ParseQuery.getQuery("LastFecha");
        queryDate.fromLocalDatastore();
        String currentDate;
        try {
            // getFirst blocks and throws ParseException when no LastFecha is pinned, so today is
            // used instead. This first value is only logged.
            currentDate = queryDate.getFirst().getString("LastFecha");
        } catch (ParseException e) {
            e.printStackTrace();
            currentDate = AppUtils.getCurrentDate();
        }
        Log.i("Onstart", currentDate);

        // The stored date is read again for loading
        ParseQuery<ParseObject> queryLastDate = ParseQuery.getQuery("LastFecha");
        queryLastDate.fromLocalDatastore();
        String lastDate;
        try {
            lastDate = queryLastDate.getFirst().getString("LastFecha");
        } catch (ParseException e) {
            e.printStackTrace();
            lastDate = AppUtils.getCurrentDate();
        }

        // Needs viewModel from onViewCreated. The returned value is not observed here.
        viewModel.loadGestiones(lastDate);

    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.visitas_menu, menu);


        // The action view may be missing, hence the null check.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setQueryHint(context.getString(R.string.buscar_cliente));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    // Returning false leaves submit to SearchView's default handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // The adapter's filter does the filtering on every text change.
                    if (visitasAdapter != null) {
                        visitasAdapter.filter.filter(query);
                    }
                    // True marks the text change as handled.
                    return true;
                }
            });
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {


        // Scoped to this fragment, so the same view model survives configuration changes.
        viewModel = new ViewModelProvider(this).get(GestionViewModel.class);

        // Bound to the view lifecycle, so the observer stops when the view is destroyed.
        viewModel.loadGestiones(AppUtils.getCurrentDate())
                .observe(getViewLifecycleOwner(), new FragmentCallback(4, this));
    }


    /**
     * A null Boolean throws on unboxing.
     */
    public final void setProgressVisible(Boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows the empty-state layout for an empty list and hides it otherwise.
     */
    public final void setEmptyVisible(boolean isEmpty) {
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

}
