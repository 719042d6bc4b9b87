/*
 * Binds a list of RuteroItem rows, each wrapping a Parse object, into RecyclerView rows that show
 * the client name, address and last visit. A row whose "ClientePointer" is absent or has no object
 * id is drawn in red with a deleted-client message and no checkbox. Otherwise the address and last
 * visit come from the pointed-to object, and the checkbox is ticked when that object's id is in
 * the copied list of checked ids.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.R;
import com.parse.ParseObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import models.RuteroItem;

public final class ClientesAdapter extends RecyclerView.Adapter<ClientesAdapter.ClienteViewHolder> {

	/**
	 * The caller's list is kept as is, not copied, so the adapter must be notified of any change
	 * made to it.
	 */
	public final List<RuteroItem> clientes;
	/**
	 * Held weakly so the adapter does not keep the screen's context alive; each bind reads it
	 * through get().
	 */
	public final WeakReference<Context> contextRef;
	/**
	 * A copy made at construction, so later changes to the caller's list are not seen here;
	 * entries are matched against each client's object id.
	 */
	public final ArrayList checkedIds;

	public ClientesAdapter(List<RuteroItem> clientes, Context context, List<String> checkeds) {
		this.clientes = clientes;
		contextRef = new WeakReference<>(context);
		checkedIds = new ArrayList(checkeds);
	}

	@Override
	public ClienteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cliente_row_rutero, parent, false);
		return new ClienteViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ClienteViewHolder holder, int position) {
		holder.name.setText(clientes.get(position).object.getString("Cliente"));
		// A missing pointer and a pointer without an object id both count as a deleted client.
		if (clientes.get(position).object.getParseObject("ClientePointer") == null || clientes.get(position).object.getParseObject("ClientePointer").getObjectId() == null) {
			holder.address.setText(contextRef.get().getString(R.string.ojo_cliente_eliminado));
			holder.address.setTextColor(contextRef.get().getResources().getColor(R.color.colorRojo, contextRef.get().getTheme()));
			holder.name.setTextColor(contextRef.get().getResources().getColor(R.color.colorRojo, contextRef.get().getTheme()));
			// A recycled row shows no last visit and no box of the client it showed before.
			holder.lastVisit.setText("");
			holder.checkBox.setVisibility(View.GONE);
		} else {
			// The last visit line is never red, so its colours are the row's normal ones.
			holder.address.setTextColor(holder.lastVisit.getTextColors());
			holder.name.setTextColor(holder.lastVisit.getTextColors());
			ParseObject objC = clientes.get(position).object.getParseObject("ClientePointer");
			Objects.requireNonNull(objC);
			holder.address.setText(objC.getString("Direccion"));
			objC = clientes.get(position).object.getParseObject("ClientePointer");
			Objects.requireNonNull(objC);
			holder.lastVisit.setText(objC.getString("Ultima_Visita"));
			// The icon tint is set only for a live client.
			holder.icon.getBackground().setTint(contextRef.get().getResources().getColor(R.color.colorBlanco, contextRef.get().getTheme()));
			// The box only shows the checked state; tapping it does nothing.
			holder.checkBox.setClickable(false);
			holder.checkBox.setVisibility(View.VISIBLE);
			// Cleared first, because a recycled holder may still be ticked from another client.
			holder.checkBox.setChecked(false);

			if (!checkedIds.isEmpty()) {
				ParseObject objC2 = clientes.get(position).object.getParseObject("ClientePointer");
				Objects.requireNonNull(objC2);
				if (checkedIds.contains(objC2.getObjectId())) {
					holder.checkBox.setChecked(true);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return clientes.size();
	}

	/**
	 * Holds the row's views, looked up once when the row is created.
	 */
	public static final class ClienteViewHolder extends RecyclerView.ViewHolder {
		public final TextView name;
		public final TextView address;
		public final TextView lastVisit;
		public final CheckBox checkBox;
		public final ImageView icon;

		public ClienteViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.tvNombreCliente);
			address = itemView.findViewById(R.id.tvDireccionCliente);
			lastVisit = itemView.findViewById(R.id.tvUltimaVisista);
			checkBox = itemView.findViewById(R.id.cbCliente);
			icon = itemView.findViewById(R.id.ivCircle);
		}
	}
}
