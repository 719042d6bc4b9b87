/*
 * Shows photo URIs in a grid loaded by Glide and, on a tap, opens an image slider over all of
 * them. The tap handler casts the listener to a VisitasDetalle activity and reads that activity's
 * gallery adapter to collect every URI. Each URI that parses as a URL becomes a SliderImage. The
 * slider is a DrawerHost dialog fragment that gets the images, a duration and a header built from
 * the current Parse user's name and photo and the activity's description.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralvotra.R;
import com.ralvotra.VisitasDetalle;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import header.HeaderInfo;
import models.FotoItem;
import slider.DrawerHost;
import slider.SliderImage;
import util.BitmapHelper;

public final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

	/**
	 * Shared with the caller and read directly by the tap handler through the activity.
	 */
	public final List<FotoItem> items;
	public final GalleryListener listener;
	/**
	 * Held weakly so the adapter does not keep the context alive; both inflation and Glide read
	 * it.
	 */
	public final WeakReference<Context> contextRef;

	public GalleryAdapter(Context context, ArrayList<FotoItem> items, GalleryListener listener) {
		contextRef = new WeakReference<>(context);
		this.items = items;
		this.listener = listener;
	}

	@Override
	public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.image_layout, parent, false);
		return new GalleryViewHolder(view, this.listener);
	}

	@Override
	public void onBindViewHolder(final GalleryViewHolder holder, int position) {
		RequestManager glide = Glide.with(contextRef.get());
		Uri uri = items.get(position).uri;
		glide.load(uri).into(holder.image);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Has no methods; the tap handler casts it to VisitasDetalle, so that activity is the only
	 * listener the tap handler can use.
	 */
	public interface GalleryListener {

	}

	public static final class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public final ImageView image;

		public final GalleryListener listener;

		public GalleryViewHolder(View itemView, GalleryListener listener) {
			super(itemView);
			image = itemView.findViewById(R.id.ivFotofrafias);
			this.listener = listener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Any other listener type makes this cast throw ClassCastException.
			VisitasDetalle presenter = (VisitasDetalle) listener;
			ArrayList<SliderImage> items = new ArrayList<>();
			// The slider shows the whole gallery, whichever row was tapped.
			GalleryAdapter adapter = presenter.galleryAdapter;

			ArrayList<Uri> listAll = new ArrayList<>();
			for (FotoItem fotoItem : adapter.items) {
				listAll.add(fotoItem.uri);
			}

			FragmentManager fm;
			for (Uri uri : listAll) {
				try {
					// Entries that are not valid URLs are skipped
					URL url = new URL(uri.toString());

					String s = url.toString();
					items.add(new SliderImage(s));

				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}

			fm = presenter.getSupportFragmentManager();
			Bundle args = new Bundle();
			HeaderInfo headerInfo = new HeaderInfo();
			// IMAGES holds only the URIs that parsed as URLs, in gallery order; a content URI, for
			// example, has no URL handler, so it throws and is left out.
			args.putSerializable("IMAGES", items);
			args.putLong("DURATION", 5000);
			ParseUser user = ParseUser.getCurrentUser();
			// The header shows the adviser's "nombre" (the visits are the current user's) after it
			// passes through BitmapHelper.capitalize.
			headerInfo.name = BitmapHelper.capitalize(user.getString("nombre"));
			ParseFile parseFile = user.getParseFile("foto");
			// The user must have a "foto" file; otherwise the click throws before the slider
			// opens.
			Objects.requireNonNull(parseFile);
			headerInfo.photoUrl = parseFile.getUrl();
			headerInfo.title = presenter.descripcion;
			DrawerHost imageSliderFragment = new DrawerHost();
			args.putSerializable("HEADER_INFO", headerInfo);
			imageSliderFragment.setArguments(args);
			// Set directly on the fragment's field, so it does not travel in the arguments bundle.
			imageSliderFragment.bitmapHelper = new BitmapHelper();
			imageSliderFragment.show(fm,"b");
		}
	}
}
