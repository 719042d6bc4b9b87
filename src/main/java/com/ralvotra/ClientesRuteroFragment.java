/*
 * Shows a route-planning screen in which the user's clients for the planned dates can be picked
 * into a selected list inside a sliding panel and filtered through a search menu. onCreateView
 * inflates the layout, sets up three vertical lists and a horizontal date strip from the arguments
 * bundle, and builds the header texts. onViewCreated then subscribes to two view models, and
 * clientsObserver rebuilds both client adapters each time the city client list arrives.
 * selectedClients is handed to the route adapter and the selected adapter, and the selected
 * adapter also receives the route adapter. The download menu item queries the local Parse
 * datastore, and the info item runs a three-step tutorial.
 */
package com.ralvotra;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CalendarClickListener;
import app.callbacks.FindResultHandler;
import app.callbacks.FoldOrNotasClickListener;
import app.callbacks.FoldRunnable;
import app.callbacks.MultiCallback;
import app.callbacks.CallbackUtils;
import app.callbacks.TutorialSequenceListener;
import app.callbacks.ViewClickListener;
import app.planning.CiudadClientesViewModel;
import app.planning.ClientesViewModel;

import adapters.ClientAdapter;
import adapters.DatesAdapter;
import adapters.RouteClientAdapter;
import adapters.SelectedClientAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import tutorial.TutorialBuilder;
import tutorial.TutorialStep;
import tutorial.TutorialTarget;

import calendar.FechaProgramada;

import models.ClienteItem;

import util.BitmapHelper;

import graphics.DrawableLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements the route adapter callback and the client click listener, so adapters given this
 * fragment call back into it, for example through onClientSelected.
 */
