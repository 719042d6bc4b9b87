/*
 * Shows a list of activity names in a RecyclerView inside a dialog and turns a tap on a row into a
 * change of the visit form's selection. The adapter only binds each string from items into the row
 * label. ActivityHolder does the work on click, reading and writing the selection list and the
 * form views of the FormularioVisita passed in as listener. Every tap ends by dismissing the
 * shared dialog, whether or not the selection changed.
 */
package adapters;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.AppUtils;
import com.ralvotra.FormularioVisita;
import com.ralvotra.R;

import java.util.ArrayList;
import java.util.List;

public final class ActivityAdapter
        extends RecyclerView.Adapter
{
    /**
     * Labels shown per row; onClick indexes the form's activityTypes with the same position, so
     * the two lists must be in the same order.
     */
    public final List<String> items;

    public final SelectionListener listener;

    public final AlertDialog dialog;

    /**
     * The listener must be a FormularioVisita, since ActivityHolder casts it back to that class to
     * reach the form's fields.
     */
    public ActivityAdapter(List items, FormularioVisita listener, AlertDialog dialog)
    {
        this.items = items;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ActivityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actividad, parent, false), this.listener, this.dialog);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ActivityHolder activityHolder = (ActivityHolder)holder;
        CharSequence text = this.items.get(position);
        activityHolder.label.setText(text);
    }

    public static abstract interface SelectionListener {}

    public static final class ActivityHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        public final TextView label;

        public final SelectionListener listener;

        public final AlertDialog dialog;

        public ActivityHolder(View view, SelectionListener listener, AlertDialog dialog)
        {
            super(view);
            this.label = ((TextView)view.findViewById(R.id.tvActividad));
            this.listener = listener;
            this.dialog = dialog;
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view)
        {
            int position = getAdapterPosition();
            FormularioVisita form = (FormularioVisita)this.listener;
            ArrayList selected = form.selectedActivities;
            // At most two activities can be chosen: with 0 or 1 already selected the tap is
            // applied, and with 2 a toast is shown and nothing changes.
            if (selected.size() < 2)
            {
                // A repeated tap on an already selected activity adds nothing, but it still runs
                // the visibility branch below.
                if (!selected.contains(form.activityTypes.get(position))) {
                    selected.add((String)form.activityTypes.get(position));
                    form.ET_Visitas_Opciones.setText(selected);
                }
                if (((String)form.activityTypes.get(position)).equals(form.getString(R.string.venta)))
                {
                    form.LL_MontoVenta.setVisibility(View.VISIBLE);
                    form.ll_Firma.setVisibility(View.VISIBLE);
                }
                else if (((String)form.activityTypes.get(position)).equals(form.getString(R.string.cobro)))
                {
                    form.CkOrden_compra.setVisibility(View.VISIBLE);
                    form.ll_Firma.setVisibility(View.VISIBLE);
                }
                else if (((String)form.activityTypes.get(position)).equals(form.getString(R.string.entrega)))
                {
                    form.CkOrden_entrega.setVisibility(View.VISIBLE);
                    form.ll_Firma.setVisibility(View.VISIBLE);
                }
                else if (((String)form.activityTypes.get(position)).equals(form.getString(R.string.cerrado)))
                {
                    // Closed replaces the whole selection, so after picking Venta then Cerrado the
                    // list holds only Cerrado. It then hides the signature, amount and order views
                    // and empties their text fields.
                    selected.clear();
                    selected.add((String)form.activityTypes.get(position));
                    form.ET_Visitas_Opciones.setText(selected);
                    form.ll_Firma.setVisibility(View.GONE);
                    form.ET_Monto_Compra.setText("");
                    form.ET_Monto_Venta.setText("");
                    form.ET_OrdenNumVenta.setText("");
                    form.ET_OrdenNumCompra.setText("");
                    form.CkOrden_compra.setVisibility(View.GONE);
                    form.LL_MontoVenta.setVisibility(View.GONE);
                    form.CkOrden_entrega.setVisibility(View.GONE);
                }
            }
            else
            {
                AppUtils.showToast(form.getApplicationContext(), form.getString(R.string.maximo_dos_opciones));
            }
            // Runs after either branch, so the dialog closes even when the two-item limit blocked
            // the tap.
            this.dialog.dismiss();
        }
    }
}
