/*
 * Records the outcome of a client visit. onCreate reads the "cliente" object from the intent,
 * copies its check-in fields into a new "Gestion" record, and wires buttons, calendar, activity
 * chips, photo pickers and the signature pad to listener classes that receive this activity. The
 * save methods stamp a record with the user's name, an activity type and the check-out time, save
 * and pin it, then link uploaded photos to it; flags can chain extra records built from the same
 * check-in data. A view-model flag enables or disables the visit save button.
 */
package com.ralvotra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callbacks.ActionClickListener2;
import app.callbacks.ActividadesClickListener;
import app.callbacks.ClickActionListener;
import app.callbacks.NavigateClickListener;
import app.callbacks.DialogClickListener2;
import app.callbacks.FindResultHandler2;
import app.callbacks.FormSaveHandler;
import app.callbacks.FormularioClickListener;
import app.callbacks.FormularioToggleClickListener;
import app.callbacks.GestionSaveCallback;
import app.callbacks.MultiCallback2;
import app.callbacks.UnpinDeleteCallback;
import app.callbacks.VisitDateListener;

import adapters.ActivityAdapter;
import adapters.UploadAdapter;

import app.planning.FirmaViewModel;

import models.FotoItem;

import com.hootsuite.nachos.NachoTextView;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import base.SingleScreenController;

/**
 * Most widgets and state are public fields; the listeners built in onCreate receive this activity
 * and so can reach them.
 */
public class FormularioVisita extends SingleScreenController implements ActivityAdapter.SelectionListener, UploadAdapter.UploadListener {

    /**
     * Compared against the count of uploaded files in saveVisitPhotos, so zero files means no
     * photo records are created.
     */
    public static final int DEFAULT_VALUE = 0 ;

    //ArrayLists and Arrays
    public List<String> activityTypes;
    public final ArrayList<String> selectedActivities = new ArrayList<>();

    //Progress Bar
    public ProgressBar mProgressBar;

    //Buttons
    public Button savePlanButton;

    //Buttons
    public Button saveVisitButton;

    //Layout
    public LinearLayout CkOrden_compra, CkOrden_entrega, ll_Firma, LL_MontoVenta;
    public LinearLayout scheduleSection;
    public LinearLayout photosSection;

    //TextViews
    public TextView calendarLabel;
    public TextView photosLabel;

    //EditText
    public NachoTextView ET_Visitas_Opciones;
    public EditText ET_Monto_Compra,ET_OrdenNumCompra,  ET_OrdenNumVenta, ET_Monto_Venta, ET_Detalle_Actividad, ET_Orden_NumEntrega;

    /**
     * Read once when the activity object is built; the save methods and buildScheduledVisit read
     * "nombre" and "Ciudad" from it and pass them to requireNonNull, so a user lacking either
     * makes saving throw NullPointerException.
     */
    public final ParseUser currentUser = ParseUser.getCurrentUser();

    public FirmaViewModel viewModel;
    public Boolean initialExpanded = true;
    /**
     * Starts equal to initialExpanded, true; togglePhotosSection flips it on every call.
     */
    public Boolean photosExpanded = initialExpanded;
    public RecyclerView photosList;
    /**
     * onCreate does not assign it; saveVisitPhotos creates no photo records while it or its
     * uploadedFiles is null.
     */
    public UploadAdapter photoHolder;// Photos
    public final ArrayList<FotoItem> pendingPhotos = new ArrayList<>();
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher galleryLauncher;
    public Uri cameraImageUri;
    public String fechaRutero;

    // Signature
    public SignaturePad signaturePad;

    /**
     * Icon and visibility follow the argument, while photosExpanded is flipped regardless of it.
     * Passing photosExpanded alternates the section: with true the section shows with the fold
     * icon and the field becomes false, so the next call hides it and sets the field back to true.
     */
    public final void togglePhotosSection(Boolean initialExp) {
        photosLabel.setCompoundDrawablesWithIntrinsicBounds(
                ResourcesCompat.getDrawable(getResources(), (initialExp)? R.drawable.ic_fold : R.drawable.ic_unfold, null),
                null, null, null
        );

        photosSection.setVisibility((initialExp)? View.VISIBLE:View.GONE);
        photosExpanded = !photosExpanded;
    }

