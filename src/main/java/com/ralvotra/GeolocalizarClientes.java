/*
 * Builds the unassigned-client screen in two stages. onCreateView inflates the layout, caches the
 * search field, the register button and the client detail views, and asks the child map fragment
 * for its map. onViewCreated then creates the view model's visitas LiveData, starts a background
 * Parse query on Clientes, observes visitas with GeolocalizarClientesCallback and wires the
 * register button. The options menu adds an info item that runs a two-step tap-target tutorial
 * over the search field and the register button.
 */
package com.ralvotra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks.FindResultHandler2;
import app.callbacks.GeolocalizarClientesCallback;
import app.callbacks.TutorialSequenceListener;
import app.callbacks.ViewClickHandler;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import app.planning.ItemListViewModel;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.Collections;

/**
 * Lists clients that have no "Usuario" yet and hosts the map fragment R.id.gmap. The object handed
 * to onMapReady is kept in googleMap.
 */
public class GeolocalizarClientes extends Fragment implements OnMapReadyCallback
{
    public View rootView;
    public Context context;
    public AutoCompleteTextView searchField;
    public Button registerButton;
    public TextView clientNameView;
    public TextView clientAddressView;
    public TextView clientPhoneView;
    public TextView contactView;

    /**
     * Nothing in this class assigns this field.
     */
    public ParseObject selectedClient;

    /**
     * Null until onMapReady runs, and onMapReady is only requested if the gmap child fragment was
     * found in onCreateView.
     */
    public GoogleMap googleMap;
    public static final int NO_VALUE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Needed so that onCreateOptionsMenu is called and the adjudicar_menu items, including
        // action_info, appear.
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.geolocalizar_clientes_fragment, container, false);
        context = rootView.getContext();

        searchField = rootView.findViewById(R.id.etSearch);
        registerButton = rootView.findViewById(R.id.btnRegistrar);
        clientNameView = rootView.findViewById(R.id.txtCliente);
        clientAddressView = rootView.findViewById(R.id.txtDirCliente);
        clientPhoneView = rootView.findViewById(R.id.txtTeleClient);
        contactView = rootView.findViewById(R.id.txtContacto);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gmap);

        // If the layout has no gmap child fragment, no map is requested and googleMap stays null.
        if (mapFragment != null)
        {
            // The map is not returned here; it arrives later on the main thread through
            // onMapReady.
            mapFragment.getMapAsync(this);
        }

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Only action_info is handled; any other item goes straight to the false return.
        if (item.getItemId() == R.id.action_info)
        {
            TapTargetSequence tutorialSequence = new TapTargetSequence(requireActivity());
            // Targets are shown in array order: the search field first, then the register button.
            TapTarget[] tutorialTargets = new TapTarget[2];

            TapTarget searchTarget = TapTarget.forView(rootView.findViewById(R.id.etSearch),
                    "Busca clientes por adjudicar",
                    "Los clientes por adjudicar son clientes que no tienen asignado un asesor aún." +
                            " Estos clientes se ingresaron desde el Administrador Web, coordina la adjudicación con tu Supervisor");
            searchTarget.dimColor(R.color.colorNegro);
            searchTarget.outerCircleColor(R.color.colorPrimaryDark);
            searchTarget.targetCircleColor(R.color.colorAccentPressed);
            searchTarget.titleTextColor(R.color.colorBlanco);
            searchTarget.descriptionTextColor(R.color.colorBlanco);
            // Keeps the icon's own colors instead of tinting it.
            searchTarget.tintTarget(false);
            searchTarget.icon(AppCompatResources.getDrawable(context, R.drawable.ic_search));
            tutorialTargets[0] = searchTarget;

            TapTarget registerTarget = TapTarget.forView(rootView.findViewById(R.id.btnRegistrar),
                    "Adjudicar cliente",
                    "Este botón solo estará visible cuando haya clientes por adjudicar, es decir cuando la busqueda genere resultados. Coordina con tu Supervisor");
            registerTarget.dimColor(R.color.colorNegro);
            registerTarget.outerCircleColor(R.color.colorPrimaryDark);
            registerTarget.targetCircleColor(R.color.colorAccentPressed);
            registerTarget.titleTextColor(R.color.colorBlanco);
            registerTarget.descriptionTextColor(R.color.colorBlanco);
            registerTarget.tintTarget(false);
            registerTarget.icon(AppCompatResources.getDrawable(context, R.mipmap.ic_save));
            tutorialTargets[1] = registerTarget;

            tutorialSequence.targets(tutorialTargets);
            tutorialSequence.listener(new TutorialSequenceListener());
            tutorialSequence.start();
        }
        // Returning false lets the activity or other fragments still process the item, even after
        // the tutorial has started.
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Scoped to this fragment, so the same view model is returned across configuration changes
        // while the fragment lives.
        ItemListViewModel viewModel = new ViewModelProvider(this).get(ItemListViewModel.class);
        // A fresh LiveData replaces any earlier one each time the view is created, and it must
        // exist before the query handler and the observer below are given it.
        viewModel.visitas = new MutableLiveData<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
        // Keeps only clients with no Usuario pointer, ordered by Nombre, and at most 3000 rows
        // come back.
        query.whereDoesNotExist("Usuario");
        query.orderByAscending("Nombre");
        query.setLimit(3000);
        // The query runs off the main thread, so its results arrive after this method has
        // returned.
        query.findInBackground(new FindResultHandler2(2, viewModel));

        // Observing with the view lifecycle owner stops delivery when the view is destroyed, so
        // the callback does not touch released views.
        viewModel.visitas.observe(getViewLifecycleOwner(), new GeolocalizarClientesCallback(this));

        // The click listener is set here rather than in onCreateView, which must have run first to
        // cache registerButton.
        registerButton.setOnClickListener(new ViewClickHandler(2, this));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.adjudicar_menu, menu);
    }

    @Override
    public final void onMapReady(GoogleMap map)
    {
        // Stores the ready map and does nothing else with it here.
        googleMap = map;
    }
}