public class ClientesRuteroFragment extends Fragment implements RouteClientAdapter.RouteCallback,
        ClientAdapter.ClientClickListener {
    public static final int initialIndex = 0;
    public Context context;
    public List<String> fechasFormateadas;
    /**
     * Raw list of picked clients, created once and passed to both the route adapter and the
     * selected adapter rather than copied here; final, so every adapter built later gets this same
     * instance.
     */
    public final ArrayList selectedClients = new ArrayList<>();
    public RouteClientAdapter clientesAdapter;
    public SelectedClientAdapter seleccionadosAdapter;
    public RecyclerView listaSeleccionados;
    public View rootView;
    public RecyclerView listaClientes;
    public RecyclerView listaPlanificados;
    public LottieAnimationView checkAnimation;
    /**
     * Stays null unless the arguments carry a "planeados" entry, which clientsObserver reads.
     */
    public List<String> plannedList = null;
    public CiudadClientesViewModel viewModel;

    public ProgressBar progressBar;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    public SlidingUpPanelLayout slidingPanel;
    /** The fragment's arguments, read when the view is created. */
    public Bundle k;

    /**
     * Shows the progress bar for true and removes it from the layout (GONE) for false; the Boolean
     * is unboxed, so a null argument throws.
     */
    public void setLoading (Boolean isLoading) {progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);}


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; data
     * arrives through the arguments bundle instead.
     */
    public ClientesRuteroFragment (){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without this call the framework never invokes onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        k = getArguments();
        ////---------------------------------------------------------------------------------------------
        //// Initial declarations
        ////---------------------------------------------------------------------------------------------
        rootView = inflater.inflate(R.layout.fragment_clientes_rutero, container, false);
        // Context comes from the inflated view, so it is usable before onViewCreated runs.
        context = rootView.getContext();
        listaClientes = (RecyclerView) rootView.findViewById(R.id.ListaClientesRutero);
        listaSeleccionados = (RecyclerView) rootView.findViewById(R.id.list2Sel);
        listaPlanificados = (RecyclerView) rootView.findViewById(R.id.list2);
        TextView tvPlaneadosPara = (TextView) rootView.findViewById(R.id.tvclientesPlaneadosPara);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressClientes);
        checkAnimation = (LottieAnimationView) rootView.findViewById(R.id.checkAnim);
        slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.registroActivityFragmentTop);
        // Each RecyclerView needs its own LayoutManager instance; one manager cannot be attached
        // to two lists.
        final RecyclerView.LayoutManager LClientes = new LinearLayoutManager(rootView.getContext());
        final RecyclerView.LayoutManager LSeleccionados = new LinearLayoutManager(rootView.getContext());
        final RecyclerView.LayoutManager LPlaneados = new LinearLayoutManager(rootView.getContext());
        listaClientes.setLayoutManager(LClientes);
        listaSeleccionados.setLayoutManager(LSeleccionados);
        listaPlanificados.setLayoutManager(LPlaneados);
        final ArrayList<ClienteItem> clientesList = new ArrayList<>();
        final ClientAdapter adapter = new ClientAdapter(clientesList, this, context);
        listaPlanificados.setAdapter(clientesAdapter);
        // selectedClients is still empty here, so the cache size is zero; clientsObserver later
        // sets it to the loaded client count.
        listaClientes.setItemViewCacheSize(selectedClients.size());
        // First route adapter over the empty selection with no planned list; it is replaced as
        // soon as clientsObserver delivers clients.
        clientesAdapter = new RouteClientAdapter(selectedClients, context,null, this);
        listaClientes.setAdapter(clientesAdapter);
        // Built after the route adapter because it takes that adapter as an argument.
        seleccionadosAdapter = new SelectedClientAdapter(selectedClients, context, clientesAdapter);
        listaSeleccionados.setAdapter(seleccionadosAdapter);
        // RecyclerView de las fechas planificadas
        RecyclerView listaFechas = (RecyclerView) rootView.findViewById(R.id.tvFechaProgramada);
        listaFechas.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
        // Without arguments no dates, header text or next/back buttons are set up; with arguments,
        // preformatted "fechasString" wins over the raw "fechas" list.
        if (k != null) {
            if (k.getSerializable("fechasString") == null) {
                // Unchecked cast: the bundle entry must hold FechaProgramada items or iteration
                // fails with a ClassCastException.
                final List<FechaProgramada> planDetails = (List<FechaProgramada>)
                        k.getSerializable("fechas");
                fechasFormateadas = new ArrayList<>();
                if (planDetails != null){
                    for (FechaProgramada p_d : planDetails){
                        // Pads day and month to two digits, so day 5 and month 3 become "05" and
                        // "03", giving dd-MM-yyyy strings.
                        NumberFormat formatter = new DecimalFormat("00");
                        String a =formatter.format(p_d.fecha.day);
                        String b =formatter.format(p_d.fecha.month);
                        final String c = String.valueOf(p_d.fecha.year);
                        final  String fechaFormateada = a+"-"+b+"-"+c;
                        fechasFormateadas.add(fechaFormateada);
                    }
                }
                // Header text is the prefix from CallbackUtils.appendResource followed by the
                // list's toString with brackets stripped, so [a, b] becomes "a, b"; an empty list
                // leaves only the prefix.
                StringBuilder builder = new StringBuilder();
                CallbackUtils.appendResource(context, R.string.clientes_planificados_para, builder, " ");
                builder.append(String.valueOf(fechasFormateadas)
                        .replace("[","") .replace("]",""));
                tvPlaneadosPara.setText(builder.toString());
                // The adapter receives a copy, so later changes to fechasFormateadas do not reach
                // the date strip.
                final DatesAdapter adapterFecha = new DatesAdapter(new ArrayList<>(fechasFormateadas));
                listaFechas.setAdapter(adapterFecha);
            }
            else {
                // This branch fills only the date strip; the "planned for" header text is left as
                // the layout defines it.
                fechasFormateadas = (List<String>)
                        k.getSerializable("fechasString");
                if (fechasFormateadas != null){
                    final DatesAdapter adapterFecha = new DatesAdapter(new ArrayList<>(fechasFormateadas));
                    listaFechas.setAdapter(adapterFecha);
                }
            }
            FloatingActionButton next = (FloatingActionButton) rootView.findViewById(R.id.btnNext2);
            next.setOnClickListener(new ViewClickListener(0, this));
            FloatingActionButton atras = (FloatingActionButton) rootView.findViewById(R.id.btnBack2);
            atras.setOnClickListener(new CalendarClickListener());
        }
        TextView txtFechas = (TextView) rootView.findViewById(R.id.txtFechas);
        // Tapping the label folds or unfolds the date strip through FoldOrNotasClickListener.
        txtFechas.setOnClickListener(new FoldOrNotasClickListener(this, listaFechas, txtFechas, 0));
        Calendar calendar = Calendar.getInstance();
        // Full month name of the current date in the device locale, passed through
        // BitmapHelper.capitalize before being appended to the "sin planificar" title.
        String formattedDate = new SimpleDateFormat("MMMM",
                Locale.getDefault()).format(calendar.getTime());
        formattedDate = BitmapHelper.capitalize(formattedDate);
        StringBuilder builderPf = new StringBuilder();
        builderPf.append(context.getString(R.string.clientes_sin_planificar));
        builderPf.append(" ");
        builderPf.append(formattedDate);
        TextView tvClientesPlanificar = (TextView) rootView.findViewById(R.id.txtClientesSinPlanificar);
        tvClientesPlanificar.setText(builderPf.toString());
        // After 3000 ms FoldRunnable receives the date strip and its label; the no-argument
        // Handler posts to the looper of the thread running onCreateView.
        new Handler().postDelayed(new FoldRunnable(this, listaFechas, txtFechas), 3000);
        return rootView;
    }

    // Releases the view references
    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the RecyclerView release its item views, and nulling the
        // fields drops references to the destroyed view hierarchy.
        super.onDestroyView();
        listaClientes.setAdapter(null);
        listaClientes = null;
        rootView = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both branches fall through to return false, so the selection is never marked as consumed
        // here.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download) {
            // The progress bar is shown before the query starts; the result goes to
            // FindResultHandler along with this fragment.
            setLoading(Boolean.TRUE);
            ParseObject user = ParseUser.getCurrentUser();
            final ParseQuery<ParseObject> findClientesCiudad = ParseQuery.getQuery("Clientes");
            findClientesCiudad.whereEqualTo("Usuario", user);
            // requireNonNull throws before any query runs if the current user has no "Ciudad"
            // value.
            findClientesCiudad.whereEqualTo("Zona", Objects.requireNonNull(user.getString("Ciudad")));
            findClientesCiudad.setLimit(1000);
            // Reads only the local datastore, so no network call is made and at most 1000 matching
            // clients come back.
            findClientesCiudad.fromLocalDatastore();
            findClientesCiudad.findInBackground(new FindResultHandler(0, this));
        }

        //// tutorial help
        if (id == R.id.action_info) {
            final View root = rootView;
            TutorialBuilder tutorial = new TutorialBuilder(requireActivity());
            // Array order is the order in which the tutorial shows the steps: client list,
            // selected list, then unplanned list.
            TutorialStep[] steps = new TutorialStep[3];
            TutorialStep clientesStep = new TutorialTarget(root.findViewById(R.id.ListaClientesRutero),
                    "Lista de tus clientes",
                    "Click en los clientes que deseas visitar en la/s fecha/s " +
                            "seleccionadas. Los clientes que selecciones con un click " +
                            "desaparecerán de esta lista y aparecerán en la " +
                            "lista desplegable de abajo que es la Lista de Clientes Seleccinados ");
            // All three steps share the same colours and disable the focus animation; they differ
            // only in target view, texts and icon.
            clientesStep.textColor = R.color.colorNegro;
            clientesStep.outlineColor = R.color.colorPrimaryDark;
            clientesStep.targetCircleColor = R.color.colorBlanco;
            clientesStep.titleTextColor = R.color.colorBlanco;
            clientesStep.descriptionTextColor = R.color.colorBlanco;
            clientesStep.focusAnimation = false;
            clientesStep.icon(DrawableLoader.getDrawable(context, R.mipmap.ic_panel_up));
            steps[0] = clientesStep;
            TutorialStep seleccionadosStep = new TutorialTarget(root.findViewById(R.id.topRutero),
                    "Lista de Clientes Seleccionados",
                    "Estos son los clientes que has seleccionado para " +
                            "visitar en la/s fechas/s establecidas. Debes haber " +
                            "seleccionado al menos uno para continuar");
            seleccionadosStep.textColor = R.color.colorNegro;
            seleccionadosStep.outlineColor = R.color.colorPrimaryDark;
            seleccionadosStep.targetCircleColor = R.color.colorBlanco;
            seleccionadosStep.titleTextColor = R.color.colorBlanco;
            seleccionadosStep.descriptionTextColor = R.color.colorBlanco;
            seleccionadosStep.focusAnimation = false;
            seleccionadosStep.icon(DrawableLoader.getDrawable(context, R.mipmap.ic_fold_up));
            steps[1] = seleccionadosStep;
            TutorialStep sinPlanificarStep = new TutorialTarget(root.findViewById(R.id.topPorPlanificar),
                    "Clientes que no se han planificado en el mes corriente",
                    "Esta lista te ayudará a considerar los clientes que no se han planificado " +
                            "en el mes corriente. Esta información te sera ùtil para mantener " +
                            "atendidos a todos tus clientes en el mes.");
            sinPlanificarStep.textColor = R.color.colorNegro;
            sinPlanificarStep.outlineColor = R.color.colorPrimaryDark;
            sinPlanificarStep.targetCircleColor = R.color.colorBlanco;
            sinPlanificarStep.titleTextColor = R.color.colorBlanco;
            sinPlanificarStep.descriptionTextColor = R.color.colorBlanco;
            sinPlanificarStep.focusAnimation = false;
            sinPlanificarStep.icon(DrawableLoader.getDrawable(context, R.mipmap.ic_fold_down));
            steps[2] = sinPlanificarStep;
            // Copies the prepared steps into the builder's own list before show() is called.
            Collections.addAll(tutorial.steps, steps);
            tutorial.listener = new TutorialSequenceListener();
            tutorial.show();
        }
        return false;
    }

    //----------------------------------------------------------------------------------------------
    // SELECTED CLIENT FOR MENU ITEMS (SearchView)
    //----------------------------------------------------------------------------------------------
    @Override
    @SuppressWarnings("unused")
    public void onClientSelected(ParseObject cliente) { // adapter callback
        // Collapses the panel, opens the search field and submits the client's name, which runs
        // onQueryTextChange and filters the list to that client; clearFocus drops the keyboard
        // focus. Needs onCreateOptionsMenu to have set searchMenuItem and searchView first.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        searchMenuItem.expandActionView();
        searchView.setQuery(cliente.getString("Nombre"), true);
        searchView.clearFocus();
    }

    //----------------------------------------------------------------------------------------------
    // MENU ITEMS
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cliente_menu, menu);
        // Kept in fields so onClientSelected can open the search and set its text later.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // getActionView can return null, in which case no hint or filter listener is installed.
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.buscar_cliente));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) { return false; }

                // filtra la lista de clientes con el texto recibido
                @Override
                public boolean onQueryTextChange(String newText) {
                    // The field is read on each call, so after clientsObserver swaps adapters the
                    // filter runs on the newest one.
                    if (clientesAdapter !=null) {
                        clientesAdapter.filter.filter(newText);
                    }
                    return true;
                }

            });
        }
    }

    //----------------------------------------------------------------------------------------------
    //View Models
    //----------------------------------------------------------------------------------------------
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Providers scoped to this fragment keep the view models across configuration changes;
        // observing with the view lifecycle owner removes the observers when the view is
        // destroyed.
        viewModel = new ViewModelProvider(this).get(CiudadClientesViewModel.class);
        viewModel.loadClientesByCiudad().observe(getViewLifecycleOwner(), clientsObserver);
        ClientesViewModel clientesViewModel = new ViewModelProvider(this).get(ClientesViewModel.class);
        clientesViewModel.loadClientes().observe(getViewLifecycleOwner(), new MultiCallback(0, this));
    }

    /**
     * Created with the fragment instance, so it exists before onViewCreated attaches it to the
     * city client LiveData.
     */
    public final Observer clientsObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            List clientes = (List) o;
            // Shows the number of received clients as a short toast.
            Toast.makeText(context, String.valueOf(clientes.size()), Toast.LENGTH_SHORT).show();
            // With a "planeados" argument the new adapter gets that list; otherwise it gets null,
            // as the first adapter did.
            if(k != null && k.getSerializable("planeados") != null) {
                plannedList =
                        (List<String>) k.getSerializable("planeados");
                clientesAdapter = new RouteClientAdapter(clientes, context, plannedList,
                        ClientesRuteroFragment.this);
            }
            else {
                clientesAdapter = new RouteClientAdapter(clientes, context, null,
                        ClientesRuteroFragment.this);
            }
            // Caches as many item views as there are clients, so rows are kept rather than rebound
            // while scrolling.
            listaClientes.setItemViewCacheSize(clientes.size());
            listaClientes.setAdapter(clientesAdapter);
            // Rebuilt so the selected adapter points at the new route adapter; selectedClients
            // itself, and any picks already in it, are kept.
            seleccionadosAdapter = new SelectedClientAdapter(selectedClients, context, clientesAdapter);
            listaSeleccionados.setAdapter(seleccionadosAdapter);
        }
    };
}
