/*
 * One class serves three callback roles, and each reads the constructor's fragment and target
 * differently. It handles the password-reset result for ForgotPassFragment with a Context target,
 * the photo-picker result for RegistroActivityFragment with a Context target, and the mock-date
 * check for RegistroActivityFragment with a View target. Which role an instance fills depends on
 * where it is registered, and the casts in each method throw if the pairing is wrong.
 */
package app.callbacks;

import static com.ralvotra.AppUtils.showAlert;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import adapters.DismissDialogListener;

import com.ralvotra.ForgotPassFragment;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.AppUtils.DateCheckCallback;
import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

import java.util.List;

public final class PasswordResetCallback implements RequestPasswordResetCallback, ActivityResultCallback, DateCheckCallback {

    public final Fragment fragment;
    public final Object target;

    public PasswordResetCallback(Fragment fragment, Object context) {
        this.fragment = fragment;
        this.target = context;
    }

    @Override
    public final void done(ParseException e) {
        ParseException parseException = (ParseException) e;
        ForgotPassFragment forgotPassFragment = (ForgotPassFragment) fragment;
        Context context = (Context) target;
        // Progress is hidden and the form shown again whatever the outcome, before the alert
        // appears.
        forgotPassFragment.progressView.setVisibility(View.GONE);
        forgotPassFragment.resetLayout.setVisibility(View.VISIBLE);
        // A null exception means the reset request succeeded.
        if (parseException == null) {
            showAlert(context, context.getString(R.string.reseteada_titulo), context.getString(R.string.clave_reseteada));
        } else {
            showAlert(context, context.getString(R.string.reseteada_titulo_error), context.getString(R.string.clave_reseteada_error));
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        RegistroActivityFragment activityFragment = (RegistroActivityFragment) fragment;
        Context context = (Context) target;
        // The result is expected to be a non-null list of selected media Uris, which
        // SavePhotosDialogListener later stores.
        List photos = (List) result;
        if (!photos.isEmpty()) {
            Log.d("PhotoPicker", "Number of items selected: " + photos.size());
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(context.getString(R.string.guardarFotos));
            alertDialogBuilder.setMessage(context.getString(R.string.guardarFotos_message));

            // On the negative side we have cancel button
            alertDialogBuilder.setNegativeButton(context.getString(R.string.cancelar), new DismissDialogListener(1));

            // On the positive side we have save button
            alertDialogBuilder.setPositiveButton(context.getString(R.string.guardar), new SavePhotosDialogListener(context, activityFragment, photos));
            // Nothing is stored until the save button is pressed; cancel only dismisses through
            // DismissDialogListener.
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    @Override
    public final void onMockDateChecked(boolean checked) {
        RegistroActivityFragment registroFragment = (RegistroActivityFragment) fragment;
        View view = (View) target;
        // Navigation needs the view still attached and the fragment still added, so a check that
        // finishes after the screen is gone only logs.
        if (!checked) {
            Log.i("Mock", "Fake Date");
            if (view != null && view.isAttachedToWindow()) {
                if (registroFragment.isAdded()) {
                    Navigation.findNavController(view).navigate(R.id.action_registroActivityFragment_to_fakeTimeFragment, null, null);
                }
            }
        } else {
            Log.i("Mock", "Real Date");
        }
    }
}
