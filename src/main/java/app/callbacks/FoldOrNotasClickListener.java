/*
 * Handles two unrelated clicks picked by mode. Mode 0 collapses or expands a RecyclerView in
 * ClientesRuteroFragment and swaps the end icon of its TextView header. Any other mode saves a
 * note for RegistroActivityFragment, with a 500 ms guard against double taps. The constructor's
 * view and target are read differently per mode (list and header icon for 0, EditText and Context
 * otherwise), so callers must pass matching types.
 */
package app.callbacks;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ResourceHelper;

import com.ralvotra.ClientesRuteroFragment;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.AppUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public final class FoldOrNotasClickListener implements View.OnClickListener {

    public final int mode;
    public final Fragment fragment;
    public final View view;
    public final Object target;

    public FoldOrNotasClickListener(Fragment fragment, View lista, Object icono, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.view = lista;
        this.target = icono;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ClientesRuteroFragment frag = (ClientesRuteroFragment) fragment;
                RecyclerView lista = (RecyclerView) view;
                TextView icono = (TextView) target;
                // A visible list becomes GONE with ic_fold; an INVISIBLE or GONE list becomes
                // VISIBLE with ic_unfold. FoldRunnable produces the same collapsed state.
                if (lista.getVisibility() == View.VISIBLE) {
                    lista.setVisibility(View.GONE);
                    icono.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceHelper.DrawableLoader.getDrawable(frag.getResources(), R.drawable.ic_fold, null), null);
                } else {
                    icono.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceHelper.DrawableLoader.getDrawable(frag.getResources(), R.drawable.ic_unfold, null), null);
                    lista.setVisibility(View.VISIBLE);
                }
                break;
            default:
                RegistroActivityFragment registroFragment = (RegistroActivityFragment) fragment;
                EditText comentario = (EditText) view;
                Context context = (Context) target;
                // Ignore repeated clicks within 500 ms
                if (SystemClock.elapsedRealtime() - registroFragment.mLastClickTime < 500L) {
                    return;
                }
                // The time is kept on the fragment rather than in this listener, so a new listener
                // instance still sees the previous click.
                registroFragment.mLastClickTime = SystemClock.elapsedRealtime();
                AppUtils.hideKeyboard(v);
                // The first Notas object in the local datastore, or the query error, goes to
                // NoteSaveCallback with the comment field and the context.
                ParseQuery<ParseObject> queryLocalNotas = ParseQuery.getQuery("Notas");
                queryLocalNotas.fromLocalDatastore();
                queryLocalNotas.getFirstInBackground(new NoteSaveCallback(registroFragment, comentario, context));
                break;
        }
    }
}
