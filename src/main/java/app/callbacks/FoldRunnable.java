/*
 * Collapses a ClientesRuteroFragment list when run: it hides the RecyclerView and puts ic_fold at
 * the end of the header TextView. This is the same state the mode 0 click in
 * FoldOrNotasClickListener produces. As a Runnable, it can be posted so the collapse happens later
 * on that thread.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ResourceHelper;

import com.ralvotra.ClientesRuteroFragment;
import com.ralvotra.R;

public final class FoldRunnable implements Runnable {

    public final ClientesRuteroFragment fragment;
    public final RecyclerView foldList;
    public final TextView toggleIcon;

    public FoldRunnable(ClientesRuteroFragment ruteroFragment,
                        RecyclerView lista,
                        TextView icono_o_notas) {
        this.fragment = ruteroFragment;
        this.foldList = lista;
        this.toggleIcon = icono_o_notas;
    }

    @Override
    public final void run() {
        foldList.setVisibility(View.GONE);
        // The drawable is resolved through the icon view's own resources with no theme.
        Drawable drawable = ResourceHelper.DrawableLoader.getDrawable(toggleIcon.getResources(), R.drawable.ic_fold, null);
        toggleIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
