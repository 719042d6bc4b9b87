/*
 * Shows the photos picked for upload and uploads each one to Parse as its row is bound, with
 * progress shown on the row. Binding disables the screen's button through FirmaViewModel, reads
 * the whole image from its URI and saves it as a ParseFile. ParseSaveCallback adds the file to
 * uploadedFiles on success, and UploadProgressCallback shows progress and lowers running at 100.
 * When a row is removed, uploadedFiles is replaced and all rows rebind, so every remaining photo
 * is uploaded again.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.parse.ParseFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import models.FotoItem;
import app.planning.FirmaViewModel;

public final class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.UploadViewHolder> {

	public final List<FotoItem> items;
	/**
	 * Raw list of the ParseFile objects saved so far; on a row removal it is replaced with a new
	 * list, not cleared.
	 */
	public ArrayList uploadedFiles = new ArrayList<>();
	// Uploads started by binds that have not reached 100 yet.
	public int running;
	public final Context context;
	public final FirmaViewModel loadingListener;
	public final UploadListener listener;

	public UploadAdapter(Context context, ArrayList<FotoItem> items, FirmaViewModel loadingListener, UploadListener listener) {
		this.context = context;
		this.items = items;
		this.loadingListener = loadingListener;
		this.listener = listener;
	}

	@Override
	public UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_image_layout, parent, false);
		return new UploadViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final UploadViewHolder holder, final int position) {
		// Binding any row disables the button. In this code, only UploadProgressCallback turns it
		// back on, when no upload is left running.
		loadingListener.setBotonActivado(Boolean.FALSE);

		Glide.with(context).load(items.get(position).uri).into(holder.image);

		// Hidden until this row's upload reaches 100, so a photo cannot be removed while it
		// uploads.
		holder.deleteButton.setVisibility(View.GONE);

		try {
			Uri uri = items.get(position).uri;
			Context ctx = context;

			InputStream inputStream = ctx.getContentResolver().openInputStream(uri);
			final byte[] fileBytes;
			try {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				// Reads 1024 bytes at a time until read returns -1, so the whole image is held in
				// memory.
				byte[] buf = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, len);
				}
				fileBytes =  outputStream.toByteArray();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					// Do nothing.
				}
			}

			// Every file gets the same name, "fotos.png", whatever the image format.
			final ParseFile file = new ParseFile("fotos.png", fileBytes);
			ParseSaveCallback pc = new ParseSaveCallback(this, 0, file);
			// Raised before the save starts; UploadProgressCallback lowers it when progress
			// reaches 100.
			running++;
			file.saveInBackground(pc, new UploadProgressCallback(this, holder, position));

		} catch (IOException e) {
			e.printStackTrace();
			// The photo cannot be read: the user is told, and the button comes back unless another
			// upload still runs.
			AppUtils.showToast(context, context.getString(R.string.algo_salio_mal));
			if (running == 0) loadingListener.setBotonActivado(Boolean.TRUE);
		}

		// Any type other than 0 makes ItemClickListener remove this row at once, with no dialog.
		holder.deleteButton.setOnClickListener(new ItemClickListener(this, position, 1));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public interface UploadListener {
		void onPhotoRemoved();
	}

	public static final class UploadViewHolder extends RecyclerView.ViewHolder {

		public final ImageView image;
		public final Button deleteButton;
		public final CircleProgress progress;

		public UploadViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.ivFotofrafias);
			deleteButton = itemView.findViewById(R.id.btnDelete);
			progress = itemView.findViewById(R.id.circle_progress);
			progress.setFinishedColor(itemView.getContext().getColor(R.color.colorPrimary));
		}
	}
}
