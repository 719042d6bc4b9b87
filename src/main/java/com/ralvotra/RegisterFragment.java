/*
 * Builds and runs a registration screen: it wires the form fields, zone picker, profile photo and
 * submit button, then fetches the device's location and uploads a cropped profile picture.
 * onCreateView must run first, because it sets the shared context, the location client, zoneNames
 * and every view that the later methods read. Location flows from the permission check to
 * startLocationUpdates and then to a one-off fused-location request. Crop results arrive either
 * through onActivityResult or through the cropper callback k; both go to handleCropResult, which
 * shows the image and saves it as a ParseFile in the background.
 */
package com.ralvotra;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.WorkSource;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.ActionClickListener;
import app.callbacks.ActionClickListener3;
import app.callbacks.CircularBitmapDrawable;
import app.callbacks.ClickActionListener;
import app.callbacks.DialogActionListener;
import app.callbacks.MultiCallback;
import app.callbacks.MultiCallback2;
import app.callbacks.NavigateToLoginListener;
import app.callbacks.PermissionCallbacks;
import app.callbacks.PermissionDialogClickListener2;
import app.callbacks.RegisterClickListener;
import app.callbacks.RegisterFragmentCallbacks;
import app.callbacks.ResultCallback;

import adapters.ZonaAdapter;

import base.FragmentHost;

import com.hootsuite.nachos.NachoTextView;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.d_2;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;

import com.google.android.gms.location.Granularity;

import com.google.android.gms.location.LocationServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.location.Priority;

import com.google.android.gms.tasks.CancellationTokenSource;

import com.google.android.gms.tasks.TaskExecutors;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Implements the cropper listener interfaces and ZonaAdapter.ZonaListener, so crop events and
 * zone-dialog selections are delivered to the overrides below.
 */
public class RegisterFragment extends FragmentHost implements CropImageView.i_2, CropImageView.e, ZonaAdapter.ZonaListener {

    public static final int DEFAULT_CODE = 0;
    /**
     * Taken from the inflated root view in onCreateView and null before that, so
     * startLocationUpdates, handleCropResult and both dialog builders need onCreateView to have
     * run first.
     */
    public Context context;
    public CircleImageView profilePicture;
    public Uri imageUri;
    public ActivityResultLauncher placePickerLauncher;
    public ActivityResultLauncher cameraLauncher;
    public ImageView homeImage;
    public ProgressBar progressBar;
    public EditText emailInput, addressInput, phoneInput, passwordInput, confirmPasswordInput;
    public NachoTextView zonesInput;
    public CheckBox privacyCheckBox;
    /**
     * Fixed-size list from Arrays.asList over R.array.Zonas, the same array the dropdown adapter
     * uses; onZoneSelected indexes into it by position.
     */
    public List<String> zoneNames;
    public ParseGeoPoint currentLocation, selectedLocation;
    public FusedLocationProviderClient locationClient;
    /**
     * Replaced on every successful crop, and each new file starts saving straight away.
     */
    public ParseFile profileFile;
    public Button submitButton;
    /**
     * Never assigned in this class, so it may still be null when onDetach checks it.
     */
    public Handler handler;
    public View registerProgressView;
    public View signupView;
    public EditText nameInput;
    public ActivityResultLauncher cropLauncher;

    /**
     * Only request code 203 is handled as a crop result; any other code just reaches the
     * superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 203) {
            // Null data or a missing extra gives a null result, and the result is then ignored.
            d_2.a_2 result = (data != null) ? (d_2.a_2) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
            if (result != null) {
                handleCropResult(result);
            }
        }
    }

    /**
     * Inflates the form, binds the views and listeners, starts location if permission is already
     * held, creates the notification channel and registers the result launchers.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        context = rootView.getContext();

        // Created before the permission branch below, which may call startLocationUpdates straight
        // away.
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        zoneNames = Arrays.asList(context.getResources().getStringArray(R.array.Zonas));

        profilePicture = rootView.findViewById(R.id.PictureProfile);
        profilePicture.setOnClickListener(new ActionClickListener(2, this));

        signupView = rootView.findViewById(R.id.signup);
        nameInput = rootView.findViewById(R.id.edName);
        emailInput = rootView.findViewById(R.id.edEmail);
        zonesInput = rootView.findViewById(R.id.edZonas);
        privacyCheckBox = rootView.findViewById(R.id.cbPrivacidad);
        submitButton = rootView.findViewById(R.id.btnSignUP);
        progressBar = rootView.findViewById(R.id.progressPic);

        TextView policiesLink = rootView.findViewById(R.id.politicas);
        policiesLink.setOnClickListener(new RegisterClickListener(this, 0));

        View alreadyUserText = rootView.findViewById(R.id.txtYaUsuario);
        alreadyUserText.setOnClickListener(new NavigateToLoginListener());

        homeImage = rootView.findViewById(R.id.imDomicilio);
        homeImage.setOnClickListener(new ActionClickListener3(1, this));

        ImageView listImage = rootView.findViewById(R.id.imListaZonas);
        listImage.setOnClickListener(new ClickActionListener(this, 2, rootView));

        registerProgressView = rootView.findViewById(R.id.register_progress_register);
        phoneInput = rootView.findViewById(R.id.edMovil);
        addressInput = rootView.findViewById(R.id.edDireccion);

        ArrayAdapter<CharSequence> zoneAdapter = new ArrayAdapter<CharSequence>(rootView.getContext(),
                android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.Zonas));
        zonesInput.setAdapter(zoneAdapter);
        zonesInput.setOnChipClickListener(new RegisterFragmentCallbacks(this));

        passwordInput = rootView.findViewById(R.id.edPassword);
        confirmPasswordInput = rootView.findViewById(R.id.edConfirmPassword);
        submitButton.setOnClickListener(new RegisterClickListener(this, 1));

        // Only fine location is checked here; if it is missing, both fine and coarse are requested
        // and PermissionCallbacks handles the answer.
        int locationPermissionCheck = requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        String[] permissionRequired = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (locationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissionRequired, new PermissionCallbacks(this));
        } else {
            startLocationUpdates();
        }

        // Notification channels exist only from API 26. Creating a channel with an existing id
        // such as "1981" again does not add a duplicate, so re-running this on every view creation
        // is harmless.
        Context appContext = this.context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);
            NotificationChannel channel = new NotificationChannel("1981", channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);
            NotificationManager nm = appContext.getSystemService(NotificationManager.class);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }

        // registerForActivityResult is called while the fragment is still being created, which the
        // API requires. The first two launchers start activities for a result; the third uses
        // GetContent, so ResultCallback receives a content Uri rather than an ActivityResult.
        placePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback2(3, this));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(5, this));
        cropLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ResultCallback(5, this));

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Flushes any location fixes the fused provider still has batched.
        locationClient.flushLocations();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (handler != null) {
            // Passing a null token removes every pending callback and message, so nothing posted
            // to the handler runs after the fragment detaches.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns without doing anything when neither fine nor coarse location is granted, so it can
     * be called again safely after the permission result.
     */
    public final void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A cached fix up to 60000 ms (60 s) old is accepted; otherwise the provider has 5000 ms
        // to produce a fresh high-accuracy fix.
        CurrentLocationRequest locationRequest = new CurrentLocationRequest.Builder().setMaxUpdateAgeMillis(60000L)
                .setGranularity(Granularity.GRANULARITY_FINE).setPriority(Priority.PRIORITY_HIGH_ACCURACY).setDurationMillis(5000L).build();

