/*
 * Shows the strings in zonas, one text row each. Tapping any row passes that row's position,
 * together with the AlertDialog given to the constructor, to the listener, which every holder
 * shares.
 */
package adapters;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.R;

import java.util.List;

public final class ZonaAdapter extends RecyclerView.Adapter {
    public final List<String> zonas;
    public final ZonaListener listener;
    public final AlertDialog dialog;

    public ZonaAdapter(List<String> zonas, ZonaListener listener, AlertDialog dialog) {
        this.zonas = zonas;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zona, parent, false);
        return new ZonaViewHolder(view, listener, dialog);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZonaViewHolder zonaViewHolder = (ZonaViewHolder) holder;
        CharSequence text = zonas.get(position);
        zonaViewHolder.numZona.setText(text);
    }

    @Override
    public int getItemCount() {
        return zonas.size();
    }

    public interface ZonaListener {//interfaz listener de este adaptador

        /**
         * Receives the tapped row's adapter position, an index into zonas, and the same dialog on
         * every call.
         */
        void onZoneSelected(int position, AlertDialog dialog);
    }

    /**
     * Static, so it gets the listener and dialog through its constructor rather than from the
     * adapter.
     */
    public static final class ZonaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ZonaListener listener;
        public final TextView numZona;
        public final AlertDialog dialog;

        public ZonaViewHolder(View itemView, ZonaListener listener, AlertDialog dialog) {
            super(itemView);
            numZona = itemView.findViewById(R.id.txtNumZona);
            this.listener = listener;
            this.dialog = dialog;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is passed on as returned, so it is RecyclerView.NO_POSITION (-1) if the
            // row had already left the adapter when tapped.
            listener.onZoneSelected(this.getAdapterPosition(), dialog);
        }
    }
}
