/*
 * Shows the clients picked for the route, each with a button that sends it back to the route list.
 * clients is the live list that RouteClientAdapter's row taps add to, and routeAdapter is the
 * adapter that ItemMoveListener returns clients to. Binding fills the name, address and last visit
 * texts and tints the status circle from the Semaforo field.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.R;

import models.ClienteItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class SelectedClientAdapter
        extends RecyclerView.Adapter
{
    /**
     * Shared with other code: RouteHolder appends to it and ItemMoveListener removes from it, each
     * followed by notifyDataSetChanged.
     */
    public final List<ClienteItem> clients;

    public final WeakReference<Context> contextRef;

    public final RouteClientAdapter routeAdapter;

    public SelectedClientAdapter(ArrayList clients, Context context, RouteClientAdapter routeAdapter)
    {
        this.clients = clients;
        this.contextRef = new WeakReference(context);
        this.routeAdapter = routeAdapter;
    }

    @Override
    public final int getItemCount()
    {
        return this.clients.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new SelectedClientHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cliente_row_rutero_sel, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SelectedClientHolder clientHolder = (SelectedClientHolder)holder;
        List<ClienteItem> items = this.clients;
        String text = items.get(position).parseObject.getString("Nombre");
        clientHolder.nameText.setText(text);
        text = items.get(position).parseObject.getString("Direccion");
        clientHolder.addressText.setText(text);
        text = items.get(position).parseObject.getString("Ultima_Visita");
        clientHolder.lastVisitText.setText(text);
        // A new listener per bind captures this position; the full refresh after each move rebinds
        // the shown rows, so the captured positions are renewed.
        ItemMoveListener moveListener = new ItemMoveListener(this, position);
        clientHolder.selectButton.setOnClickListener(moveListener);
        String status = items.get(position).parseObject.getString("Semaforo");
        if (status != null)
        {
            int index;
            switch (status)
            {
                case "amarillo":
                    index = 0;
                    break;
                case "blanco":
                    index = 1;
                    break;
                case "rojo":
                    index = 2;
                    break;
                case "verde":
                    index = 3;
                    break;
                default:
                    index = -1;
            }
            WeakReference<Context> weakContext = this.contextRef;
            // Maps amarillo, blanco, rojo and verde to colorAccent, colorBlanco, colorRojo and
            // colorVerde; any other value (index -1) falls through to colorPlomo. A null status
            // leaves the tint as it was.
            int color = weakContext.get().getResources().getColor(index != 0 ? index != 1 ? index != 2 ? index != 3 ? R.color.colorPlomo : R.color.colorVerde : R.color.colorRojo : R.color.colorBlanco : R.color.colorAccent, weakContext.get().getTheme());
            Drawable background = clientHolder.statusCircle.getBackground();
            background.setTint(color);
        }
    }

    public static final class SelectedClientHolder
            extends RecyclerView.ViewHolder
    {
        public final TextView nameText;

        public final TextView addressText;

        public final ImageView statusCircle;

        public final Button selectButton;

        public final TextView lastVisitText;

        public SelectedClientHolder(View view)
        {
            super(view);
            this.nameText = ((TextView)view.findViewById(R.id.tvNombreCliente));
            this.addressText = ((TextView)view.findViewById(R.id.tvDireccionCliente));
            this.lastVisitText = ((TextView)view.findViewById(R.id.tvUltimaVisista));
            // The button reuses the cbCliente id, which is a CheckBox in the route row layout.
            this.selectButton = ((Button)view.findViewById(R.id.cbCliente));
            this.statusCircle = ((ImageView)view.findViewById(R.id.ivCircle));
        }
    }
}
