/*
 * Handles clicks for five different screens with one listener. The mode passed to the constructor
 * picks the branch, and it also fixes the type that target is cast to, so a mode paired with the
 * wrong target fails with a ClassCastException at click time. Mode 0 asks for confirmation before
 * deleting a client, 1 opens the place picker, 2 clears a date field, 3 toggles a photo section,
 * and any other mode dismisses a dialog fragment.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.PlacePickerActivity;
import com.ralvotra.R;
import com.ralvotra.RegisterFragment;
import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.RegistroClientesFragment;
import com.parse.ParseObject;

public final class ActionClickListener3 implements View.OnClickListener {

    /**
     * Values 0 to 3 have their own cases in onClick, and every other value takes the default
     * branch.
     */
    private final int mode;
    private final Object target;

    public ActionClickListener3(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ClientesSingle single = (ClientesSingle) target;
                ParseObject cliente = single.clienteObject;
                // When no client record is loaded there is nothing to delete, so the click does
                // nothing.
                if (cliente != null) {
                    final AlertDialog.Builder dialogo = new AlertDialog.Builder(single);
                    dialogo.setTitle(single.getString(R.string.eliminar_cliente));
                    dialogo.setMessage(single.getString(R.string.eliminar_cliene_msg));
                    // The delete runs only if the user confirms, because the activity and the
                    // client go to the positive button's listener. Cancel goes to a separate
                    // listener with code 0.
                    dialogo.setPositiveButton(single.getString(R.string.eliminar_cliente), new DialogActionListener(single, 0, cliente));
                    dialogo.setNegativeButton(single.getString(R.string.cancelar), new DialogClickListener(0));
                    AlertDialog dialog = dialogo.create();
                    dialog.show();
                }
                break;

            case 1:
                RegisterFragment registerFragment = (RegisterFragment) target;
                // Cargar la animación de clic
                Animation animacion = AnimationUtils.loadAnimation(registerFragment.context, R.anim.button_anim);
                // Iniciar la animación en el botón
                v.setAnimation(animacion);
                // Llevar al usuario al selector de ubicación
                Intent intent = new Intent(registerFragment.context, PlacePickerActivity.class);
                // REORDER_TO_FRONT brings a picker that is already running to the front instead of
                // stacking a new copy of it.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The picker is started through the fragment's result launcher, so the chosen
                // place is delivered to the callback that launcher was registered with, not to
                // this listener.
                registerFragment.placePickerLauncher.launch(intent);
                break;

            case 2:
                EditText fechaTextView = ((EditText) target);
                int defaultCode = RegistroActivityFragment.defaultCode;
                AppUtils.hideKeyboard(v);
                fechaTextView.setText("");
                break;

            case 3:
                RegistroClientesFragment fragment = (RegistroClientesFragment) target;
                fragment.togglePhotoSection(fragment.photosExpanded);
                break;

            default:
                DialogFragment dialogFragment = (DialogFragment) target;
                // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
                // can throw once the fragment's state has been saved.
                dialogFragment.dismissAllowingStateLoss();
                break;
        }
    }
}
