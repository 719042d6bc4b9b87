/*
 * Handles a tap on a row's delete button for either the photo or the upload adapter, chosen by
 * actionType. Type 0 shows a confirm dialog for a PhotoAdapter and gives its yes button to
 * ConfirmDeleteListener. Any other type removes the item from an UploadAdapter at once, clears its
 * uploaded files and tells its listener.
 */
package adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotra.R;

import java.util.ArrayList;
import java.util.List;

import models.FotoItem;

public final class ItemClickListener implements View.OnClickListener {

	public final int actionType;
	/**
	 * Cast according to actionType, so it must be a PhotoAdapter for 0 and an UploadAdapter for
	 * any other type.
	 */
	public final RecyclerView.Adapter item;
	/**
	 * Taken at bind time; both adapters rebind rows after a removal, so each button gets its row's
	 * current position.
	 */
	public final int position;

	public ItemClickListener(RecyclerView.Adapter item, int position, int actionType) {
		this.actionType = actionType;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (actionType) {
			case 0:
				PhotoAdapter photoAdapter = (PhotoAdapter) item;
				final Context context = photoAdapter.context;

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.eliminar_foto));
				builder.setMessage(context.getString(R.string.eliminar_foto_msg));
				builder.setPositiveButton(context.getString(R.string.si), new ConfirmDeleteListener(photoAdapter, position));
				builder.setNegativeButton(context.getString(R.string.no), new DismissDialogListener(0));

				builder.create().show();
				break;
			default:
				UploadAdapter uploadAdapter = (UploadAdapter) item;
				List<FotoItem> fotoItems = uploadAdapter.items;
				fotoItems.remove(position);
				uploadAdapter.uploadedFiles = new ArrayList<>();
				uploadAdapter.notifyItemRemoved(position);
				// Every row left is bound again, so each uploads its file again.
				uploadAdapter.notifyItemRangeChanged(0, fotoItems.size());
				uploadAdapter.listener.onPhotoRemoved();
				break;
		}
	}
}
