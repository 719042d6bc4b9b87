/*
 * Handles the yes button of the delete-photo dialog: it closes the dialog, starts a background
 * delete of the photo's Parse object, and removes the item at the stored position from the
 * adapter's list.
 */
package adapters;

import android.content.DialogInterface;

import java.util.List;

import models.SavedFoto;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	public final PhotoAdapter adapter;
	public final int position;

	public ConfirmDeleteListener(PhotoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		List<SavedFoto> items = adapter.items;
		// The delete has no callback, so the row is removed whatever the server result.
		items.get(position).object.deleteInBackground();
		items.remove(position);
		adapter.notifyItemRemoved(position);
		// The rows below are bound again, so their delete buttons take their new positions.
		adapter.notifyItemRangeChanged(position, items.size() - position);
	}
}
