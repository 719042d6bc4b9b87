/*
 * Shows the signed-in Parse user's profile and lets the user replace the profile photo.
 * onCreateView binds the views, fills them from the user's fields, loads the stored photo with
 * Glide, hands button and photo clicks to callback objects, and registers camera and gallery
 * launchers. onViewCreated counts this user's "Rutero" records for the current month into
 * CountersViewModel and observes its total. A crop result, whether it comes from onActivityResult
 * or from the crop listener method k, goes through handleCropResult, which shows the image as a
 * circle and uploads it as a PNG ParseFile. onCreateView must run first, because every later
 * method uses the fields it assigns.
 */
package com.ralvotra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks.ActionClickListener;
import app.callbacks.ButtonClickListener;
import app.callbacks.CircularBitmapDrawable;
import app.callbacks.DialogActionListener;
import app.callbacks.MiPerfilPhotoObserver;
import app.callbacks.MultiCallback;
import app.callbacks.ParseCallbackDispatcher;
import app.callbacks.PermissionDialogClickListener;
import app.callbacks.ResultCallback;
import app.callbacks.ViewClickHandler;

import app.planning.CountersViewModel;

import adapters.ZonaAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.mikephil.charting.charts.PieChart;
import com.hootsuite.nachos.NachoTextView;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.theartofdev.edmodo.cropper.CropImageView;

import util.BitmapHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import base.FragmentHost;

import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Besides hosting the profile, this class is the ZonaAdapter listener through onZoneSelected and a
 * crop listener through a and k.
 */
public class MiPerfilFragment extends FragmentHost implements ZonaAdapter.ZonaListener, CropImageView.i_2, CropImageView.e {

