/*
 * Drives two toggle buttons on the visit form. Mode 0 flips the schedule section using the form's
 * initialExpanded flag as shared state, and any other mode builds the permission list for the
 * running Android version before choosing between the photo options and the permission dialog.
 */
package app.callbacks;

import android.Manifest;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.ralvotra.FormularioVisita;
import com.ralvotra.R;

/**
 * Toggle click listener for {@link com.ralvotra.FormularioVisita}: mode 0 shows or hides scheduleSection and
 * switches the fold icon; any other mode checks the camera and image permissions, then shows the photo options
 * or requests the permissions.
 */
public final class FormularioToggleClickListener implements View.OnClickListener {
    public final int     mode;
    public final FormularioVisita visita;

    public FormularioToggleClickListener(FormularioVisita visita, int mode) {
        this.mode  = mode;
        this.visita = visita;
    }

    @Override public final void onClick(View v) {
        switch (mode) {
            case 0:
                // initialExpanded holds the state to apply on this click, not the current one.
                // True shows the section with the fold icon, false hides it with the unfold icon,
                // and then the flag is inverted. Example: true on the first tap shows the section
                // and stores false, so the second tap hides it.
                final Boolean initialExpanded = visita.initialExpanded;
                Resources resources = visita.getResources();
                visita.calendarLabel.setCompoundDrawablesWithIntrinsicBounds(
                        initialExpanded ? androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.ic_fold, null)
                                : androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.ic_unfold, null),
                        null, null, null);

                if (initialExpanded) {
                    visita.scheduleSection.setVisibility(View.VISIBLE);
                } else {
                    visita.scheduleSection.setVisibility(View.GONE);
                }
                visita.initialExpanded = !visita.initialExpanded;
                break;
            default:
                String[] cameraPermissions;
                // From API 33 (TIRAMISU) gallery images need READ_MEDIA_IMAGES, while older
                // versions use READ_EXTERNAL_STORAGE; the camera permission is in both arrays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    cameraPermissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES };
                } else {
                    cameraPermissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE };
                }

                if (visita.hasPermissions(visita, cameraPermissions)) {
                    visita.showPhotoOptions();
                } else {
                    visita.showPermissionDialog();
                }
                break;
        }
    }
}
