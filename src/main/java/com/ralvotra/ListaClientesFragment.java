/*
 * Shows the current user's clients in a filterable RecyclerView. onCreateView wires an empty
 * ClientAdapter and the new-client link, and onViewCreated observes the view model's
 * clients-by-city LiveData with MultiCallback. onStart and the download menu item both run
 * loadClients, which queries the local datastore and hands the results to QueryCallback. Typing in
 * the menu SearchView filters the adapter, and tapping a client opens ClientesSingle with that
 * record.
 */
package com.ralvotra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ClientAdapter;

import app.callbacks.MultiCallback;
import app.callbacks.QueryCallback;
import app.callbacks.ViewClickHandler;

import app.planning.CiudadClientesViewModel;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import models.ClienteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListaClientesFragment extends Fragment implements ClientAdapter.ClientClickListener
{
    public View rootView;
    public Context context;
    /**
     * Created empty in onCreateView; its filter is driven by the SearchView text.
     */
    public ClientAdapter adapter;
    public RecyclerView clientsList;
    public TextView panelText;
    public LinearLayout emptyLayout;
    public LinearLayout panelLayout;
    public ProgressBar progressBar;
    public CiudadClientesViewModel clientsViewModel;

    public static final int NO_VALUE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Needed so onCreateOptionsMenu runs and the search and download items appear.
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_lista_clientes, container, false);
        context = rootView.getContext();
        panelText = rootView.findViewById(R.id.txtPanel);
        clientsList = rootView.findViewById(R.id.listaClientes);
        emptyLayout = rootView.findViewById(R.id.ltEmpty);
        panelLayout = rootView.findViewById(R.id.llPanel);
        progressBar = rootView.findViewById(R.id.progressClientes);

        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        clientsList.setLayoutManager(llm);
        adapter = new ClientAdapter(new ArrayList<>(), this, context);
        clientsList.setAdapter(adapter);

        TextView openNewCliente = rootView.findViewById(R.id.openNewCliente);
        openNewCliente.setOnClickListener(new ViewClickHandler(3, this));

        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Detaching the adapter and dropping the view references lets the destroyed view be
        // collected while the fragment instance itself lives on.
        clientsList.setAdapter(null);
        clientsList = null;
        rootView = null;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Runs on every start, so coming back to this screen reloads the list from the local
        // datastore.
        loadClients();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.cliente_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem infoItem = menu.findItem(R.id.action_info);
        // The shared cliente_menu carries an info item that this screen hides.
        infoItem.setVisible(false);

        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null)
        {
            searchView.setQueryHint(getString(R.string.buscar_cliente));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
            {
                @Override
                public final boolean onQueryTextChange(String query)
                {
                    if (adapter != null)
                    {
                        // Filters on each keystroke, and an empty string is passed through like
                        // any other query.
                        adapter.filter.filter(query);
                    }
                    // Returning false leaves SearchView to apply its default behavior for the
                    // change.
                    return false;
                }

                @Override
                public final boolean onQueryTextSubmit(String query)
                {
                    // Submit needs no extra work because filtering has already happened on each
                    // change.
                    return false;
                }
            });
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Reruns the same local query as onStart; every item still returns false, leaving it to
        // other handlers.
        if (item.getItemId() == R.id.action_download)
        {
            loadClients();
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        clientsViewModel = new ViewModelProvider(this).get(CiudadClientesViewModel.class);
        LiveData<List<ClienteItem>> clientesList = clientsViewModel.loadClientesByCiudad();
        // Bound to the view lifecycle, so MultiCallback stops receiving lists once onDestroyView
        // has nulled clientsList.
        clientesList.observe(getViewLifecycleOwner(), new MultiCallback(2, this));
    }

    @Override
    public final void onClientSelected(ParseObject clienteItem)
    {
        Intent intent = new Intent(context, ClientesSingle.class);
        // SINGLE_TOP reuses a ClientesSingle already at the top of the task instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("cliente", clienteItem);
        context.startActivity(intent);
    }

    public final void loadClients()
    {
        // Shows the spinner; this class only ever passes true to showLoading.
        showLoading(true);

        ParseObject currentUser = ParseUser.getCurrentUser();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");

        // Matches clients owned by the logged-in user whose Zona equals the user's Ciudad.
        // requireNonNull throws NullPointerException if Ciudad is missing, and a null current user
        // fails on getString.
        query.whereEqualTo("Usuario",currentUser);
        query.whereEqualTo("Zona", Objects.requireNonNull(currentUser.getString("Ciudad")));

        query.setLimit(2000);
        // Reads only objects pinned on the device, up to 2000, with no network call, so clients
        // that were never pinned locally are not listed.
        query.fromLocalDatastore();
        query.findInBackground(new QueryCallback(0, this));
    }

    public final void showLoading(Boolean showLoading)
    {
        // GONE rather than INVISIBLE, so the bar takes no space when hidden; a null Boolean would
        // throw on unboxing.
        progressBar.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }
}
