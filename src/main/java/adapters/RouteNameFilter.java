/*
 * Filters RouteClientAdapter's shown clients by a case-insensitive substring of Nombre. It
 * searches allClients, so each query starts from every client not yet moved to the route. It works
 * like NameFilter but also accepts a null query.
 */
package adapters;

import android.widget.Filter;

import models.ClienteItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class RouteNameFilter
  extends Filter
{
  public final RouteClientAdapter adapter;
  
  public RouteNameFilter(RouteClientAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final Filter.FilterResults performFiltering(CharSequence constraint)
  {
    RouteClientAdapter routeAdapter = adapter;
    ArrayList filtered = new ArrayList();
    // Null or empty returns all; a blank query such as "  " is not empty here but trims to "",
    // which every name contains, so it returns all too.
    if ((constraint == null) || (constraint.length() == 0))
    {
      filtered.clear();
      filtered.addAll(routeAdapter.allClients);
    }
    else
    {
      String query = constraint.toString().toLowerCase().trim();
      Iterator iterator = routeAdapter.allClients.iterator();
      while (iterator.hasNext())
      {
        ClienteItem item = (ClienteItem)iterator.next();
        String str = item.parseObject.getString("Nombre");
        // A client with no Nombre ends filtering with a NullPointerException.
        Objects.requireNonNull(str);
        if (str.toLowerCase().contains(query)) {
          filtered.add(item);
        }
      }
    }
    Filter.FilterResults results = new Filter.FilterResults();
    results.values = filtered;
    return results;
  }
  
  @Override
  public final void publishResults(CharSequence constraint, Filter.FilterResults results)
  {
    RouteClientAdapter routeAdapter = adapter;
    // Refills the adapter's existing list in place and redraws every row.
    routeAdapter.clients.clear();
    routeAdapter.clients.addAll((ArrayList)results.values);
    routeAdapter.notifyDataSetChanged();
  }
}