    //Este fragmento se encarga de la informacion del perfil de usuario desde su foto de perfil hasta las graficas de cumplimiento de sus objetivos
    public CountersViewModel vm;
    public static final int defaultCode = 0;
    /**
     * Read once when the fragment is constructed. The profile fields and the photo lookup in
     * onCreateView call it directly, so a signed-in user must exist by then.
     */
    public final ParseUser currentUser = ParseUser.getCurrentUser();
    public CircleImageView profileImage;
    public TextView cityText;
    public Button editButton;
    public Context context;
    public Uri photoUri;
    public NachoTextView zoneInput;
    public List<String> zones;
    public PieChart renderPieChart;
    public PieChart coveragePieChart;
    public ArrayList<Integer> chartColors;
    public TextView visitadosText;
    public TextView plannedText;
    public TextView efficiencyText;
    public TextView attendedClientsText;
    public TextView unproductiveClientsText;
    public TextView purchaseEffectivenessText;
    public TextView panelText;
    public ProgressBar zoneProgress;
    public LinearLayout saveLayout;
    public LinearLayout editLayout;
    public ActivityResultLauncher cameraLauncher;
    public ActivityResultLauncher galleryLauncher;
    public ProgressBar photoProgress;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 203 is handled, and resultCode is not checked. A null intent or a
        // missing "CROP_IMAGE_EXTRA_RESULT" extra ends here without any message to the user.
        if (requestCode == 203) {
            com.theartofdev.edmodo.cropper.d_2.a_2 result = data != null
                    ? (com.theartofdev.edmodo.cropper.d_2.a_2) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")
                    : null;
            if (result != null) {
                handleCropResult(result);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mi_perfil, container, false);
        // Kept for later work outside view creation: the dialogs, the content resolver in
        // handleCropResult and the toasts.
        context = view.getContext();

        // Three theme colours, resolved against the view's theme, always stored in the order
        // primary, accent, primary dark.
        chartColors = new ArrayList<>();
        chartColors.add(getResources().getColor(R.color.colorPrimary, context.getTheme()));
        chartColors.add(getResources().getColor(R.color.colorAccent, context.getTheme()));
        chartColors.add(getResources().getColor(R.color.colorPrimaryDark, context.getTheme()));

        profileImage = (CircleImageView) view.findViewById(R.id.imProfile);
        TextView userText = (TextView) view.findViewById(R.id.txtNombre);
        TextView emailText = (TextView) view.findViewById(R.id.txtEmailInfo);
        TextView phoneText = (TextView) view.findViewById(R.id.txtTelefono);
        cityText = (TextView) view.findViewById(R.id.txtCiudad);
        TextView addressText = (TextView) view.findViewById(R.id.txtDomicilio);
        editButton = (Button) view.findViewById(R.id.btnEditar);
        zoneInput = (NachoTextView) view.findViewById(R.id.etZona);
        Button saveButton = (Button) view.findViewById(R.id.btnGuardar);
        renderPieChart = (PieChart) view.findViewById(R.id.pieChartRend);
        coveragePieChart = (PieChart) view.findViewById(R.id.pieChartCober);
        zoneProgress = (ProgressBar) view.findViewById(R.id.pbZona);
        plannedText = (TextView) view.findViewById(R.id.tvPlaneados);
        visitadosText = (TextView) view.findViewById(R.id.tvVisitados);
        efficiencyText = (TextView) view.findViewById(R.id.tvEficiencia);
        attendedClientsText = (TextView) view.findViewById(R.id.tvClientesAtendidos);
        unproductiveClientsText = (TextView) view.findViewById(R.id.tvClientesImproductivos);
        purchaseEffectivenessText = (TextView) view.findViewById(R.id.tvEfectividadCompra);
        panelText = (TextView) view.findViewById(R.id.tvPanel);
        editLayout = (LinearLayout) view.findViewById(R.id.llEditar);
        saveLayout = (LinearLayout) view.findViewById(R.id.llGuardar);
        photoProgress = (ProgressBar) view.findViewById(R.id.fotoProgress);

        // The list has a fixed size and is indexed by position in onZoneSelected, so a selected
        // index must lie within the R.array.Zonas array.
        zones = Arrays.asList(context.getResources().getStringArray(R.array.Zonas));

        // Obtain the request manager bound to the fragment or activity that hosts this view
        RequestManager requestManager = Glide.with(view);

        // requireNonNull throws if the user has no "foto" file, so a user without a stored photo
        // stops view creation here.
        requestManager.load(Objects.requireNonNull(currentUser.getParseFile("foto")).getUrl()).centerCrop().into(profileImage);

        userText.setText(BitmapHelper.capitalize(currentUser.getString("nombre")));
        emailText.setText(currentUser.getEmail());
        phoneText.setText(currentUser.getString("telefono"));
        cityText.setText(currentUser.getString("Ciudad"));
        addressText.setText(currentUser.getString("domicilio"));

        // Each click is handed to a shared listener class together with a numeric code and this
        // fragment. The codes 1, 5 and 2 tell the three buttons apart.
        editButton.setOnClickListener(new ActionClickListener(1, this));

        saveButton.setOnClickListener(new ViewClickHandler(5, this));

        profileImage.setOnClickListener(new ButtonClickListener(2, this));

        final ActivityResultContracts.StartActivityForResult cameraContract = new ActivityResultContracts.StartActivityForResult();
        // Both launchers are registered in onCreateView, before the fragment starts, because
        // AndroidX does not allow registration after that point.
        cameraLauncher = this.registerForActivityResult(cameraContract, new MiPerfilPhotoObserver(this));

        final ActivityResultContracts.GetContent galleryContract = new ActivityResultContracts.GetContent();
        // GetContent returns a content Uri for the picked item, and that Uri is passed to the
        // MultiCallback with code 3.
        galleryLauncher = this.registerForActivityResult(galleryContract, new MultiCallback(3, this));

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the counters to this fragment, so they survive
        // configuration changes but not removal of the fragment.
        vm = new ViewModelProvider(this).get(CountersViewModel.class);
        // Formats the current month and year, for example March 2024 gives "-03-2024". whereContains
        // then matches any checkIn_Fecha string containing that substring.
        DateFormat dfs = new SimpleDateFormat("-MM-yyyy", Locale.getDefault());
        String mes = dfs.format(new Date());
        // Records must belong to the current user and have a check-in date string containing the
        // month text. The count is computed in the background and delivered to the view model
        // through ResultCallback code 7.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Rutero");
        query.whereEqualTo("UsuarioPointer", ParseUser.getCurrentUser());
        query.whereContains("checkIn_Fecha", mes);
        query.countInBackground(new ResultCallback(7, vm));

        // The observer is tied to the view lifecycle, so it stops receiving total updates once the
        // view is destroyed, even if the fragment itself remains.
        vm.total.observe(getViewLifecycleOwner(), new MiPerfilPhotoObserver(this));
    }