        // One-off location request; the result goes to RegisterFragmentCallbacks
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        // The token source is local and is never cancelled here, so the request ends on a fix or
        // when its 5 s duration runs out. The listener runs on the main thread, so it can touch
        // views.
        locationClient.getCurrentLocation(locationRequest, cancellationTokenSource.getToken())
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new RegisterFragmentCallbacks(this));
    }

    /**
     * A null Throwable in the result means success; the result's Uri is then loaded as a bitmap,
     * shown as a circular drawable, compressed and saved as the profile file.
     */
    public final void handleCropResult(CropImageView.b_2 result) {
        Throwable error = result.g;
        if (error == null) {
            progressBar.setVisibility(View.VISIBLE);
            Uri uri = result.f;
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                CircularBitmapDrawable circularDrawable = new CircularBitmapDrawable(bitmap);
                profilePicture.setImageDrawable(circularDrawable);
                // Submit is restyled and made unclickable before the upload starts, so the form
                // cannot be sent while profileFile is still saving.
                submitButton.setBackgroundResource(R.drawable.button_background_pressed);
                submitButton.setClickable(false);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so Bitmap.compress ignores the quality value of 30 and writes
                // the full image.
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
                byte[] byteArray = baos.toByteArray();
                profileFile = new ParseFile("perfil.png", byteArray);
                // The save runs off the main thread, and RegisterFragmentCallbacks receives its
                // completion.
                profileFile.saveInBackground(new RegisterFragmentCallbacks(this));
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // On failure, nothing is uploaded and the button state is left unchanged; the error is
            // logged and its message shown in a long toast.
            Log.e("AIC", "Failed to crop image", error);
            Toast.makeText(getActivity(), "Image crop failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void a(Exception e) {
        // Ignores the exception it is given and shows the same short toast that k shows.
        Toast.makeText(requireContext().getApplicationContext(), "cortado", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onZoneSelected(int position, AlertDialog dialog) {
        // NachoTextView.setText takes a list of chip values, so wrapping the single name leaves
        // the field with exactly the chosen zone as its only chip.
        ArrayList<String> selectedZone = new ArrayList<>();
        selectedZone.add(zoneNames.get(position));
        zonesInput.setText(selectedZone);
        dialog.dismiss();
    }

    @Override
    public final void k(CropImageView.b_2 result) {
        // Goes through the same handling as onActivityResult, then confirms with a short toast.
        handleCropResult(result);
        Toast.makeText(requireContext().getApplicationContext(), "cortado", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only this one boolean is written to the saved state.
        outState.putBoolean("PowerSellapp", false);
    }

    public final void showImagePickerDialog() {
        // The option order is take photo, choose from gallery, cancel; DialogActionListener
        // receives this same array, so a clicked index maps to this order.
        CharSequence[] options = {getString(R.string.tomar_foto),
                getString(R.string.elegir_galeria), getString(R.string.cancelar)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.anadir_foto));
        builder.setItems(options, new DialogActionListener(this, 2, options));
        builder.show();
    }

    public final void showProgress(boolean show) {
        // The two views are always toggled opposite to each other, so exactly one of the progress
        // indicator and the form is visible.
        registerProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        signupView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The dialog has only a negative button, whose click goes to PermissionDialogClickListener2;
     * it is built from context, so it needs onCreateView to have run.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.permisiTitle));
        builder.setMessage(getString(R.string.permission_write_storage));
        builder.setNegativeButton(getString(R.string.please_grant_permissions),
                new PermissionDialogClickListener2(this, 0));
        builder.create().show();
    }
}
