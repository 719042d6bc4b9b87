/*
 * Shows saved photos, each loaded by Glide from its ParseFile's URL, with a delete button that is
 * turned visible only when the adapter was built deletable. Each bind wires the button to an
 * ItemClickListener of type 0 that holds the row's current position. A tap on it leads to a
 * confirm dialog and then to ConfirmDeleteListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvotra.ClientesSingle;
import com.ralvotra.R;

import java.util.List;

import models.SavedFoto;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

	public final List<SavedFoto> items;
	public final Context context;
	public final PhotoActionListener listener;
	/**
	 * A Boolean unboxed in each holder's constructor, so it must not be null.
	 */
	public final Boolean deletable;

	public PhotoAdapter(ClientesSingle context, List<SavedFoto> items, ClientesSingle listener, Boolean deletable) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.deletable = deletable;
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_image_fotos, parent, false);
		return new PhotoViewHolder(view, listener);
	}

	@Override
	public void onBindViewHolder(final PhotoViewHolder holder, int position) {
		Glide.with(context).load(items.get(position).file.getUrl()).into(holder.image);

		// A new listener on every bind, so rows rebound after a removal get their current
		// positions.
		holder.deleteButton.setOnClickListener(new ItemClickListener(this, position, 0));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public interface PhotoActionListener {

	}

	/**
	 * Not static, because it reads the adapter's deletable flag and items.
	 */
	public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public final ImageView image;
		public final Button deleteButton;

		public final PhotoActionListener listener;

		public PhotoViewHolder(View itemView, PhotoActionListener listener) {
			super(itemView);
			image = itemView.findViewById(R.id.ivFotofrafias);
			deleteButton = itemView.findViewById(R.id.btnDelete);
			// Nothing here hides the button, so when not deletable its visibility is whatever the
			// layout gives.
			if (deletable)
				deleteButton.setVisibility(View.VISIBLE);

			this.listener = listener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			items.get(getAdapterPosition()).file.getUrl();
		}
	}
}