    /**
     * Set when the pad reports a finished signature and cleared when it is wiped; saveSale,
     * saveDelivery and saveCharge attach it as "Firma" only when it is not null, while
     * savePromoVisit and saveCheckOut never attach it.
     */
    public ParseFile signatureFile;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_formulario_visita);

        ImageView imFoto = findViewById(R.id.imClear);
        photosSection = findViewById(R.id.fotosSeccion);
        scheduleSection = findViewById(R.id.programarSeccion);
        calendarLabel = findViewById(R.id.tvCalendario);
        photosLabel = findViewById(R.id.tvFotografias);
        TextView Tv_NombreCliente = findViewById(R.id.txtNombreCliente);
        ET_Visitas_Opciones = findViewById(R.id.edOpcionesVisitas);
        // TYPE_NULL keeps the soft keyboard from typing into the chip field, so its chips come
        // from the dropdown and the listeners wired below.
        ET_Visitas_Opciones.setInputType(InputType.TYPE_NULL);
        Button btn_Opciones = findViewById(R.id.imOpcionesVisitas);
        Button btnNotas = findViewById(R.id.imNotas);

        CkOrden_compra = findViewById(R.id.LLmontoOrdenCompra);
        CkOrden_entrega = findViewById(R.id.LLmontoOrdenEntrega);
        ET_OrdenNumCompra = findViewById(R.id.NumOrdenCompra);
        ET_Orden_NumEntrega = findViewById(R.id.NumOrdenEntrega);
        ET_Monto_Compra = findViewById(R.id.etMontoCompra);
        LL_MontoVenta = findViewById(R.id.LLmontoVenta);
        ll_Firma = findViewById(R.id.llFirma);
        mProgressBar = findViewById(R.id.ProgresCalendar);
        ET_OrdenNumVenta = findViewById(R.id.NumOrdenVenta);
        ET_Monto_Venta = findViewById(R.id.etMontoVenta);
        ET_Detalle_Actividad = findViewById(R.id.etDetalleActividad);
        Button btnAddPictures = findViewById(R.id.btnAddPics);
        photosList = findViewById(R.id.rvFotografias);
        // Photos are laid out in three vertical columns of varying height; nested scrolling is
        // turned off so the list moves with the surrounding screen instead of scrolling on its
        // own.
        photosList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        photosList.setNestedScrollingEnabled(false);

        CalendarView calDate = findViewById(R.id.CalenarioProgramar);
        savePlanButton = findViewById(R.id.btnSavePlan);
        saveVisitButton = findViewById(R.id.btnSaveVisita);
        // Camera results go to a FormSaveHandler and multiple gallery picks to MultiCallback2 with
        // code 1; registering here, during onCreate, meets the AndroidX rule that launchers exist
        // before the activity starts.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FormSaveHandler(this));
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), new MultiCallback2(1, this));

        Intent VisitaActual = getIntent();

        // The save buttons get listeners only inside this block.
        if (VisitaActual != null) {
            //getting passed object
            ParseObject clienteSeleccionado = VisitaActual.getParcelableExtra("cliente");

            // Builds the visit record the save button will later use, copying check-in data from
            // the passed object. Each copied value goes through Objects.requireNonNull, so a
            // missing "cliente" extra or any missing field throws NullPointerException and
            // onCreate stops before the buttons are wired.
            final ParseObject visita = new ParseObject("Gestion");
            visita.put("Usuario", currentUser);

            Objects.requireNonNull(clienteSeleccionado);
            ParseGeoPoint ubicacion_registro = clienteSeleccionado.getParseGeoPoint("Coord_Actividad");
            Objects.requireNonNull(ubicacion_registro);
            visita.put("Coord_Actividad", ubicacion_registro);

            String Fecha_CheckIn_registro = clienteSeleccionado.getString("checkIn_Fecha");
            Objects.requireNonNull(Fecha_CheckIn_registro);
            visita.put("checkIn_Fecha", Fecha_CheckIn_registro);

            Date Fecha_Servidor = clienteSeleccionado.getDate("checkIn_Date");
            Objects.requireNonNull(Fecha_Servidor);
            visita.put("checkIn_Date", Fecha_Servidor);

            String hora_CheckIn_registro = clienteSeleccionado.getString("hora_checkIn");
            Objects.requireNonNull(hora_CheckIn_registro);
            visita.put("hora_checkIn", hora_CheckIn_registro);

            ParseObject Cliente = clienteSeleccionado.getParseObject("ClientePointer");
            Objects.requireNonNull(Cliente);
            visita.put("ClientePointer", Cliente);

            String Cliente_registro = clienteSeleccionado.getString("Cliente");
            Objects.requireNonNull(Cliente_registro);
            visita.put("Cliente", Cliente_registro);

            String Identificador = clienteSeleccionado.getString("Tipo");
            Objects.requireNonNull(Identificador);
            visita.put("Tipo", Identificador);

            String Gestion = clienteSeleccionado.getString("Gestion");
            Objects.requireNonNull(Gestion);
            visita.put("Gestion", Gestion);

            // Unlike the fields around it, this one is not copied from the passed object; it
            // starts empty, as in buildScheduledVisit.
            visita.put("Monto_Desc", "");

            String Descripcion_registro = clienteSeleccionado.getString("Descripcion");
            Objects.requireNonNull(Descripcion_registro);
            visita.put("Descripcion", Descripcion_registro);

            String Zona_registro = clienteSeleccionado.getString("Zona");
            Objects.requireNonNull(Zona_registro);
            visita.put("Zona", Zona_registro);

            String hora_CkOut_registro = clienteSeleccionado.getString("hora_checkOut");
            Objects.requireNonNull(hora_CkOut_registro);
            visita.put("hora_checkOut", hora_CkOut_registro);

            // Reads the same ClientePointer again for its "Nombre"; the name goes to the header
            // and, unlike the fields above, is not null-checked.
            ParseObject nombreCliente = clienteSeleccionado.getParseObject("ClientePointer");
            Objects.requireNonNull(nombreCliente);
            String nombre = nombreCliente.getString("Nombre");
            Tv_NombreCliente.setText(nombre);

            /*----ACCESS PREVIOUS PHOTOS------------------------------------------------------------------------*/
            ParseQuery<ParseObject> query = ParseQuery.getQuery("FotografiasPrevias");
            // Reads only objects pinned on this device, with no network request; the results
            // arrive asynchronously in FindResultHandler2 with code 0.
            query.fromLocalDatastore();
            query.findInBackground(new FindResultHandler2(0, this));

            // The prepared record reaches storage only through this listener, while the plan
            // button is given the original passed object rather than the copy.
            saveVisitButton.setOnClickListener(new ActionClickListener2(this, 0, visita));

            savePlanButton.setOnClickListener(new ClickActionListener(this, 1, clienteSeleccionado));

        }


        // Arrays.asList returns a fixed-size list backed by the array, so the dropdown adapter
        // built on it cannot add or remove entries; such calls throw
        // UnsupportedOperationException.
        String[] Actividades = getResources().getStringArray(R.array.Actividad);

        //initial value
        activityTypes = Arrays.asList(Actividades);

        // Obtain a new or prior instance of viewModelProvider
        viewModel = new ViewModelProvider(this).get(FirmaViewModel.class);
        // The provider keeps the same view model across configuration changes, yet true is passed
        // again on every onCreate, including after the activity is recreated.
        viewModel.setBotonActivado(true);

        // The observer is bound to this activity's lifecycle, so it updates the button only while
        // the activity is at least started and is removed on destroy; true enables the button with
        // the save label, false disables it and shows the processing label.
        viewModel.botonActivado.observe(this, (firmaActivada) -> {


            //init data change initial signature
            if (firmaActivada) {
                // The visit cannot be saved while photos are still uploading.
                saveVisitButton.setEnabled(true);
                saveVisitButton.setText(R.string.guardar);
            } else {
                saveVisitButton.setEnabled(false);
                saveVisitButton.setText(R.string.procesando);
            }

        });

        // The same listener class serves the calendar label with code 0 and this button with code
        // 1.
        btnAddPictures.setOnClickListener(new FormularioToggleClickListener(this, 1));

        calDate.setOnDateChangeListener(new VisitDateListener(this));


        //Initializing the adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_dropdown_item_1line, activityTypes);

        ET_Visitas_Opciones.setAdapter(adapter);

        // Chips are built by the overrides below: n casts its chip and delegates to o, which after
        // the superclass call sets the chip's s to true and x to -1, and r delegates to q.
        ET_Visitas_Opciones.setChipTokenizer(new e8.b_2<>(this, new a5.e() {

            @Override
            public final void o(c8.c_2 chip, b8.a_2 token) {
                super.o(chip, token);
                chip.s  = true;
                chip.x = -1;
            }

            @Override
            public final void n(c8.a_2 chip, b8.a_2 token) {
                // The cast throws ClassCastException if the chip passed in is not a c8.c_2.
                o((c8.c_2) chip, token);
            }

            @Override
            public final c8.c_2 r(Context context, String text, Object data) {
                return q(context, text, data);
            }

            // The icon is chosen by exact, case-sensitive text; only the sale label comes from
            // resources, the others are fixed Spanish strings. For example "Cobro" gets the cheque
            // icon, while "cobro" or any unlisted text falls through to the launcher icon.
            @Override
            public final c8.c_2 q(Context context, String text, Object data) {

                Drawable icon;
    
                if (text.equals(FormularioVisita.this.getString(R.string.venta))) {
                    icon = ContextCompat.getDrawable(context, R.drawable.sell);
    
                } else if (text.equals("Cobro")) {
                    icon = ContextCompat.getDrawable(context, R.drawable.cheque);
    
                } else if (text.equals("Entrega")) {
                    icon = ContextCompat.getDrawable(context, R.drawable.box);
    
                } else if (text.equals("Visita promocional")) {
                    icon = ContextCompat.getDrawable(context, R.drawable.megaphone);
    
                } else if (text.equals("Cliente cerrado")) {
                    icon = ContextCompat.getDrawable(context, R.drawable.password);
    
                } else if (text.equals("Otro")) {
                    icon = ContextCompat.getDrawable(context, R.drawable.question);
    
                } else {
                    icon = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_round);
                }

                return new c8.c_2(context, text, icon, data);
            }

        }));

        // A separate FormSaveHandler instance from the one handling camera results receives chip
        // clicks.
        ET_Visitas_Opciones.setOnChipClickListener(new FormSaveHandler(this));

        btn_Opciones.setOnClickListener(new ActividadesClickListener(this, 1));

        btnNotas.setOnClickListener(new FormularioClickListener(this, 1));

        signaturePad = findViewById(R.id.signature_pad);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                ByteArrayOutputStream firma = new ByteArrayOutputStream();
                // PNG is lossless, so compress ignores the quality of 100; the whole pad bitmap
                // becomes the file bytes.
                signaturePad.getSignatureBitmap().compress(Bitmap.CompressFormat.PNG, 100, firma);
                // The field is assigned at once, without waiting for the background save, and
                // every later signature replaces it.
                signatureFile = new ParseFile("firma.png", firma.toByteArray());
                signatureFile.saveInBackground();

            }

            @Override
            public void onClear() {
                // Dropping the reference makes later saves leave "Firma" unset.
                signatureFile = null;

            }
        });

        //Clear button OnclickListener
        imFoto.setOnClickListener(new ActividadesClickListener(this, 0));


        // Like the notes button, the photos label uses FormularioClickListener, with code 0 here
        // and 1 there.
        photosLabel.setOnClickListener(
                new FormularioClickListener(this, 0)
        );

        calendarLabel.setOnClickListener(
                new FormularioToggleClickListener(this, 0)
        );
    }

    /**
     * Stores a promotional visit and, per flag, extra records: isSelected adds a sale, value a
     * charge and isVisible a delivery, each on a fresh record from buildScheduledVisit. Those
     * calls pass false for their own flags, so the chain stops after one level; with all three
     * true one visit yields four records. Unlike the other save methods it sets no "Zona" and no
     * "Firma".
     */
    public final void savePromoVisit(ParseObject promoVisit, boolean isSelected, boolean value, boolean isVisible) {

        // The patterns give day-month-year with two-digit day and month, and 24-hour time such as
        // "09:05"; checkOut_Date stores the moment as a Date as well.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        //data initialisation
        String formattedDate = dateFormat.format(new Date());
        String Hora_Entrada = timeFormat.format(new Date());

        if (!TextUtils.isEmpty(ET_Detalle_Actividad.getText().toString())) {
            promoVisit.put("Detalle", ET_Detalle_Actividad.getText().toString());
        }

        promoVisit.put("Tipo", "cliente");
        promoVisit.put("Gestion", getString(R.string.visitapromocional));

        String ventasAgente = currentUser.getString("nombre");
        Objects.requireNonNull(ventasAgente);
        promoVisit.put("User", ventasAgente);

        promoVisit.put("hora_checkOut", Hora_Entrada);
        promoVisit.put("checkOut_Fecha", formattedDate);
        promoVisit.put("checkOut_Date", new Date());
        // Server save and local pin both run in the background without callbacks, so the method
        // returns before either finishes; the photo records made next point at this object.
        promoVisit.saveInBackground();
        promoVisit.pinInBackground();

        saveVisitPhotos(promoVisit);

        if (isSelected) {
            saveSale(buildScheduledVisit(promoVisit), false);
        }

        if (value) {
            saveCharge(buildScheduledVisit(promoVisit));
        }

        if (isVisible) {
            saveDelivery(buildScheduledVisit(promoVisit), false, false);
        }

    }

    //Store the Sale Data to the server
    public final void saveSale(ParseObject updateSale, boolean pending) {

        // Stores a sale: the signature if any, notes if typed, "$" plus the sale amount (an empty
        // field stores just "$"), the order number only when typed, check-out time and the user's
        // city as "Zona". With pending true a charge record follows, built from the same check-in
        // data.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        //data initialisation
        String formattedDate = dateFormat.format(new Date());
        String Hora_Entrada = timeFormat.format(new Date());

        if (signatureFile != null) {
            updateSale.put("Firma", signatureFile);
        }

        if (!TextUtils.isEmpty(ET_Detalle_Actividad.getText().toString())) {
            updateSale.put("Detalle", ET_Detalle_Actividad.getText().toString());
        }

        updateSale.put("Tipo", "cliente");
        String ventasAgent = currentUser.getString("nombre");
        Objects.requireNonNull(ventasAgent);
        updateSale.put("User", ventasAgent);
        updateSale.put("Gestion", getString(R.string.venta));
        updateSale.put("Monto_Desc", "$" + ET_Monto_Venta.getText().toString());

        if (!TextUtils.isEmpty(ET_OrdenNumVenta.getText().toString())) {
            updateSale.put("NumOrden", ET_OrdenNumVenta.getText().toString());
        }

        updateSale.put("hora_checkOut", Hora_Entrada);
        updateSale.put("checkOut_Fecha", formattedDate);
        updateSale.put("checkOut_Date", new Date());
        String zona_venta = currentUser.getString("Ciudad");
        Objects.requireNonNull(zona_venta);
        updateSale.put("Zona", zona_venta);
        updateSale.saveInBackground();
        updateSale.pinInBackground();

        saveVisitPhotos(updateSale);


        if (pending) {
            saveCharge(buildScheduledVisit(updateSale));
        }

    }

    //store the delivery data
    public final void saveDelivery(ParseObject Delivery, boolean isEnabled, boolean isRunning) {

        // Stores a delivery; unlike sale and charge, "NumOrden" is written even when the delivery
        // order field is empty. isEnabled adds a sale and isRunning a charge, both on fresh
        // records with their own chaining turned off.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        //data initialisation
        String formattedDate = dateFormat.format(new Date());
        String Hora_Entrada = timeFormat.format(new Date());

        if (!TextUtils.isEmpty(ET_Detalle_Actividad.getText().toString())) {
            Delivery.put("Detalle", ET_Detalle_Actividad.getText().toString());
        }

        if (signatureFile != null) {
            Delivery.put("Firma", signatureFile);
        }

        Delivery.put("NumOrden", ET_Orden_NumEntrega.getText().toString());
        Delivery.put("Tipo", "cliente");
        String ventas = currentUser.getString("nombre");
        Objects.requireNonNull(ventas);

        Delivery.put("User", ventas);
        Delivery.put("Gestion", getString(R.string.entrega));
        Delivery.put("hora_checkOut", Hora_Entrada);
        Delivery.put("checkOut_Fecha", formattedDate);
        Delivery.put("checkOut_Date", new Date());
        String zona_entrega = currentUser.getString("Ciudad");
        Objects.requireNonNull(zona_entrega);
        Delivery.put("Zona", zona_entrega);
        Delivery.saveInBackground();
        Delivery.pinInBackground();

        saveVisitPhotos(Delivery);

        if (isEnabled) {
            saveSale(buildScheduledVisit(Delivery), false);

        }

        if (isRunning) {
            saveCharge(buildScheduledVisit(Delivery));
        }

    }

    //store the check-Out Data
    public final void saveCheckOut(ParseObject CkOut, boolean fromDialog, boolean withCharge, boolean withDelivery) {

        // Stores a closed-client record: notes if typed, user name and city, and check-out time,
        // with no signature, amount or order number. fromDialog adds a sale, withCharge a charge
        // and withDelivery a delivery, each without further chaining.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        //data initialisation
        String formattedDate = dateFormat.format(new Date());
        String Hora_Entrada = timeFormat.format(new Date());

        if (!TextUtils.isEmpty(ET_Detalle_Actividad.getText().toString())) {
            CkOut.put("Detalle", ET_Detalle_Actividad.getText().toString());
        }

        CkOut.put("Tipo", "cliente");

        String ck_ventas = currentUser.getString("nombre");
        Objects.requireNonNull(ck_ventas);
        CkOut.put("User", ck_ventas);

        CkOut.put("Gestion", getString(R.string.cerrado));
        CkOut.put("hora_checkOut", Hora_Entrada);
        CkOut.put("checkOut_Fecha", formattedDate);
        CkOut.put("checkOut_Date", new Date());
        String check_zona = currentUser.getString("Ciudad");
        Objects.requireNonNull(check_zona);
        CkOut.put("Zona", check_zona);
        CkOut.saveInBackground();
        CkOut.pinInBackground();

        saveVisitPhotos(CkOut);

        if (fromDialog) {
            saveSale(buildScheduledVisit(CkOut), false);

        }

        if (withCharge) {
            saveCharge(buildScheduledVisit(CkOut));

        }

        if (withDelivery) {
            saveDelivery(buildScheduledVisit(CkOut), false, false);

        }

    }

    /**
     * Creates one "Fotografias" record per uploaded file, pointing at the given visit and the
     * current user. Every save method calls it, so the same files are linked to every record in a
     * chain: two photos on a promotional visit with the sale flag give four photo records. The
     * cast assumes uploadedFiles holds ParseFile items; any other element throws
     * ClassCastException in the loop.
     */
    public final void saveVisitPhotos(ParseObject gestion) {

        //Storing Photos
        if (photoHolder != null && photoHolder.uploadedFiles != null) {
            if (photoHolder.uploadedFiles.size() != DEFAULT_VALUE) {

                for (ParseFile file : (ArrayList<ParseFile>) photoHolder.uploadedFiles) {

                    ParseObject fotografia = new ParseObject("Fotografias");
                    fotografia.put("foto", file);
                    fotografia.put("visita", gestion);
                    fotografia.put("Usuario", ParseUser.getCurrentUser());
                    fotografia.saveInBackground(new GestionSaveCallback(0));
                }

            }

        }

    }

    //Store the Charge to the server
    public final void saveCharge(ParseObject update) {

        // Stores a charge; its amount and order number come from the purchase-order fields, not
        // the sale fields, with the amount stored as "$" plus the text. It never chains further,
        // which ends every chain the other save methods start.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        //data initialisation
        String formattedDate = dateFormat.format(new Date());
        String Hora_Entrada = timeFormat.format(new Date());

        if (signatureFile != null) {
            update.put("Firma", signatureFile);
        }

        if (!TextUtils.isEmpty(ET_Detalle_Actividad.getText().toString())) {
            update.put("Detalle", ET_Detalle_Actividad.getText().toString());
        }

        update.put("Tipo", "cliente");
        String ventass = currentUser.getString("nombre");
        Objects.requireNonNull(ventass);
        update.put("User", ventass);
        update.put("Gestion", getString(R.string.cobro));
        update.put("Monto_Desc", "$" + ET_Monto_Compra.getText().toString());

        if (!TextUtils.isEmpty(ET_OrdenNumCompra.getText().toString())) {
            update.put("NumOrden", ET_OrdenNumCompra.getText().toString());
        }

        update.put("hora_checkOut", Hora_Entrada);
        update.put("checkOut_Fecha", formattedDate);
        update.put("checkOut_Date", new Date());
        String zonas = currentUser.getString("Ciudad");
        Objects.requireNonNull(zonas);
        update.put("Zona", zonas);
        update.saveInBackground();
        update.pinInBackground();

        saveVisitPhotos(update);

    }

    /**
     * Starts a new "Gestion" record with the original's location, check-in date, time and Date,
     * client pointer and description; "Cliente" comes from the pointer's "Nombre" rather than the
     * original's "Cliente" string, and "Zona" from the current user's city. Check-out fields and
     * "Gestion" are left for the save method that receives it, and each copied value is required,
     * so the original must carry all of them.
     */
    public final ParseObject buildScheduledVisit(ParseObject originalVisit) {
        ParseObject programationVisitSale = new ParseObject("Gestion");
        programationVisitSale.put("Usuario", currentUser);

        ParseGeoPoint ubicacion_registro = originalVisit.getParseGeoPoint("Coord_Actividad");
        Objects.requireNonNull(ubicacion_registro);
        programationVisitSale.put("Coord_Actividad", ubicacion_registro);

        String Fecha_CheckIn_registro = originalVisit.getString("checkIn_Fecha");
        Objects.requireNonNull(Fecha_CheckIn_registro);
        programationVisitSale.put("checkIn_Fecha", Fecha_CheckIn_registro);

        Date Fecha_Servidor = originalVisit.getDate("checkIn_Date");
        Objects.requireNonNull(Fecha_Servidor);
        programationVisitSale.put("checkIn_Date", Fecha_Servidor);

        String hora_CheckIn_registro = originalVisit.getString("hora_checkIn");
        Objects.requireNonNull(hora_CheckIn_registro);
        programationVisitSale.put("hora_checkIn", hora_CheckIn_registro);

        ParseObject Cliente = originalVisit.getParseObject("ClientePointer");
        Objects.requireNonNull(Cliente);
        programationVisitSale.put("ClientePointer", Cliente);

        ParseObject nombreCliente = originalVisit.getParseObject("ClientePointer");
        Objects.requireNonNull(nombreCliente);
        String nombre_cliente = nombreCliente.getString("Nombre");
        Objects.requireNonNull(nombre_cliente);
        programationVisitSale.put("Cliente", nombre_cliente);
        programationVisitSale.put("Tipo", "cliente");
        // Starts empty like the visit built in onCreate; saveSale and saveCharge replace it.
        programationVisitSale.put("Monto_Desc", "");

        String zonas = currentUser.getString("Ciudad");
        Objects.requireNonNull(zonas);
        programationVisitSale.put("Zona", zonas);

        String Descripcion_registro = originalVisit.getString("Descripcion");
        Objects.requireNonNull(Descripcion_registro);
        programationVisitSale.put("Descripcion", Descripcion_registro);

        return programationVisitSale;
    }

    //Show the dialog for taking or gathering image
    public final void showPhotoOptions() {

        // The dialog lists the three labels in this order, and the same array is handed to
        // DialogClickListener2 with code 1.
        final CharSequence[] photoOptions = {getString(R.string.tomar_foto), getString(R.string.elegir_galeria),getString(R.string.cancelar)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.anadir_foto));
        builder.setItems(photoOptions, new DialogClickListener2(this, 1, photoOptions));
        builder.show();

    }

    //Show the dialog asking to grant the storage permission
    public final void showPermissionDialog() {

        // The only button is the negative one, labelled to ask for the permission, and its click
        // goes to NavigateClickListener with code 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permisiTitle));
        builder.setMessage(getString(R.string.permission_write_storage));
        builder.setNegativeButton(getString(R.string.please_grant_permissions), new NavigateClickListener(0, this));
        builder.create().show();

    }

    /**
     * true shows the progress bar and hides the plan button, false does the reverse, so exactly
     * one of the two is visible.
     */
    public final void setLoading(boolean state){
        int isLoadingVibility = (state) ? View.VISIBLE : View.GONE;
        int isNotLoadingVisibility = (state) ? View.GONE : View.VISIBLE;

        mProgressBar.setVisibility(isLoadingVibility);
        savePlanButton.setVisibility(isNotLoadingVisibility);
    }

    // Loads the previous photos kept in the local datastore
    public static void loadPreviousPhotos() {
        // Static, so it needs no activity instance; it reads only pinned objects, like the query
        // in onCreate, but hands them to UnpinDeleteCallback with code 0 instead.
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("FotografiasPrevias");
        query.fromLocalDatastore();
        query.findInBackground(new UnpinDeleteCallback(0));
    }

    /**
     * Only logs; the form's fields and buttons are left unchanged.
     */
    @Override
    public final void onPhotoRemoved() {
        Log.i("FotoDelete", "Deleted");
    }

}
