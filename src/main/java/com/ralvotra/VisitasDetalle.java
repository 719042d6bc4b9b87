/*
 * Shows one saved visit, passed in the launching intent as a Parcelable ParseObject under
 * "visita": client, check-in date and times, order number and amount, activity chip, detail text,
 * signature and photos. onCreate finds the views, fills them from the visit, then starts a
 * background photo query whose FindResultHandler2(3, this) receives this activity. The delete
 * button is handled by ViewClickHandler(8, this), and showDeleteProgress swaps that button with a
 * spinner. The fields are public so those helper objects can reach the views.
 */
package com.ralvotra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callbacks.FindResultHandler2;
import app.callbacks.ViewClickHandler;

import com.bumptech.glide.RequestManager;
import com.hootsuite.nachos.NachoTextView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import adapters.GalleryAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The gallery adapter reports photo events back through GalleryListener.
 */
public class VisitasDetalle extends AppCompatActivity implements GalleryAdapter.GalleryListener {

    public static final int DEFAULT_INDEX = 0;
    public TextView nombreClienteView;
    public TextView fechaView;
    public EditText numOrdenInput;
    public Button eliminarButton;
    public EditText detalleInput;
    public EditText montoInput;
    public ImageView firmaImage;
    public TextView tipoOrdenView;
    public LinearLayout ordenMontoLayout;
    public LinearLayout firmaLayout;
    public LinearLayout fotosLayout;
    public NachoTextView gestionesInput;
    /**
     * Stays null when the intent lacks the extra, and then every view keeps its layout defaults.
     */
    public ParseObject visita;
    public String descripcion;
    public RecyclerView fotosRecycler;
    public ProgressBar progressDelete;
    public GalleryAdapter galleryAdapter;
    public TextView montoView;
    public final ParseUser currentUser = ParseUser.getCurrentUser();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitas_detalle);

        nombreClienteView = findViewById(R.id.txtNombreCliente);
        fechaView = findViewById(R.id.txtFechaVisista);
        numOrdenInput = findViewById(R.id.NumOrdenEntrega);
        eliminarButton = findViewById(R.id.btnEliminarVisita);
        progressDelete = findViewById(R.id.progressDelete);
        montoInput = findViewById(R.id.etMontoCompra);
        detalleInput = findViewById(R.id.etDetalleActividad);
        fotosRecycler = findViewById(R.id.rvFotografias);
        // Photos are laid out in three vertical staggered columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        fotosRecycler.setLayoutManager(staggeredGridLayoutManager);

        // Starts with an empty list. Photos arrive later through the query callback.
        galleryAdapter = new GalleryAdapter(this, new ArrayList<>(), this);
        fotosRecycler.setAdapter(galleryAdapter);

        gestionesInput = findViewById(R.id.edOpcionesVisitas);
        firmaImage = findViewById(R.id.signature);
        ordenMontoLayout = findViewById(R.id.detalleVisitaOrdenMonto);
        firmaLayout = findViewById(R.id.llFirma);
        tipoOrdenView = findViewById(R.id.tipoOrdenEntrega);
        fotosLayout = findViewById(R.id.fotosSeccion);
        montoView = findViewById(R.id.monto);

        Intent intent = getIntent();
        if (intent != null) {
            visita = intent.getParcelableExtra("visita");
            if (visita != null) {
                nombreClienteView.setText(visita.getString("Descripcion"));
                String checkInFecha = visita.getString("checkIn_Fecha");
                String horaCheckIn = visita.getString("hora_checkIn");
                String horaCheckOut = visita.getString("hora_checkOut");
                // The check-in date is followed by the "desde" text with the check-in time, then
                // the "hasta" text and a space before the check-out time.
                String visitaFechaHora = checkInFecha + ", " + getString(R.string.desde) + horaCheckIn + ", " + getString(R.string.hasta) + " " + horaCheckOut;

                descripcion = visita.getString("Descripcion");
                fechaView.setText(visitaFechaHora);

                // The order/amount section is hidden only when both values are present but empty
                if (visita.getString("NumOrden") == null || !Objects.requireNonNull(visita.getString("NumOrden")).isEmpty() || !Objects.requireNonNull(visita.getString("Monto_Desc")).isEmpty()) {
                    // Monto_Desc is passed through requireNonNull on every path that reads it, so
                    // a missing amount throws NullPointerException. With NumOrden null, none of
                    // the three branches match and the section keeps its defaults. In this first
                    // branch both values are non-empty, so both are shown.
                    if ((visita.getString("NumOrden") != null && !Objects.requireNonNull(visita.getString("NumOrden")).isEmpty()) && (!Objects.requireNonNull(visita.getString("Monto_Desc")).isEmpty())) {
                        numOrdenInput.setText(visita.getString("NumOrden"));

                        montoInput.setText(visita.getString("Monto_Desc"));
                    } else if (visita.getString("NumOrden") != null && Objects.requireNonNull(visita.getString("NumOrden")).isEmpty()
                            && (!Objects.requireNonNull(visita.getString("Monto_Desc")).isEmpty())) {

                        // Empty order number with an amount present: the order field and its label
                        // are hidden.
                        numOrdenInput.setVisibility(View.GONE);
                        tipoOrdenView.setVisibility(View.GONE);
                        montoInput.setText(visita.getString("Monto_Desc"));

                    } else if ((visita.getString("NumOrden") != null && !Objects.requireNonNull(visita.getString("NumOrden")).isEmpty())
                            && (Objects.requireNonNull(visita.getString("Monto_Desc")).isEmpty())) {

                        // Order number present with an empty amount: the amount field and its
                        // label are hidden.
                        montoInput.setVisibility(View.GONE);
                        montoView.setVisibility(View.GONE);
                        numOrdenInput.setText(visita.getString("NumOrden"));
                    }


                } else {

                    // Reached only when NumOrden is non-null and both it and Monto_Desc are empty.
                    ordenMontoLayout.setVisibility(View.GONE);
                }


                // NachoTextView takes a list of chip texts, so the single Gestion value becomes
                // one chip.
                ArrayList<String> selectedOptionGestion = new ArrayList<>();
                selectedOptionGestion.add(visita.getString("Gestion"));
                gestionesInput.setText(selectedOptionGestion);


                detalleInput.setText(visita.getString("Detalle"));

                // Glide loads the signature from the ParseFile URL. With no file, the whole
                // signature section is hidden.
                if (visita.getParseFile("Firma") != null) {
                    RequestManager requestManager = com.bumptech.glide.Glide.with(this);
                    requestManager.load(Objects.requireNonNull(visita.getParseFile("Firma")).getUrl()).into(firmaImage);
                } else {
                    firmaLayout.setVisibility(View.GONE);
                }


                // The visit is read from the intent again and matches visita. Only photos owned by
                // the current user and pointing at this visit are fetched.
                loadImages(ParseUser.getCurrentUser(), (ParseObject) intent.getParcelableExtra("visita"));

            }

        }

        // Wired even when no visit was passed.
        eliminarButton.setOnClickListener(new ViewClickHandler(8, this));
    }


    private void loadImages(ParseUser currentUser, ParseObject visita) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Fotografias");
        query.whereEqualTo("Usuario", currentUser);
        query.whereEqualTo("visita", visita);
        query.findInBackground(new FindResultHandler2(3, this));

    }

    /**
     * True shows the spinner and hides the button so delete cannot be tapped again, and false
     * restores them. A null argument throws on unboxing.
     */
    public final void showDeleteProgress(Boolean showDelete) {
        progressDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        eliminarButton.setVisibility(showDelete ? View.GONE : View.VISIBLE);
    }



}
