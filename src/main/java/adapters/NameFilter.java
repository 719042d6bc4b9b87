/*
 * Filters ClientAdapter's clients by a case-insensitive substring of the Nombre field.
 * performFiltering builds a new list from allClients, and publishResults copies that list into the
 * adapter's shown list and redraws.
 */
package adapters;

import android.widget.Filter;

import models.ClienteItem;

import java.util.ArrayList;
import java.util.Objects;

public final class NameFilter
        extends Filter
{
    public final ClientAdapter adapter;

    public NameFilter(ClientAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint)
    {
        ClientAdapter clientAdapter = this.adapter;
        ArrayList filtered = new ArrayList();
        // An empty query restores every client from the full list.
        if (constraint.toString().isEmpty())
        {
            filtered.addAll(clientAdapter.allClients);
        }
        else
        {
            // Only the query is trimmed and lowercased; for example " ANA " becomes "ana" and
            // matches "Mariana".
            String query = constraint.toString().toLowerCase().trim();
            ArrayList allClients = clientAdapter.allClients;
            int i = 0;
            while (i < allClients.size())
            {
                ClienteItem item = (ClienteItem)allClients.get(i);
                String name = item.parseObject.getString("Nombre");
                // A client without a Nombre stops the filter with a NullPointerException.
                Objects.requireNonNull(name);
                if (name.toLowerCase().contains(query)) {
                    filtered.add(item);
                }
                i++;
            }
        }
        Filter.FilterResults results = new Filter.FilterResults();
        results.values = filtered;
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
        ClientAdapter clientAdapter = this.adapter;
        // Clears and refills the same list object rather than replacing it, since the adapter's
        // clients field is final.
        clientAdapter.clients.clear();
        ArrayList values = (ArrayList)results.values;
        clientAdapter.clients.addAll(values);
        clientAdapter.notifyDataSetChanged();
    }
}