    /**
     * When the result carries no error, the cropped image at the result's Uri is decoded, shown at
     * once as a circular drawable, and then uploaded. The upload continues in
     * ParseCallbackDispatcher, which receives the same ParseFile.
     */
    public final void handleCropResult(CropImageView.b_2 result) {
        Throwable error = result.g;
        if (error==null) {
            // The progress bar is shown before decoding starts, and here it is hidden only on the
            // IOException path.
            photoProgress.setVisibility(View.VISIBLE);
            Uri croppedUri = result.f;
            try{
                Bitmap croppedImage = MediaStore.Images.Media.getBitmap(context.getContentResolver(), croppedUri);

                CircularBitmapDrawable roundedDrawable = new CircularBitmapDrawable(croppedImage);
                profileImage.setImageDrawable(roundedDrawable);
                profileImage.setBackgroundResource(R.drawable.button_background_pressed);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // For PNG the quality argument 30 has no effect because the format is lossless, so
                // the whole bitmap goes into the blob.
                croppedImage.compress(Bitmap.CompressFormat.PNG, 30,baos);
                byte[] blob = baos.toByteArray();
                ParseFile parseFile = new ParseFile("perfil.png", blob);
                parseFile.saveInBackground(new ParseCallbackDispatcher(this, 1, parseFile));
            }
            catch(IOException e){
                e.printStackTrace();
                photoProgress.setVisibility(View.GONE);
                AppUtils.showToast(context, getString(R.string.algo_salio_mal));
            }

            try{
                Bitmap scaledBitmap;

                scaledBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), croppedUri);


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 30,baos);
            }
            catch(IOException e){
                e.printStackTrace();
            }
        } else {
            // A failed crop is logged and its message is shown to the user, and the current photo
            // is left unchanged.
            Log.e("AIC", "Failed to crop image", error);
            Toast.makeText(requireContext().getApplicationContext(),
                    "Image crop failed: " + error.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows exactly one of the two views: the zone spinner during an operation, or the edit button
     * otherwise.
     */
    public final void showProgress(boolean operationInProgress){
        zoneProgress.setVisibility(operationInProgress? View.VISIBLE:View.GONE);
        editButton.setVisibility(operationInProgress? View.GONE:View.VISIBLE);
    }

    /**
     * Takes a boxed Boolean, so passing null throws while unboxing. When true, it shows the edit
     * layout and hides the save layout; false does the opposite.
     */
    public final void setEditMode(Boolean active) {
        editLayout.setVisibility(active? View.VISIBLE:View.GONE);
        saveLayout.setVisibility(active? View.GONE:View.VISIBLE);
    }

    @Override
    public final void a(Exception e) {
        // Shows the same "cortado" toast as k and ignores the exception it receives.
        Toast.makeText(requireContext().getApplicationContext(), "cortado", Toast.LENGTH_SHORT).show();
    }

    public final void showPhotoOptions() {
        // The listener gets the same array, so the position of each option decides which action a
        // tap runs: take photo at 0, gallery at 1, cancel at 2.
        CharSequence options[] = new CharSequence[] {getString(R.string.tomar_foto), getString(R.string.elegir_galeria), getString(R.string.cancelar)};

        // arrange the logic inside alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.anadir_foto));
        builder.setItems(options, new DialogActionListener(this, 1, options));
        builder.show();
    }

    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.permisiTitle));
        builder.setMessage(getString(R.string.permission_write_storage));
        // The dialog has only a negative button, so that button's PermissionDialogClickListener
        // with code 2 is the only action it offers.
        builder.setNegativeButton(getString(R.string.please_grant_permissions), new PermissionDialogClickListener(2, this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public final void onZoneSelected(int which, AlertDialog dialog) {
        // Leaves edit mode first, then shows the chosen zone both as the single chip in the zone
        // input and as the city text, and finally closes the picker dialog.
        setEditMode(false);
        ArrayList<String> values = new ArrayList<>();
        values.add(zones.get(which));
        zoneInput.setText(values);
        cityText.setText(zones.get(which));
        dialog.dismiss();
    }

    @Override
    public final void k(CropImageView.b_2 result) {
        // The crop result is handled first, so the "cortado" toast also appears after a failed
        // crop, following the error toast.
        handleCropResult(result);

        Toast.makeText(requireContext().getApplicationContext(), "cortado", Toast.LENGTH_SHORT).show();
    }
}
