/*
 * Click handler for a row of SelectedClientAdapter that moves that client back into the
 * RouteClientAdapter lists and refreshes both lists.
 */
package adapters;

import android.view.View;

import models.ClienteItem;

import java.util.List;

public final class ItemMoveListener
        implements View.OnClickListener
{
    /**
     * Position fixed when the row was bound; a fresh listener is attached on each bind.
     */
    public final int position;
    public final SelectedClientAdapter adapter;

    public ItemMoveListener(SelectedClientAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        SelectedClientAdapter selectedAdapter = this.adapter;
        List<ClienteItem> items = selectedAdapter.clients;
        ClienteItem item = items.get(this.position);
        items.remove(item);
        RouteClientAdapter routeAdapter = selectedAdapter.routeAdapter;
        // The full list always gets the item, but the shown list skips it if it is already
        // present, which avoids a duplicate row.
        routeAdapter.allClients.add(item);
        items = routeAdapter.clients;
        if (!items.contains(item)) {
            items.add(item);
        }
        routeAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }
}
