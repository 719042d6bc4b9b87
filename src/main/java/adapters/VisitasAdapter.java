/*
 * Binds visit records, each a ClienteItem wrapping a ParseObject, to RecyclerView rows, taking
 * each row's title and icon from the record's Gestion field and showing its check-in and check-out
 * times. Two lists are kept: items is the list on screen, and allVisitas is a copy taken when the
 * adapter is built. VisitasFilter reads that copy, rewrites items and asks for a rebind. Tapping a
 * row either shows a toast or opens the detail screen for that record, which only works if the
 * listener passed in is a VisitasFragment.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.VisitasDetalle;
import com.ralvotra.VisitasFragment;
import com.parse.ParseObject;

import models.ClienteItem;
import util.BitmapHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class VisitasAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * The list on screen is the caller's own list object, so filtering clears and refills the
     * caller's list too.
     */
    public final List<ClienteItem> items;
    /**
     * Holds every record, copied at construction; filtering always starts from it, so later
     * changes to items do not reach it.
     */
    public final ArrayList allVisitas;
    /**
     * Held weakly, so the adapter does not by itself keep the context reachable; binding and
     * filtering both read it.
     */
    public final WeakReference<Context> contextRef;
    public final VisitaListener listener;

    /**
     * There is one filter per adapter, and getFilter returns this same instance on every call.
     */
    public final VisitasFilter filter = new VisitasFilter(this);

    public VisitasAdapter(List<ClienteItem> items, VisitaListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        contextRef = new WeakReference<>(context);
        allVisitas = new ArrayList<>(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitas_row, parent, false);
        return new VisitaViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VisitaViewHolder visitaViewHolder = (VisitaViewHolder) holder;
        int id;
        // Gestion is matched against localized strings in this order, and the first match wins.
        // The Oficina, banco and almuerzo kinds show their own capitalized label and marker. A
        // visitapromocional record shows the client name with a megaphone. Anything else falls
        // through to the Descripcion check.
        if (Objects.equals(items.get(position).parseObject.getString("Gestion"), contextRef.get().getString(R.string.Oficina))) {
            visitaViewHolder.nombre.setText(BitmapHelper.capitalize(contextRef.get().getString(R.string.oficina)));
            id = R.drawable.marker_oficina_visitada;
        } else if (Objects.equals(items.get(position).parseObject.getString("Gestion"), contextRef.get().getString(R.string.banco))) {
            visitaViewHolder.nombre.setText(BitmapHelper.capitalize(contextRef.get().getString(R.string.banco)));
            id = R.drawable.marker_banco_visitado;
        } else if (Objects.equals(items.get(position).parseObject.getString("Gestion"), contextRef.get().getString(R.string.almuerzo))) {
            visitaViewHolder.nombre.setText(BitmapHelper.capitalize(contextRef.get().getString(R.string.almuerzo)));
            id = R.drawable.marker_almuerzo_visitado;
        } else if (Objects.equals(items.get(position).parseObject.getString("Gestion"), contextRef.get().getString(R.string.visitapromocional))) {
            visitaViewHolder.nombre.setText(items.get(position).parseObject.getString("Cliente"));
            id = R.drawable.megaphone;
        } else {
            String descripcion = items.get(position).parseObject.getString("Descripcion");
            // A record of any other kind must have a Descripcion, or this throws
            // NullPointerException. The prefix test is case sensitive, so "Ll" matches but "ll"
            // does not.
            Objects.requireNonNull(descripcion);
            // una descripción que empieza por "Ll" se muestra con el icono de llamada
            if (descripcion.startsWith("Ll")) {
                visitaViewHolder.nombre.setText(items.get(position).parseObject.getString("Cliente"));
                id = R.drawable.phonecall;
            } else {
                visitaViewHolder.nombre.setText(items.get(position).parseObject.getString("Cliente"));
                id = R.drawable.marker_clie_visitado;
            }
        }
        visitaViewHolder.icon.setImageResource(id);

        // These three fields are set for every row of any kind, so a recycled row never keeps an
        // earlier record's times.
        String gestion = items.get(position).parseObject.getString("Gestion");
        visitaViewHolder.gestion.setText(gestion);

        String horain = items.get(position).parseObject.getString("hora_checkIn");
        visitaViewHolder.horaIn.setText(horain);

        String horaout = items.get(position).parseObject.getString("hora_checkOut");
        visitaViewHolder.horaOut.setText(horaout);

    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering only the matching rows are laid out.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public interface VisitaListener {

    }

    /**
     * Not static, so onClick reads the adapter's current items and gets the record at the row's
     * position after any filtering.
     */
    public final class VisitaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final VisitaListener listener;
        public final TextView nombre;
        public final TextView gestion;
        public final TextView horaIn;
        public final TextView horaOut;
        public final ImageView icon;

        public VisitaViewHolder(View view, VisitaListener listener) {
            super(view);
            icon = view.findViewById(R.id.ivPlanificado);
            nombre = view.findViewById(R.id.tvNombreClienteVisita);
            gestion = view.findViewById(R.id.tvDireccionClienteVisita);
            horaIn = view.findViewById(R.id.tvHorain);
            horaOut = view.findViewById(R.id.tvHoraout);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = this.getAdapterPosition();
            // A row that is no longer in the list (NO_POSITION) opens nothing.
            if (position == RecyclerView.NO_POSITION) return;
            ParseObject visita = items.get(position).parseObject;
            final VisitasFragment fragment = (VisitasFragment) listener;
            // Oficina, almuerzo and banco records have no detail screen and only show a toast.
            // Every other kind, visitapromocional included, opens VisitasDetalle with the record
            // under the "visita" extra.
            if (Objects.equals(visita.getString("Gestion"), fragment.context.getString(R.string.Oficina)) ||
                    Objects.equals(visita.getString("Gestion"), fragment.context.getString(R.string.almuerzo)) ||
                    Objects.equals(visita.getString("Gestion"), fragment.context.getString(R.string.banco))) {
                AppUtils.showToast(fragment.context, fragment.context.getString(R.string.sin_detalle));
            } else {
                Intent intent = new Intent(fragment.context, VisitasDetalle.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("visita", visita);
                fragment.context.startActivity(intent);
            }
        }
    }
}
