/*
 * Feeds a RecyclerView of client rows, each backed by a ParseObject inside a ClienteItem, and lets
 * a search box narrow them by name. The clients list is what is shown, and NameFilter changes it
 * in place. allClients is a copy taken once at construction that the filter searches, so each new
 * query starts from the full set. A row tap hands that row's ParseObject to the
 * ClientClickListener. The context is held weakly and is read only while binding, to resolve the
 * status colours.
 */
package adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.R;
import com.parse.ParseObject;

import models.ClienteItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ClientAdapter
        extends RecyclerView.Adapter
        implements Filterable
{
    /**
     * Created in the field initializer with this adapter, so getFilter returns the same instance
     * every time.
     */
    public final NameFilter filter = new NameFilter(this);

    /**
     * Live list behind getItemCount and binding; it is the caller's own list object, so filtering
     * also changes the list the caller passed in.
     */
    public final List<ClienteItem> clients;

    /**
     * Snapshot of the clients at construction; clients added to the caller's list later are not
     * seen by the filter.
     */
    public final ArrayList allClients;

    public final ClientClickListener listener;

    /**
     * Weak so the adapter does not keep the screen's context alive; binding a row with a known
     * status needs it to still be reachable.
     */
    public final WeakReference<Context> contextRef;

    public ClientAdapter(List<ClienteItem> clients, ClientClickListener listener, Context context)
    {
        this.clients = clients;
        this.listener = listener;
        this.allClients = new ArrayList(clients);
        this.contextRef = new WeakReference(context);
    }

    @Override
    public final int getItemCount()
    {
        return this.clients.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ClientHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cliente_row, parent, false), this.listener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ClientHolder clientHolder = (ClientHolder)holder;
        List<ClienteItem> items = this.clients;
        // Each text view takes the raw field value; a missing field gives null, which a TextView
        // shows as empty text.
        String text = items.get(position).parseObject.getString("Nombre");
        clientHolder.nameText.setText(text);
        text = items.get(position).parseObject.getString("Direccion");
        clientHolder.addressText.setText(text);
        text = items.get(position).parseObject.getString("Ultima_Visita");
        clientHolder.lastVisitText.setText(text);
        text = items.get(position).parseObject.getString("Ultima_Foto");
        clientHolder.lastPhotoText.setText(text);
        // When "Numero_Fotos" is absent the count view is empty. For example, 3 is shown as
        // "(3)".
        clientHolder.photoCountText.setText("");
        if (items.get(position).parseObject.getNumber("Numero_Fotos") != null)
        {
            text = "(" + items.get(position).parseObject.getNumber("Numero_Fotos") + ")";
            clientHolder.photoCountText.setText(text);
        }
        // "Semaforo" maps amarillo, blanco, rojo and verde to colorAccent, colorBlanco, colorRojo
        // and colorVerde. Any other value returns without tinting, and a null status skips tinting
        // entirely.
        // A row without a known status shows the circle untinted, not the colour of the client it
        // showed before.
        clientHolder.statusCircle.getBackground().setTintList(null);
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
            Drawable background;
            Resources resources;
            Resources.Theme theme;
            int colorRes;
            switch (index)
            {
                case 0:
                    background = clientHolder.statusCircle.getBackground();
                    resources = weakContext.get().getResources();
                    theme = weakContext.get().getTheme();
                    colorRes = R.color.colorAccent;
                    break;
                case 1:
                    background = clientHolder.statusCircle.getBackground();
                    resources = weakContext.get().getResources();
                    theme = weakContext.get().getTheme();
                    colorRes = R.color.colorBlanco;
                    break;
                case 2:
                    background = clientHolder.statusCircle.getBackground();
                    resources = weakContext.get().getResources();
                    theme = weakContext.get().getTheme();
                    colorRes = R.color.colorRojo;
                    break;
                case 3:
                    background = clientHolder.statusCircle.getBackground();
                    resources = weakContext.get().getResources();
                    theme = weakContext.get().getTheme();
                    colorRes = R.color.colorVerde;
                    break;
                default:
                    return;
            }
            // One tint call serves all four colours; only the colour resource chosen above
            // differs.
            background.setTint(resources.getColor(colorRes, theme));
        }
    }

    @Override
    public final Filter getFilter()
    {
        return this.filter;
    }

    public static abstract interface ClientClickListener
    {
        /**
         * Receives the whole ParseObject of the tapped client, not just its id or name.
         */
        public abstract void onClientSelected(ParseObject parseObject);
    }

    /**
     * Inner rather than static, so onClick can read the adapter's current clients list, which
     * reflects any filter applied since the row was bound.
     */
    public final class ClientHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        public final TextView nameText;

        public final TextView addressText;

        public final TextView lastVisitText;

        public final TextView lastPhotoText;

        public final TextView photoCountText;

        public final ImageView statusCircle;

        public final ClientClickListener listener;

        public ClientHolder(View view, ClientClickListener listener)
        {
            super(view);
            this.nameText = ((TextView)view.findViewById(R.id.tvNombreCliente));
            this.addressText = ((TextView)view.findViewById(R.id.tvDireccionCliente));
            this.lastVisitText = ((TextView)view.findViewById(R.id.tvUltimaVisista));
            this.lastPhotoText = ((TextView)view.findViewById(R.id.tvUltimaFoto));
            this.photoCountText = ((TextView)view.findViewById(R.id.tvNumFoto));
            this.statusCircle = ((ImageView)view.findViewById(R.id.ivCircle));
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view)
        {
            List<ClienteItem> items = ClientAdapter.this.clients;
            // The position is read at tap time, so after a filter the tapped row maps to the
            // client now shown there.
            ParseObject parseObject = items.get(getAdapterPosition()).parseObject;
            ClientAdapter.ClientClickListener clickListener = this.listener;
            clickListener.onClientSelected(parseObject);
        }
    }
}
