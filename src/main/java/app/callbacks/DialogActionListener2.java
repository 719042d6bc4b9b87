/*
 * Dialog button handler whose mode fixes both the target's type and the action. Mode 0 posts
 * FragmentRunnable mode 4 for a registration fragment, mode 1 navigates to the route success
 * screen, and any other mode deletes a visit. Each branch cancels the dialog first, and a target
 * of the wrong type for its mode fails with a ClassCastException.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.VisitasDetalle;
import com.parse.ParseObject;

import java.util.concurrent.ExecutorService;

public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogActionListener2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                RegistroActivityFragment fragment = (RegistroActivityFragment) target;
                int defaultCode = RegistroActivityFragment.defaultCode;
                fragment.getClass();
                dialog.cancel();
                // A new Handler for the thread handling the click is stored on the fragment, so
                // the runnable runs after this click returns.
                fragment.handler = new Handler();
                fragment.handler.post(new FragmentRunnable(fragment, 4));
                break;
            case 1:
                Activity activity = (Activity) target;
                ExecutorService executor = AppUtils.executor;
                dialog.cancel();
                // Everything up to and including the main graph is popped, so Back does not return
                // to earlier screens; isInicial false is passed as the argument.
                androidx.navigation.NavOptions options = new androidx.navigation.NavOptions.Builder().setPopUpTo(R.id.navigation_graph_main, true).build();
                Bundle args = new Bundle();
                args.putBoolean("isInicial", false);
                androidx.navigation.Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.ruteroSuccesFragment, args, options);
                break;
            default:
                VisitasDetalle visitasDetalle = (VisitasDetalle) target;
                visitasDetalle.getClass();
                dialog.cancel();
                ParseObject object = visitasDetalle.visita;
                // Progress is shown before the delete starts, and ResultCallback in mode 8
                // receives the outcome.
                visitasDetalle.showDeleteProgress(true);
                object.deleteInBackground(new ResultCallback(8, visitasDetalle));
                break;
        }
    }
}
