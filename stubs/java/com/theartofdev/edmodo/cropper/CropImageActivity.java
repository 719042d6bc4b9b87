// Stand-in for Android-Image-Cropper's CropImageActivity (library not served). Started with the
// extra "CROP_IMAGE_EXTRA_BUNDLE" holding "CROP_IMAGE_EXTRA_SOURCE" (Uri) and
// "CROP_IMAGE_EXTRA_OPTIONS" (CropImageOptions); it shows the image in a CropImageView and on
// confirm writes the crop to a JPEG in the cache dir and returns RESULT_OK with
// "CROP_IMAGE_EXTRA_RESULT" = d_2.a_2 (its f is the file Uri). A load or crop failure returns
// result code 204 with the error in the result. Declare it in the manifest.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropImageActivity extends AppCompatActivity {

    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImageView cropView;
    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        CropImageOptions options = null;
        if (bundle != null) {
            bundle.setClassLoader(CropImageOptions.class.getClassLoader());
            source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
            options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropImageView(this);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(v -> cropAndFinish());
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);

        cropView.setOptions(options != null ? options : new CropImageOptions());
        cropView.setOnSetImageUriCompleteListener(error -> {
            if (error != null) finishWith(null, error);
        });
        // With no source this stub ends with the error result, whereas the real activity opens its
        // own picker for the user to choose an image.
        if (source == null) {
            finishWith(null, new IllegalArgumentException("No CROP_IMAGE_EXTRA_SOURCE given"));
        } else {
            cropView.setImageUriAsync(source);
        }
    }

    private void cropAndFinish() {
        try {
            Bitmap bitmap = cropView.getCroppedImage();
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // Always JPEG at quality 90 to a new cache file here; the real activity takes
                // output format, quality, Uri and size from the CropImageOptions.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finishWith(Uri.fromFile(file), null);
        } catch (Exception e) {
            finishWith(null, e);
        }
    }

    private void finishWith(Uri uri, Exception error) {
        Intent data = new Intent();
        data.putExtra("CROP_IMAGE_EXTRA_RESULT", new d_2.a_2(uri, error));
        setResult(error == null ? RESULT_OK : CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
