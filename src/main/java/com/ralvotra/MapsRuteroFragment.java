/*
 * Shows a map with two horizontal lists, one of dates and one of clients, plus a back button and a
 * save button that swaps with a progress bar. onCreateView inflates the layout, finds the embedded
 * map fragment and requests the map asynchronously through MapLoadedCallback, which is constructed
 * with this fragment. The back and save click handlers are likewise built around this fragment,
 * and setSaving toggles the save controls.
 */
package com.ralvotra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ButtonClickListener;
import app.callbacks.MapLoadedCallback;
import app.callbacks.ViewClickHandler;
import models.ClienteItem;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

public class MapsRuteroFragment extends Fragment {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    public RecyclerView scheduleDatesList;
    public RecyclerView clientsRecyclerView;

    public List<ClienteItem> clients;
    public List<String> clientNames;

    /**
     * Starts null; nothing in this class assigns it.
     */
    public ArrayList selectedItems = null;

    public View rootView;

    public Button saveButton;
    public ProgressBar saveProgress;

    public SupportMapFragment mapFragment;

    public final MapLoadedCallback mapReadyCallback = new MapLoadedCallback(this);

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment does not hold the old view hierarchy between onDestroyView and a
        // new onCreateView.
        rootView = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_maps_rutero, container, false);
        Context context = rootView.getContext();
        // Looked up in the child manager because the map is nested in this fragment's layout; a
        // null result skips map loading, but the lists and buttons are still set up.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // Registered once the view is up: the callback fills the lists found below.
            rootView.post(() -> mapFragment.getMapAsync(mapReadyCallback));
        }

        scheduleDatesList = (RecyclerView)rootView.findViewById(R.id.tvFechaProgramada);
        clientsRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvClientesaRuta);

        // Both lists scroll horizontally; each RecyclerView needs its own layout manager, which is
        // why two are created before the posted map request can run.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager calendarLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        clientsRecyclerView.setLayoutManager(layoutManager);
        scheduleDatesList.setLayoutManager(calendarLayoutManager);

        saveProgress = rootView.findViewById(R.id.saveProgress);

        rootView.findViewById(R.id.btnBack).setOnClickListener(new ViewClickHandler(4, this));

        saveButton = rootView.findViewById(R.id.btnSaveRutero);
        saveButton.setOnClickListener(new ButtonClickListener(1, this));

        return rootView;
    }

    public final void setSaving(Boolean autoLogin)
    {
        // true shows the button and hides the progress bar, false the reverse; for example,
        // setSaving(false) leaves only the progress bar visible. A null argument throws on
        // unboxing.
        saveButton.setVisibility(autoLogin ? View.VISIBLE : View.GONE);
        saveProgress.setVisibility(autoLogin ? View.GONE : View.VISIBLE);
    }

}
