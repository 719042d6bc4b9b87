/*
 * Lists clients that can be added to a route and moves a tapped client into the selected-clients
 * list. The shown clients list is filtered by RouteNameFilter against allClients, a copy taken at
 * construction. selectedIds holds the object ids of clients already on the route; their rows get a
 * checked, red-tinted box and cannot be tapped. A tap in RouteHolder reaches the fragment through
 * the callback, adds the client to the fragment's SelectedClientAdapter and removes it from both
 * lists of the fragment's RouteClientAdapter.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CallbackUtils;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesRuteroFragment;
import com.ralvotra.R;

import models.ClienteItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class RouteClientAdapter
  extends RecyclerView.Adapter
  implements Filterable
{
  public final List<ClienteItem> clients;
  public final WeakReference<Context> contextRef;
  /**
   * Object ids already on the route; may be null, in which case binding leaves the row's
   * clickability and checkbox as they were.
   */
  public final List<String> selectedIds;
  public final ArrayList allClients;
  public final RouteCallback callback;
  public final RouteNameFilter filter = new RouteNameFilter(this);
  
  public RouteClientAdapter(List<ClienteItem> clients, Context context, List<String> selectedRutero, RouteCallback callback)
  {
    this.clients = clients;
    this.contextRef = new WeakReference(context);
    this.selectedIds = selectedRutero;
    this.allClients = new ArrayList(clients);
    this.callback = callback;
  }
  
  @Override
  public final int getItemCount()
  {
    return this.clients.size();
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new RouteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cliente_row_rutero, parent, false), this.callback);
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    RouteHolder routeHolder = (RouteHolder)holder;
    List<ClienteItem> items = clients;
    String text = items.get(position).parseObject.getString("Nombre");
    routeHolder.nameText.setText(text);
    text = items.get(position).parseObject.getString("Direccion");
    routeHolder.addressText.setText(text);
    text = items.get(position).parseObject.getString("Ultima_Visita");
    routeHolder.lastVisitText.setText(text);
    Log.d("ContentValues", "onBindViewHolder() position: " + position);
    if (selectedIds != null)
    {
      // Matching is by ParseObject id, not by item identity.
      if (selectedIds.contains(items.get(position).parseObject.getObjectId()))
      {
        // An already routed client is shown but cannot be tapped, and its box cannot be unchecked.
        routeHolder.itemView.setClickable(false);
        // 0 and 8 are the platform values of View.VISIBLE and View.GONE.
        routeHolder.selectBox.setVisibility(0);
        routeHolder.selectBox.setChecked(true);
        routeHolder.selectBox.setClickable(false);
        WeakReference<Context> weakContext = this.contextRef;
        routeHolder.selectBox.setButtonTintList(ColorStateList.valueOf(weakContext.get().getResources().getColor(R.color.colorRojo, weakContext.get().getTheme())));
      }
      else
      {
        // Set back explicitly because the holder may be reused from a row that was routed.
        routeHolder.itemView.setClickable(true);
        routeHolder.selectBox.setVisibility(8);
      }
    }
    String str = items.get(position).parseObject.getString("Semaforo");
    int index;
    if (str != null)
    {
      switch (str)
      {
        default: 
          index = -1;
          break;
        case "verde": 
          index = 3;
          break;
        case "rojo": 
          index = 2;
          break;
        case "blanco": 
          index = 1;
          break;
        case "amarillo": 
          index = 0;
          break;
      }
      Drawable background = routeHolder.statusCircle.getBackground();
      Resources resources = this.contextRef.get().getResources();
      Resources.Theme theme = this.contextRef.get().getTheme();
      int colorRes;
      switch (index)
      {
      case 0: 
        colorRes = R.color.colorAccent;
        break;
      case 1: 
        colorRes = R.color.colorBlanco;
        break;
      case 2: 
        colorRes = R.color.colorRojo;
        break;
      case 3: 
        colorRes = R.color.colorVerde;
        break;
      // Unlike ClientAdapter, an unknown status is tinted colorPlomo instead of being left as it
      // is; a null status still skips tinting.
      default: 
        colorRes = R.color.colorPlomo;
      }
      background.setTint(resources.getColor(colorRes, theme));
    }
  }
  
  @Override
  public final Filter getFilter()
  {
    return this.filter;
  }
  
  public final class RouteHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    public final TextView nameText;
    public final TextView addressText;
    public final TextView lastVisitText;
    public final CheckBox selectBox;
    public final ImageView statusCircle;
    public final RouteClientAdapter.RouteCallback callback;
    
    public RouteHolder(View itemView, RouteClientAdapter.RouteCallback callback)
    {
      super(itemView);
      this.nameText = ((TextView)itemView.findViewById(R.id.tvNombreCliente));
      this.addressText = ((TextView)itemView.findViewById(R.id.tvDireccionCliente));
      this.lastVisitText = ((TextView)itemView.findViewById(R.id.tvUltimaVisista));
      this.selectBox = ((CheckBox)itemView.findViewById(R.id.cbCliente));
      this.statusCircle = ((ImageView)itemView.findViewById(R.id.ivCircle));
      this.callback = callback;
      itemView.setOnClickListener(this);
    }
    
    @Override
    public final void onClick(View view)
    {
      int position = getAdapterPosition();
      // A tap on a row that has already left the list (NO_POSITION) is ignored.
      if (position == RecyclerView.NO_POSITION) return;
      ClienteItem item = clients.get(position);
      // The callback must be a ClientesRuteroFragment, or this cast throws.
      ClientesRuteroFragment fragment = (ClientesRuteroFragment)this.callback;
      SelectedClientAdapter seleccionadosAdapter = fragment.seleccionadosAdapter;
      seleccionadosAdapter.clients.add(item);
      seleccionadosAdapter.notifyDataSetChanged();
      RouteClientAdapter clientesAdapter = fragment.clientesAdapter;
      // Removed from the full list as well, so clearing the search does not bring the client back.
      clientesAdapter.allClients.remove(item);
      clientesAdapter.clients.remove(item);
      clientesAdapter.notifyItemRemoved(position);
      Context context = fragment.context;
      StringBuilder builder = new StringBuilder();
      CallbackUtils.appendResource(fragment.context, R.string.cliente_seleccionado, builder, " ");
      builder.append(item.parseObject.getString("Nombre"));
      AppUtils.showToast(context, builder.toString());
    }
  }
  
  public static abstract interface RouteCallback
  {
  }
}
