/*
 * Filters the visit list by search text. performFiltering builds the matching subset from the
 * adapter's full copy, and publishResults swaps it into the shown list and asks the adapter to
 * rebind. For Oficina, banco, almuerzo and visitapromocional records the text is matched against
 * Gestion; for all others it is matched against Cliente.
 */
package adapters;

import android.widget.Filter;

import com.ralvotra.R;

import models.ClienteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class VisitasFilter extends Filter {

    public final VisitasAdapter adapter;

    public VisitasFilter(VisitasAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        List<ClienteItem> filteredList = new ArrayList<>();

        if (constraint.toString().isEmpty()) {

            filteredList.addAll(adapter.allVisitas);

        } else {

            // The text is lower-cased, trimmed and matched as a substring, so " Ban " becomes
            // "ban" and matches a client named "Urbano". An all-space text is not empty above, but
            // it trims to "" and matches every record. The matched field must be non-null.
            String language = constraint.toString().toLowerCase().trim();
            for (ClienteItem item : (ArrayList<ClienteItem>) adapter.allVisitas) {
                if (Objects.equals(item.parseObject.getString("Gestion"), adapter.contextRef.get().getString(R.string.Oficina))
                        || Objects.equals(item.parseObject.getString("Gestion"), adapter.contextRef.get().getString(R.string.banco))
                        || Objects.equals(item.parseObject.getString("Gestion"), adapter.contextRef.get().getString(R.string.almuerzo))
                        || Objects.equals(item.parseObject.getString("Gestion"), adapter.contextRef.get().getString(R.string.visitapromocional))) {
                    String visitagestion = item.parseObject.getString("Gestion");
                    Objects.requireNonNull(visitagestion);
                    if (visitagestion.toLowerCase().contains(language)) {
                        filteredList.add(item);
                    }
                } else {
                    String visitacliente = item.parseObject.getString("Cliente");
                    Objects.requireNonNull(visitacliente);
                    if (visitacliente.toLowerCase().contains(language)) {
                        filteredList.add(item);
                    }
                }
            }
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredList;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Clears and refills the adapter's list in place rather than replacing it, because items
        // is final and shared with the caller.
        adapter.items.clear();
        adapter.items.addAll((ArrayList<ClienteItem>) results.values);
        adapter.notifyDataSetChanged();
    }
}
