/*
 * Handles two steps for a RegistroActivityFragment. On a successful activity result it asks
 * whether to save photos, and on a successful Parse save it shows a saved-note toast. The Context
 * passed in supplies strings and builds the dialog. The fragment goes to the save-choice listener
 * and supplies the application context for the toast.
 */
package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseException;
import com.parse.SaveCallback;

public final class RegistroActivityCallback implements ActivityResultCallback, SaveCallback {
    public final RegistroActivityFragment fragment;

    @Override
    public void onActivityResult(Object result) {
        ActivityResult aResult = (ActivityResult) result;
        RegistroActivityFragment registroActivity = this.fragment;
        // Any other result code, including a cancel, shows no dialog.
        if (aResult.getResultCode() == Activity.RESULT_OK ) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
            dialog.setTitle(
                    this.context.getString(R.string.guardarFotos)
            );
            dialog.setMessage(
                    this.context.getString(R.string.guardarFotos_message)
            );
            dialog.setNegativeButton(
                    this.context.getString(R.string.cancelar), new CancelDialogListener(0)
            );
            // Choosing save hands the fragment and the context to DialogChoiceListener with choice
            // 1. Cancel only uses CancelDialogListener with 0.
            dialog.setPositiveButton(
                    this.context.getString(R.string.guardar),
                    new DialogChoiceListener(registroActivity, 1,this.context)
            );
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }
    }

    @Override
    public void done(ParseException p) {
        ParseException e = (ParseException) p;
        Fragment registroActivity = this.fragment;
        // A failed save shows no message.
        if (e == null) {
            AppUtils.showToast(registroActivity.requireContext().getApplicationContext(),this.context.getString(R.string.guardado_nota));
        }
    }

    /**
     * Used for strings and as the dialog's context. The toast instead uses the fragment's
     * application context.
     */
    public final Context context;
    public RegistroActivityCallback(RegistroActivityFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
