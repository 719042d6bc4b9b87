/*
 * Runs one of two deferred UI actions, chosen by the kind value given to the constructor. In each
 * branch the stored fragment and extra object are cast to the types that branch expects. Kind 0
 * restores a registration fragment after a failed server call: it resets the buttons, logs the
 * error, clears the bank-state flag and hides the progress indicator. Any other kind decides where
 * the splash screen goes next, based on a first-run preference and on whether a Parse user is
 * signed in. Callers must pair each kind with the matching argument types, or run fails with
 * ClassCastException.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.ralvotra.Introduccion;
import com.ralvotra.MainActivity;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.SplashFragment;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class DeferredNavRunnable implements Runnable {

    public final androidx.fragment.app.Fragment target;
    public final Object extra;
    /**
     * Selects the branch in run. Kind 0 expects a RegistroActivityFragment target and a
     * ParseException extra; any other value expects a SplashFragment target and a View extra.
     */
    public final int kind;

    public DeferredNavRunnable(androidx.fragment.app.Fragment fragment, Object obj, int kind) {
        this.kind = kind;
        target = fragment;
        extra = obj;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object object = this.extra;
        androidx.fragment.app.Fragment fragment = target;
        switch (kind) {
            case 0:
                RegistroActivityFragment activityFragment = (RegistroActivityFragment) fragment;
                int defaultCode = RegistroActivityFragment.defaultCode;
                Throwable throwable = (ParseException) object;
                activityFragment.resetBotonesVisible();
                Log.i("RegistroActivityFragmen", "bancocerrado3" + throwable.getMessage());
                activityFragment.updateEstadoBanco(false);
                activityFragment.setProgressVisible(Boolean.FALSE);
                return;
            default:
                SplashFragment splashFragment = (SplashFragment) fragment; View view = (View) object;
                SharedPreferences preferences = splashFragment.context.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
                Intent intent;
                // The "first" flag defaults to true, so an install with no stored preference opens
                // the introduction activity.
                if (preferences.getBoolean("first", true)) {
                    intent = new Intent(splashFragment.context, Introduccion.class);
                    splashFragment.startActivity(intent);
                } else {
                    if (ParseUser.getCurrentUser() == null) {
                        androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_splashFragment_to_registerFragment, null, null);
                        // This path returns before the host activity is finished, so MainActivity
                        // stays alive behind the register destination. The introduction path and
                        // the signed-in path both fall through and finish it.
                        return;
                    } else {
                        androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_splashFragment_to_mainActivityDrawer, null, null);
                    }
                }
                MainActivity mainActivity = (MainActivity) view.getContext();
                mainActivity.finish();
        }
    }
}
